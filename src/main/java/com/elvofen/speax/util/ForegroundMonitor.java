package com.elvofen.speax.util;

/**
 * Passes the app's foreground state, as the main process reports it, on to one listener.
 */
public class ForegroundMonitor {

    /**
     * Only one listener is held. Setting another replaces it, and null stops delivery.
     */
    private static ForegroundListener listener;

    public static void setListener(ForegroundListener listener) {
        ForegroundMonitor.listener = listener;
    }

    public static void setForeground(boolean foreground) {
        // The state is logged even when no listener is set.
        AppLog.debug("foreground = %s", foreground);
        if (listener != null) {
            if (foreground) {
                listener.onForeground();
            } else {
                listener.onBackground();
            }
        }
    }
}
