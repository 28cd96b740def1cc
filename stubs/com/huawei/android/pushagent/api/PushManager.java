package com.huawei.android.pushagent.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.android.pushagent.PushReceiver;

import java.util.UUID;

/**
 * Stand-in for Huawei Push's PushManager. There is no push service here: the token request is
 * answered at once with a token made on the device, broadcast to the app's own push receiver.
 */
public class PushManager {

    private static String token;

    public static synchronized void requestToken(Context context) {
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        Bundle extras = new Bundle();
        extras.putByteArray(PushReceiver.EXTRA_TOKEN, token.getBytes());
        extras.putString("belongId", context.getPackageName());
        Intent intent = new Intent(PushReceiver.ACTION_REGISTRATION).setPackage(context.getPackageName()).putExtras(extras);
        context.sendBroadcast(intent);
    }
}
