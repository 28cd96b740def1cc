/*
 * Calls one callback for each push broadcast, chosen by its action. A missing token or message
 * extra is passed on as empty, and each callback does nothing unless overridden.
 */
package com.huawei.android.pushagent.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.android.pushagent.PushReceiver;

/**
 * Stand-in for Huawei Push's PushEventReceiver: turns the push broadcasts (PushReceiver.ACTION_*)
 * into the token, message and event callbacks.
 */
public abstract class PushEventReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        if (PushReceiver.ACTION_REGISTRATION.equals(intent.getAction())) {
            byte[] token = extras.getByteArray(PushReceiver.EXTRA_TOKEN);
            onToken(context, token == null ? "" : new String(token), extras);
        } else if (PushReceiver.ACTION_RECEIVE.equals(intent.getAction())) {
            byte[] message = extras.getByteArray(PushReceiver.EXTRA_MESSAGE);
            onPushMsg(context, message == null ? new byte[0] : message, extras);
        } else if (PushReceiver.ACTION_EVENT.equals(intent.getAction())) {
            String event = extras.getString(PushReceiver.EXTRA_EVENT);
            onEvent(context, event == null ? PushReceiver.Event.NOTIFICATION_OPENED : PushReceiver.Event.valueOf(event), extras);
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
    }
}
