package com.elvofen.speax.common.ui;

import com.elvofen.speax.util.AppContext;

public class AppConstants {
    public static int appVersionCode = AppInfoUtils.getVersionCode(AppContext.getAppContext());
    public static String osVersion = "Android " + AppInfoUtils.getSdkVersion();
    public static String macAddress = AppInfoUtils.getVersionName(AppContext.getAppContext());
    public static String appChannel;

    public static String appVersionTag = "ElvoFen Speax V" + appVersionCode;
}
