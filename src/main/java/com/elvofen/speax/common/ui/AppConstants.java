package com.elvofen.speax.common.ui;

import com.elvofen.speax.util.AppContext;

/**
 * Each field is filled once, at class load, in declaration order, so USER_AGENT below relies on
 * appVersionCode being set first.
 */
public class AppConstants {
    public static int appVersionCode = AppInfoUtils.getVersionCode(AppContext.getAppContext());
    public static String osVersion = "Android " + AppInfoUtils.getSdkVersion();
    public static String appVersion = AppInfoUtils.getVersionName(AppContext.getAppContext());
    public static String channel = AppInfoUtils.getChannelName();
    // No sub-channel is set in this build; the request head leaves it out while null.
    public static String subChannel;
    public static int sequence;
    public static String appId = AppContext.getPackageName();

    public static String USER_AGENT = "ElvoFen Speax V" + appVersionCode;
}
