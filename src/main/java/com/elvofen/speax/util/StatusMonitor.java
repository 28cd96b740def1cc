/*
 * Debounces a boolean status on the main looper and tells listeners when it settles to a new
 * value. updateStatus records the pending value and restarts a one-second timer. When the timer
 * fires, listeners hear only if the pending value differs from the current one. Example:
 * updateStatus(true) followed within a second by updateStatus(false) yields one check a second
 * later, which finds false equal to false and notifies nobody.
 */
package com.elvofen.speax.util;

import java.util.ArrayList;
import java.util.List;

public class StatusMonitor {

    /**
     * Non-repeating, so tick's true return schedules nothing further.
     */
    private DelayedHandler delayedHandler = new DelayedHandler(AppContext.mainHandler.getLooper(), new RepeatableTask() {

        @Override
        public boolean tick() {
            if (currentStatus == pendingStatus) {
                AppLog.debug("status not changed, cur=%s", currentStatus);
            } else {
                currentStatus = pendingStatus;
                for (StatusListener listener : listeners) {
                    listener.onStatusChanged(pendingStatus);
                }
            }
            return true;
        }
    }, false);
    private boolean pendingStatus = false;
    private boolean currentStatus = false;
    private static StatusMonitor instance;
    private List<StatusListener> listeners = new ArrayList<StatusMonitor.StatusListener>();

    private StatusMonitor() {
    }

    public static void addListener(StatusListener listener) {
        // contains uses equals, so an equal listener is not added twice.
        if (listener != null && !getInstance().listeners.contains(listener)) {
            getInstance().listeners.add(listener);
        }
    }

    public static void updateStatus(boolean status) {
        getInstance().pendingStatus = status;
        // Replaces any pending check, so only the last value given within a second counts.
        getInstance().delayedHandler.schedule(1000);
    }

    public static boolean getCurrentStatus() {
        return getInstance().currentStatus;
    }

    private static StatusMonitor getInstance() {
        if (instance == null) {
            instance = new StatusMonitor();
        }
        return instance;
    }

    public static void removeListener(StatusListener listener) {
        if (listener != null) {
            getInstance().listeners.remove(listener);
        }
    }

    public interface StatusListener {
        void onStatusChanged(boolean status);

    }
}
