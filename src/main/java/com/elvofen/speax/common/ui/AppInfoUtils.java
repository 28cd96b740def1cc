/*
 * Reads facts about the installed app: the SDK version string, the version name and code, a
 * manifest meta-data value and a channel name. The package-manager lookups catch their failures,
 * log them and return a default instead of throwing.
 */
package com.elvofen.speax.common.ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.elvofen.speax.util.AppContext;
import com.elvofen.speax.util.Clock;
import com.elvofen.speax.util.AppLog;

public class AppInfoUtils {
    public static String getSdkVersion() {
        return Build.VERSION.SDK;
    }

    public static String getVersionName(Context context) {
        String version = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.errorException(e);
        }
        return version;
    }
    public static String getMetaDataValue(String key) {
        String value = "";
        try {
            Context context = AppContext.getAppContext();
            ApplicationInfo appInfo = context
                    .getPackageManager()
                    .getApplicationInfo(
                            context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // GET_META_DATA is required, or metaData is not filled in. A missing key gives the
            // text "null" through String.valueOf. A missing meta-data bundle throws inside the
            // try, gets logged, and leaves the empty string.
            value = String.valueOf(appInfo.metaData.get(key));
        } catch (Exception e) {
            AppLog.errorException(e);
        }
        return value;
    }
    public static int getVersionCode(Context context) {
        int verCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            verCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.errorException(e);
        }
        // Stays 0 when the package lookup fails.
        return verCode;
    }

    public static String getChannelName(){
        // Delegates to Clock.getChannel with the application context.
        return Clock.getChannel(AppContext.getAppContext());
    }

}
