/*
 * Routes incoming instant messages to listeners registered per numeric conversation target id,
 * held in one process-wide instance. Callers register with addListener and detach with
 * removeListener. onReceived looks up the list for the message's target and calls each listener in
 * registration order, passing the left value through unchanged.
 */
package com.elvofen.speax.im;

import android.support.v4.util.LongSparseArray;

import com.elvofen.speax.util.AppLog;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class MessageDispatcher implements RongIMClient.OnReceiveMessageListener {
    private static MessageDispatcher instance = new MessageDispatcher();
    /**
     * Lists are created on the first add and are kept even after removeListener empties them.
     * Adding the same listener twice makes it fire twice per message.
     */
    private LongSparseArray<List<MessageListener>> listeners = new LongSparseArray<>();

    public interface MessageListener {
        void onMessage(Message message, int left);
    }

    public static MessageDispatcher getInstance() {
        return instance;
    }

    public void addListener(long targetId, MessageListener listener) {
        List<MessageListener> targetListeners = this.listeners.get(targetId);
        if (targetListeners == null) {
            targetListeners = new ArrayList<>();
            this.listeners.put(targetId, targetListeners);
        }
        targetListeners.add(listener);
    }

    public void removeListener(long targetId, MessageListener listener) {
        List<MessageListener> targetListeners = this.listeners.get(targetId);
        if (targetListeners != null) {
            targetListeners.remove(listener);
        }
    }

    @Override
    public boolean onReceived(Message message, int left) {
        AppLog.info("ReceiveMessageListener onReceived content = %s, target = %s", message.getContent(), message.getTargetId());
        // listeners are keyed by the numeric target id of the message
        List<MessageListener> targetListeners = this.listeners.get(Long.parseLong(message.getTargetId()));
        // Long.parseLong above throws NumberFormatException for a non-numeric target id.
        // onReceived returns false whether or not any listener ran.
        if (targetListeners == null || targetListeners.size() <= 0) {
            return false;
        }
        for (MessageListener listener : targetListeners) {
            listener.onMessage(message, left);
        }
        return false;
    }
}
