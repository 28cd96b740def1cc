/*
 * Builds simple auto-cancelling notifications with the launcher icon and posts them through
 * NotificationManagerCompat.
 */
package com.elvofen.speax.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.NotificationCompat;

import com.elvofen.speax.R;
import com.elvofen.speax.activities.main.BaseActivity;

public class NotificationHelper {
    public static int showNotification(BaseActivity activity, int notifyId, String title, String text, String ticker, PendingIntent pendingIntent) {
        // Always posts at priority -1, the low priority level. Reusing a notifyId replaces the
        // notification already shown under that id, and the id is returned unchanged.
        NotificationManagerCompat.from(activity).notify(notifyId, buildNotification(activity, title, text, ticker, pendingIntent, -1));
        return notifyId;
    }

    /**
     * Priority is passed through unchanged, so callers that build directly choose their own level.
     */
    public static Notification buildNotification(Context context, String title, String text, String ticker, PendingIntent pendingIntent, int priority) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setPriority(priority);
        builder.setAutoCancel(true);
        // Together with auto-cancel, tapping fires pendingIntent and removes the notification.
        builder.setContentIntent(pendingIntent);
        builder.setShowWhen(true);
        builder.setTicker(ticker);
        return builder.build();
    }
}
