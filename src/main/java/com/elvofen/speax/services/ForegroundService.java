package com.elvofen.speax.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.elvofen.speax.R;
import com.elvofen.speax.notification.NotificationHelper;

/**
 * Holds an ongoing notification while the app is in the background on duty or in a call, so the
 * process keeps running; it is removed as soon as the app is in the foreground again.
 */
public class ForegroundService extends Service {

    private static final String EXTRA_FOREGROUND = "foreground";
    private static final String EXTRA_NOTIFY_ID = "notify_id";
    private static final String EXTRA_TEXT = "text";
    private static final String EXTRA_PRIORITY = "priority";

    /**
     * @param foreground true when the app is in the foreground: the notification goes away
     * @param notifyId   id of the notification, also the service's foreground id
     * @param text       text shown in the notification
     * @param priority   notification priority, as NotificationHelper.buildNotification takes it
     */
    public static Intent createIntent(Context context, boolean foreground, int notifyId, String text, int priority) {
        Intent intent = new Intent(context, ForegroundService.class);
        intent.putExtra(EXTRA_FOREGROUND, foreground);
        intent.putExtra(EXTRA_NOTIFY_ID, notifyId);
        intent.putExtra(EXTRA_TEXT, text);
        intent.putExtra(EXTRA_PRIORITY, priority);
        return intent;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or one without the extra counts as foreground. The service then stops
        // instead of showing a notification with no text.
        if (intent == null || intent.getBooleanExtra(EXTRA_FOREGROUND, true)) {
            stopForeground(true);
            stopSelf();
            return START_NOT_STICKY;
        }
        // A tap on the notification brings the app back.
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // Without a launch intent the notification is shown with no tap action.
        PendingIntent pendingIntent = launchIntent == null ? null
                : PendingIntent.getActivity(this, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        String text = intent.getStringExtra(EXTRA_TEXT);
        // The text is used for both content and ticker; it is null if the starter put none in.
        Notification notification = NotificationHelper.buildNotification(this, getString(R.string.app_name), text, text,
                pendingIntent, intent.getIntExtra(EXTRA_PRIORITY, 0));
        // Android refuses a foreground id of 0, so callers must give createIntent a non-zero
        // notifyId.
        startForeground(intent.getIntExtra(EXTRA_NOTIFY_ID, 0), notification);
        // The system does not restart the service after killing it; the next start from
        // createIntent brings it back.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
}
