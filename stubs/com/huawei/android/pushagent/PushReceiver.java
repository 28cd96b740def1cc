package com.huawei.android.pushagent;

/**
 * Stand-in for Huawei Push's PushReceiver: the events a push receiver is told of, and the
 * broadcast actions and extras that carry them (see api.PushEventReceiver).
 */
public class PushReceiver {

    public static final String ACTION_REGISTRATION = "com.huawei.android.push.intent.REGISTRATION";
    public static final String ACTION_RECEIVE = "com.huawei.android.push.intent.RECEIVE";
    public static final String ACTION_EVENT = "com.huawei.android.push.intent.CLICK";
    /** byte[] extra of ACTION_REGISTRATION. */
    public static final String EXTRA_TOKEN = "device_token";
    /** byte[] extra of ACTION_RECEIVE. */
    public static final String EXTRA_MESSAGE = "msg_data";
    /** Event name extra of ACTION_EVENT. */
    public static final String EXTRA_EVENT = "event_type";

    public enum Event {
        NOTIFICATION_OPENED,
        NOTIFICATION_CLICK_BTN,
        PLUGINRSP
    }
}
