/*
 * Runs posted tasks one at a time on a single HandlerThread that the constructor starts, and keeps
 * a static start time that can be set once.
 */
package com.elvofen.speax.util;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 在后台线程中执行任务。
 */
public class BackgroundWorker {
    private HandlerThread thread = null;

    private Handler handler = null;

    public static long startTime = -1;

    public BackgroundWorker() {
        startThread();
    }

    private void startThread() {
        AppLog.debug("WorkHandlerThread init");
        handler = null;

        thread = new HandlerThread("WorkHandlerThread", 1);
        thread.start();
    }

    /**
     * Only the first positive value is kept; zero, negatives and any later calls change nothing.
     */
    public static void setStartTimeOnce(long startTime) {
        if (BackgroundWorker.startTime < 0 && startTime > 0) {
            BackgroundWorker.startTime = startTime;
        }
    }

    /**
     * Returns -1 for a null task and 0 once the task is posted.
     */
    public int post(Runnable runnable) {
        if (runnable == null) {
            return -1;
        }
        // Created on the first post; getLooper waits until the thread's looper exists.
        if (handler == null) {
            handler = new Handler(thread.getLooper());
        }
        handler.post(runnable);
        return 0;
    }
}
