/*
 * Holds the process-wide application context set by init, together with the main thread and a
 * Handler on it, and derives the preferences name and process name from that context. init must
 * run before any method that reads the context.
 */
package com.elvofen.speax.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.elvofen.speax.common.ui.AppDirs;

public class AppContext {

    private static Context appContext;
    public static boolean debugEnabled = true;
    /**
     * Built during class loading, so both are bound to the main looper whichever thread first
     * touches the class.
     */
    public static Thread mainThread = Looper.getMainLooper().getThread();
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Context getAppContext() {
        return appContext;
    }

    public static SharedPreferences getSharedPreferences(int mode) {
        return getAppContext().getSharedPreferences(getPreferencesName(), mode);
    }

    public static void init(Context context) {
        appContext = context;
        AppDirs.init();
    }

    public static String getPackageName() {
        return getAppContext().getPackageName();
    }

    /**
     * The package name plus _preferences, so a.b gives a.b_preferences.
     */
    public static String getPreferencesName() {
        return appContext.getPackageName() + "_preferences";
    }

    /**
     * Matches this process's pid against the running processes and returns null if none matches.
     */
    public static String getProcessName() {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) getAppContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }
}
