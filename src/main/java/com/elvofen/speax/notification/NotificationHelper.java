package com.elvofen.speax.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.b.ap;
import android.support.v7.a.n;

import com.elvofen.speax.R;
import com.elvofen.speax.activities.main.BaseActivity;

public class NotificationHelper {
    /**
     * Posts under notifyId, so a later call with the same id replaces the earlier notification;
     * the id is returned unchanged and the priority passed is -1.
     */
    public static int showNotification(BaseActivity activity, int notifyId, String title, String text, String ticker, PendingIntent pendingIntent) {
        ap.a(activity).a(notifyId, buildNotification(activity, title, text, ticker, pendingIntent, -1));
        return notifyId;
    }

    /**
     * Uses the launcher icon for every notification; the ticker is set last and the builder's own
     * build call produces the result.
     */
    public static Notification buildNotification(Context context, String title, String text, String ticker, PendingIntent pendingIntent, int priority) {
        n.a_2 builder = new n.a_2(context);
        builder.a(R.mipmap.ic_launcher);
        builder.a(title);
        builder.b(text);
        builder.b(priority);
        builder.b(true);
        builder.a(pendingIntent);
        builder.a(true);
        builder.c(ticker);
        return builder.a();
    }
}
