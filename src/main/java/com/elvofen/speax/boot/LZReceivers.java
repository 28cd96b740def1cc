package com.elvofen.speax.boot;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elvofen.speax.common.ui.WakeLockHelper;
import com.elvofen.speax.services.ipc.LongLink;
import com.elvofen.speax.services.ipc.Flags;
import com.elvofen.speax.services.ipc.ServiceEnv;
import com.elvofen.speax.services.ipc.Switchable;
import com.elvofen.speax.util.AppLog;

/**
 * Receivers of the core process.
 */
public class LZReceivers {

    /**
     * Woken by the repeating alarm CoreService sets while the app is in the background: it keeps
     * the core service running and its long link up. Back in the foreground the alarm is cancelled.
     */
    public static class AlarmReceiver extends BroadcastReceiver {

        /**
         * Starting only hands over to CoreService.keepAwake. This method schedules no alarm
         * itself.
         */
        public static void start(Context context) {
            CoreService.keepAwake();
        }

        public static void stop(Context context) {
            cancelAlarm(context);
        }

        /**
         * FLAG_NO_CREATE returns null when no matching broadcast is pending, so calling this with
         * no alarm set does nothing. The intent must match the alarm's (request code 0, this
         * receiver) for the lookup to find it.
         */
        public static void cancelAlarm(Context context) {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                    new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_NO_CREATE);
            if (am != null && pendingIntent != null) {
                am.cancel(pendingIntent);
                // Cancelling the PendingIntent as well means a later FLAG_NO_CREATE lookup returns
                // null.
                pendingIntent.cancel();
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            AppLog.debug("alarm");
            // Keeps the device awake while the service starts and the link connects.
            WakeLockHelper.acquire(14 * 1000L);
            BootHelper.ensureServiceRunning(context, "alarm");
            LongLink link = ServiceEnv.getLongLink();
            Flags flags = ServiceEnv.getFlags();
            // The link is enabled only when it exists and the last known network state says
            // available. Otherwise the alarm only keeps the service running.
            if (link != null && flags != null && flags.networkAvailable) {
                ServiceEnv.getSwitchable().setEnabled(true);
            }
        }
    }

    /**
     * Tells the running core service when the network is connected or lost; a service not yet
     * created reads the state itself in onCreate.
     */
    public static class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Switchable core = ServiceEnv.getSwitchable();
            if (core == null) {
                return;
            }
            // getActiveNetworkInfo gives null with no active network, which counts as not
            // connected and disables the core.
            NetworkInfo ni = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            core.setEnabled(null != ni && ni.getState() == NetworkInfo.State.CONNECTED);
        }
    }
}
