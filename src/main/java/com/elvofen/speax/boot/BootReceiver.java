/*
 * Receives broadcasts and first asks BootHelper to start the core service, passing the intent's
 * action as the log type. It then starts the nested NotifyService with a copy of the intent's
 * extras. NotifyService reads an operation code, a record id and an upload type from those extras;
 * codes 1 and 2 are accepted with no further work, and any other code is logged as an error.
 */
package com.elvofen.speax.boot;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.elvofen.speax.util.AppContext;
import com.elvofen.speax.util.AppLog;

/**
 * Makes sure the core service runs after boot or a network change, and passes every received intent
 * with its extras on to NotifyService, because a receiver may only do short work.
 */
public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        AppLog.debug("onReceive");
        if (null == intent) {
            return;
        }

        BootHelper.ensureServiceRunning(context, intent.getAction());
        try {
            Intent serviceIntent = new Intent(context, NotifyService.class);
            // putExtras(Intent) copies the extras but not the action or data, so NotifyService
            // never sees the action.
            serviceIntent.putExtras(intent);
            serviceIntent.setPackage(AppContext.getPackageName());
            context.getApplicationContext().startService(serviceIntent);
        } catch (Exception ex) {
            AppLog.errorException(ex);
        }
    }

    public static class NotifyService extends Service {
        private void handleIntent(final Intent intent) {
            if (null == intent) {
                AppLog.info("receiveImp receiveIntent == null");
                return;
            }

            // Missing extras fall back to defaults: opCode 0, which reaches the error branch, id
            // -1 and upload type 0.
            int opCode = intent.getIntExtra("notify_option_type", 0);
            long id = intent.getLongExtra("_id", -1);
            int uploadType = intent.getIntExtra("_type", 0);
            AppLog.debug("NotifyReceiver type=%s,uploadType=%s,id=%s", opCode, uploadType, id);

            switch (opCode) {
                case 1:
                case 2:
                    break;
                default:
                    AppLog.error("invald opCode:%d", opCode);
            }
        }

        @Override public IBinder onBind(Intent intent) {
            return null;
        }

        @Override public int onStartCommand(Intent intent, int flags, int startId) {
            AppLog.debug("NotifyReceiver onStartCommand");
            handleIntent(intent);
            // we say "don't bother restarting this if our process is killed"
            return START_NOT_STICKY;
        }

        /**
         * Handles intents that arrive through the older start callback; the onStartCommand
         * override does not call super, so it never reaches this method.
         */
        @Override public void onStart(Intent intent, int startId) {
            handleIntent(intent);
        }
    }
}
