/*
 * Runs a RepeatableTask after a delay on a looper. When repeating, it reschedules the task after
 * each tick that returns true, using either a fixed delay or a DelayProvider. Each instance sends
 * only its own message id, so cancel and schedule touch only its own pending message.
 */
package com.elvofen.speax.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class DelayedHandler extends Handler {
    public interface DelayProvider {
        int nextDelay();
    }

    private final RepeatableTask task;
    private DelayProvider provider;
    public long delay = 0;
    public boolean repeating;
    private int messageId;

    /**
     * Shared counter that gives ids 1 through 8192; once it reaches 8192 it resets, so the next
     * instance gets 1 again.
     */
    private static int nextId;

    private void assignMessageId() {
        if (nextId >= (1 << 13)) {
            nextId = 0;
        }
        messageId = ++nextId;
    }

    /**
     * A null looper falls back to the main looper.
     */
    public DelayedHandler(Looper looper, RepeatableTask task, boolean repeating) {
        super(looper != null ? looper : Looper.getMainLooper());
        this.task = task;
        assignMessageId();
        this.repeating = repeating;
    }

    /**
     * Uses the calling thread's looper.
     */
    public DelayedHandler(RepeatableTask task, boolean repeating) {
        super();
        this.task = task;
        assignMessageId();
        this.repeating = repeating;
    }

    public final void cancel() {
        provider = null;
        removeMessages(messageId);
    }

    /**
     * Cancelling first leaves at most one pending message; the stored delay is reused for repeats
     * that have no provider.
     */
    public void schedule(long delay) {
        this.delay = delay;
        cancel();
        sendEmptyMessageDelayed(messageId, delay);
    }

    public void scheduleWithProvider(DelayProvider providerIn) {
        // schedule cancels first, which drops any provider, so the provider is kept after it.
        schedule(providerIn.nextDelay());
        if (repeating) {
            this.provider = providerIn;
        }
    }

    @Override
    protected void finalize() {
        cancel();
    }

    @Override
    public void handleMessage(Message msg) {
        // A repeat waits for the provider's next delay if one is set, else the last scheduled
        // delay; a false tick or a non-repeating handler stops here.
        if (msg.what == messageId && task != null && task.tick() && repeating) {
            sendEmptyMessageDelayed(messageId, provider != null ? provider.nextDelay() : delay);
        } else {
            provider = null; // reset for next scheduling
        }
    }

}
