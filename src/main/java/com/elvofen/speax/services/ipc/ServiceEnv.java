package com.elvofen.speax.services.ipc;

import android.os.Handler;

/**
 * The core process's shared parts, set by CoreService when it is created.
 */
public class ServiceEnv {

    /**
     * This is null until CoreService sets it; AutoAuthService then has no engine and refuses
     * sends.
     */
    private static LongLink longLink;
    private static Switchable switchable;
    private static Flags flags;
    private static Handler handler;

    public static void set(LongLink longLink) {
        ServiceEnv.longLink = longLink;
    }

    public static void set(Switchable switchable) {
        ServiceEnv.switchable = switchable;
    }

    public static void set(Flags flags) {
        ServiceEnv.flags = flags;
    }

    public static void set(Handler handler) {
        ServiceEnv.handler = handler;
    }

    public static LongLink getLongLink() {
        return longLink;
    }

    /**
     * Null until CoreService has been created in this process.
     */
    public static Switchable getSwitchable() {
        return switchable;
    }

    public static Flags getFlags() {
        return flags;
    }
}
