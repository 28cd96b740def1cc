package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Stand-in for Getui's PushManager. There is no push service here: initializing makes a client id
 * on the device and broadcasts it (ACTION_CLIENT_ID) to the app's own push receiver; it accepts an
 * alias once it is initialized and keeps which alias is bound.
 */
public class PushManager {

    public static final String ACTION_CLIENT_ID = "com.igexin.sdk.action.CLIENT_ID";
    public static final String EXTRA_CLIENT_ID = "clientid";

    private static final PushManager instance = new PushManager();
    private boolean initialized;
    private String clientId;
    private String alias;

    public static PushManager getInstance() {
        return instance;
    }

    public synchronized void initialize(Context context) {
        initialized = context != null;
        if (initialized) {
            if (clientId == null) {
                clientId = UUID.randomUUID().toString().replace("-", "");
            }
            context.sendBroadcast(new Intent(ACTION_CLIENT_ID).setPackage(context.getPackageName())
                    .putExtra(EXTRA_CLIENT_ID, clientId));
        }
    }

    /**
     * True when the request is accepted.
     */
    public synchronized boolean bindAlias(Context context, String alias) {
        if (!initialized || TextUtils.isEmpty(alias)) {
            return false;
        }
        this.alias = alias;
        return true;
    }

    /**
     * True when the alias was bound; isSelf unbinds it from this device only, the only kind here.
     */
    public synchronized boolean unBindAlias(Context context, String alias, boolean isSelf) {
        if (!initialized || alias == null || !alias.equals(this.alias)) {
            return false;
        }
        this.alias = null;
        return true;
    }
}
