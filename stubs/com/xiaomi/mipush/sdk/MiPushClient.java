/*
 * Keeps one registration id and one alias in static fields, which each command checks before
 * answering.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.Collections;
import java.util.UUID;

/**
 * Stand-in for Xiaomi push's MiPushClient. There is no push service here: each command is
 * answered at once on the device, broadcast to the app's own PushMessageReceiver.
 */
public class MiPushClient {

    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SET_ALIAS = "set-alias";
    public static final String COMMAND_UNSET_ALIAS = "unset-alias";

    private static String regId;
    private static String alias;

    public static synchronized void registerPush(Context context, String appId, String appKey) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            answer(context, COMMAND_REGISTER, null, 1, "appId and appKey are required");
            return;
        }
        if (regId == null) {
            // The id is a random UUID made on the device and kept for the process, not one issued
            // by Xiaomi's push servers.
            regId = UUID.randomUUID().toString().replace("-", "");
        }
        answer(context, COMMAND_REGISTER, regId, 0, null);
    }

    /**
     * Needs a registered client.
     */
    public static synchronized void setAlias(Context context, String alias, String category) {
        if (regId == null || TextUtils.isEmpty(alias)) {
            answer(context, COMMAND_SET_ALIAS, alias, 1, regId == null ? "not registered" : "empty alias");
            return;
        }
        MiPushClient.alias = alias;
        answer(context, COMMAND_SET_ALIAS, alias, 0, null);
    }

    public static synchronized void unsetAlias(Context context, String alias, String category) {
        if (regId == null || alias == null || !alias.equals(MiPushClient.alias)) {
            answer(context, COMMAND_UNSET_ALIAS, alias, 1, "alias not set");
            return;
        }
        MiPushClient.alias = null;
        answer(context, COMMAND_UNSET_ALIAS, alias, 0, null);
    }

    private static void answer(Context context, String command, String argument, long resultCode, String reason) {
        Logger.log("MiPushClient " + command + " " + argument + " result " + resultCode);
        MiPushCommandMessage message = new MiPushCommandMessage(command,
                argument == null ? Collections.<String>emptyList() : Collections.singletonList(argument), resultCode, reason);
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_COMMAND, message));
    }
}
