package com.elvofen.speax.im;

import android.support.v4.util.LongSparseArray;

import com.elvofen.speax.util.Log2;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes each incoming RongIM message to the listeners registered under its numeric target id; a
 * single shared instance is created eagerly.
 */
public class MessageDispatcher implements RongIMClient.OnReceiveMessageListener {
    private static MessageDispatcher instance = new MessageDispatcher();
    private LongSparseArray<List<MessageListener>> listeners = new LongSparseArray<>();

    public interface MessageListener {
        void onMessage(Message message, int i);
    }

    public static MessageDispatcher getInstance() {
        return instance;
    }

    public void addListener(long classID, MessageListener listener) {
        // A list is created on first registration for an id and never removed, even once empty;
        // the same listener added twice is called twice.
        List<MessageListener> classListeners = this.listeners.get(classID);
        if (classListeners == null) {
            classListeners = new ArrayList<>();
            this.listeners.put(classID, classListeners);
        }
        classListeners.add(listener);
    }

    public void removeListener(long classID, MessageListener listener) {
        List<MessageListener> classListeners = this.listeners.get(classID);
        if (classListeners != null) {
            classListeners.remove(listener);
        }
    }

    @Override
    public boolean onReceived(Message message, int i) {
        Log2.info("ReceiveMessageListener onReceived content = %s, target = %s", message.getContent(), message.getTargetId());
        // listeners are keyed by the numeric target id of the message
        List<MessageListener> classListeners = this.listeners.get(Long.parseLong(message.getTargetId()));
        if (classListeners == null || classListeners.size() <= 0) {
            return false;
        }
        for (MessageListener listener : classListeners) {
            listener.onMessage(message, i);
        }
        // Always reports false, whether or not any listener handled the message.
        return false;
    }
}
