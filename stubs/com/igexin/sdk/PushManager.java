package com.igexin.sdk;

import android.content.Context;
import android.text.TextUtils;

/**
 * Stand-in for Getui's PushManager. There is no push service here: it accepts an alias once it is
 * initialized and keeps which alias is bound.
 */
public class PushManager {

    private static final PushManager instance = new PushManager();
    private boolean initialized;
    private String alias;

    public static PushManager getInstance() {
        return instance;
    }

    public synchronized void initialize(Context context) {
        initialized = context != null;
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
