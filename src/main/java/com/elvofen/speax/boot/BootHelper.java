/*
 * Static helpers for the service lifecycle: one stores the fully-exit flag in the app's private
 * preferences, and the other starts CoreService from the application context and reports whether
 * that start threw.
 */
package com.elvofen.speax.boot;

import android.content.Context;
import android.content.Intent;

import com.elvofen.speax.util.AppContext;
import com.elvofen.speax.util.AppLog;

public class BootHelper {

    public static void setFullyExit(final boolean fullyExit) {
        // commit() writes synchronously, so the flag is stored by the time the call returns.
        AppContext.getAppContext().getSharedPreferences(AppContext.getPreferencesName(), Context.MODE_PRIVATE).edit()
                .putBoolean("settings_fully_exit", fullyExit).commit();
    }

    public static boolean ensureServiceRunning(final Context context, String type) {
        AppLog.info("ensure service running, type=%s", type);
        boolean result = true;
        try {
            Intent it = new Intent(context, CoreService.class);
            it.setPackage(context.getPackageName());
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startService(it);
        } catch (Exception ex) {
            result = false;
            AppLog.errorWithException(ex, "service running error");
        }
        // True only means startService did not throw; the type argument is used only in the log
        // line.
        return result;
    }
}
