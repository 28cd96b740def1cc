package com.elvofen.speax.services.ipc;

import android.os.SystemClock;

/**
 * Lets an action through at most once per interval; calls in between are refused.
 */
public class FrequencyLimiter {

    private static final long INTERVAL = 60 * 1000L;

    /**
     * -1 means never acquired, so the first call always passes.
     */
    private long lastTime = -1;

    public synchronized boolean tryAcquire() {
        // elapsedRealtime is not moved by wall-clock changes. For example, after a pass at 10 000
        // ms, calls are refused until 70 000 ms.
        long now = SystemClock.elapsedRealtime();
        if (lastTime >= 0 && now - lastTime < INTERVAL) {
            return false;
        }
        lastTime = now;
        return true;
    }
}
