/*
 * Long-running service that owns the IPC endpoint other processes bind to and keeps the network
 * state in the shared ServiceEnv. onCreate publishes a new LongLink, Flags, Handler and the
 * service itself into ServiceEnv, creates or resets the AutoAuthService whose binder onBind
 * returns, schedules the repeating wake-up alarm and pushes the current connectivity into Flags
 * and LongLink. setEnabled performs that network update from outside, and on connect it schedules
 * a delayed ready check that delivers a message through the bound callback. onDestroy stops the
 * worker, removes the alarm and ends the process.
 */
package com.elvofen.speax.boot;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.elvofen.speax.common.ui.WakeLockHelper;
import com.elvofen.speax.protocol.PbMessageBuilder;
import com.elvofen.speax.services.ipc.AutoAuthService;
import com.elvofen.speax.services.ipc.LongLink;
import com.elvofen.speax.services.ipc.Flags;
import com.elvofen.speax.services.ipc.Switchable;
import com.elvofen.speax.services.ipc.ServiceEnv;
import com.elvofen.speax.services.ipc.FrequencyLimiter;
import com.elvofen.speax.util.AppContext;
import com.elvofen.speax.util.DelayedHandler;
import com.elvofen.speax.util.ForegroundListener;
import com.elvofen.speax.util.AppLog;
import com.elvofen.speax.util.RepeatableTask;
import com.elvofen.speax.util.ForegroundMonitor;

public class CoreService extends Service implements Switchable {

    /**
     * Created in onCreate; onBind and onDestroy dereference it, so both rely on onCreate having
     * run first.
     */
    private AutoAuthService autoAuth;

    /**
     * Gates the ready check so that a burst of schedules does not deliver a message each time; a
     * refused permit is only logged.
     */
    public FrequencyLimiter frequencyLimiter = new FrequencyLimiter();

    public DelayedHandler readyChecker = new DelayedHandler(new RepeatableTask() {
        @Override public boolean tick() {
            if (frequencyLimiter.tryAcquire()) {
                AppLog.debug("Notify main process send protocol...");
                if (autoAuth != null && autoAuth.getCallback() != null) {
                    try {
                        // Sends code 100 with a data response that wraps a typed response of type
                        // 1 with no payload; this is skipped while no callback is registered.
                        autoAuth.getCallback().deliver(100, PbMessageBuilder.createDataResponse(PbMessageBuilder.createTypedDataResponse(1, null).toByteArray()).toByteArray());
                    } catch (RemoteException e) {
                        AppLog.errorException(e);
                    }
                }
            } else {
                AppLog.info("checker frequency limited");
            }
            return true;
        }
    }, false);

    /**
     * Replaces any earlier alarm with one repeating every 15 minutes that wakes the
     * device, starting 15 minutes from now.
     */
    static void keepAwake() {
        Context context = AppContext.getAppContext();
        LZReceivers.AlarmReceiver.cancelAlarm(context);
        AppLog.debug("keep awake");
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am == null) {
            AppLog.debug("keep awake failed, null am");
            return;
        }
        // FLAG_CANCEL_CURRENT drops any pending broadcast with request code 0 for this receiver,
        // so the alarm always carries a fresh one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                new Intent(context, LZReceivers.AlarmReceiver.class), PendingIntent.FLAG_CANCEL_CURRENT);
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_FIFTEEN_MINUTES,
                AlarmManager.INTERVAL_FIFTEEN_MINUTES, pendingIntent);
    }

    /**
     * A null active network, or any state other than CONNECTED, counts as offline and is passed to
     * LongLink as 0.
     */
    private void updateNetworkState() {
        NetworkInfo ni = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (null != ni && ni.getState() == NetworkInfo.State.CONNECTED) {
            ServiceEnv.getFlags().networkAvailable = true;
            ServiceEnv.getLongLink().onNetworkChanged(1);
        } else {
            ServiceEnv.getFlags().networkAvailable = false;
            ServiceEnv.getLongLink().onNetworkChanged(0);
        }
    }

    @Override public void setEnabled(boolean enabled) {
        if (enabled) {
            AppLog.info("[NETWORK CONNECTED]");
            ServiceEnv.getFlags().networkAvailable = true;
            ServiceEnv.getLongLink().onNetworkChanged(1);
            // The 14-second wake lock outlasts the 7000 ms delay, so the device stays awake until
            // the ready check has had time to run.
            WakeLockHelper.acquire(14 * 1000L);
            AppLog.info("checking ready, start in 7000ms");
            readyChecker.schedule(7000L);
        } else {
            AppLog.info("[NETWORK LOST]");
            ServiceEnv.getFlags().networkAvailable = false;
            ServiceEnv.getLongLink().onNetworkChanged(0);
        }
    }

    @Override public IBinder onBind(Intent intent) {
        AppLog.info("onBind~~~ threadID:%s", Thread.currentThread());
        return autoAuth.asBinder();
    }

    @Override public void onCreate() {
        AppLog.debug("create CoreService Service this=%s", toString());
        // The wake-up alarm receiver is stopped while the app is in the foreground and started
        // again when the app goes to the background.
        ForegroundMonitor.setListener(new ForegroundListener() {
            @Override public void onForeground() {
                LZReceivers.AlarmReceiver.stop(getApplicationContext());
            }

            @Override public void onBackground() {
                LZReceivers.AlarmReceiver.start(getApplicationContext());
            }
        });
        ServiceEnv.set(new LongLink());
        ServiceEnv.set(this);
        ServiceEnv.set(new Flags());
        ServiceEnv.set(new Handler());
        // A service object that reaches a second onCreate keeps its AutoAuthService and only
        // resets it; a reset failure is logged and creation continues.
        if (autoAuth == null) {
            AppLog.debug("autoAuth is null and new one");
            autoAuth = new AutoAuthService(getMainLooper());
        } else {
            AppLog.debug("autoAuth is not null and reset");
            try {
                autoAuth.reset();
            } catch (RemoteException e) {
                AppLog.errorException(e);
            }
        }
        keepAwake();
        updateNetworkState();
    }

    @Override public void onDestroy() {
        AppLog.info("onDestroy~~~ threadID:%s", Thread.currentThread());
        super.onDestroy();
        AppLog.info("[COMPLETE EXIT]");
        autoAuth.worker.stop();
        try {
            LZReceivers.AlarmReceiver.cancelAlarm(getApplicationContext());
            LZReceivers.AlarmReceiver.stop(getApplicationContext());
        } catch (Exception e) {}
        // Kills the whole process right after exit, so no ServiceEnv state or thread survives into
        // a later start.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override public void onRebind(Intent intent) {
        AppLog.info("onRebind~~~ threadID:%s", Thread.currentThread());
        super.onRebind(intent);
    }

    @Override public void onStart(Intent intent, int startId) {
        AppLog.info("onStart~~~threadID:%s", Thread.currentThread());
        super.onStart(intent, startId);
    }

    @Override public boolean onUnbind(Intent intent) {
        AppLog.info("onUnbind~~~ threadID:%s", Thread.currentThread());
        return super.onUnbind(intent);
    }
}
