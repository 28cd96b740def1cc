package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for RongCloud IMLib's RongIMClient: a small IM service inside the process. It keeps
 * every message sent from one user to another; the connected user reads the conversations it takes
 * part in, and messages addressed to it reach the receive listener (those that came while it was
 * not connected are handed over when it connects). A token names its user: "userId:anything".
 * Every callback runs on the main thread.
 */
public class RongIMClient {

    public enum ErrorCode {
        NOT_CONNECTED(30001, "not connected"),
        PARAMETER_ERROR(33003, "parameter error"),
        MESSAGE_NOT_FOUND(33004, "message not found");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    /**
     * onSuccess receives the id of the connected user.
     */
    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public static abstract class SendMessageCallback {
        public abstract void onSuccess(Integer messageId);

        public abstract void onError(Integer messageId, ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        /**
         * left is the number of messages still to come in the same batch.
         */
        boolean onReceived(Message message, int left);
    }

    /**
     * A message as the service keeps it, from one user to another.
     */
    private static class Record {
        int id;
        String from;
        String to;
        Conversation.ConversationType type;
        MessageContent content;
        long sentTime;
        boolean delivered;
    }

    private static final RongIMClient instance = new RongIMClient();
    private static Handler handler;
    private static OnReceiveMessageListener receiveListener;

    private final List<Record> records = new ArrayList<>();
    private String userId;

    public static void init(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static RongIMClient getInstance() {
        return instance;
    }

    /**
     * Replaces any user connected before.
     */
    public static RongIMClient connect(String token, final ConnectCallback callback) {
        int colon = token == null ? -1 : token.indexOf(':');
        // Only the part before the first colon is checked, and it must be all digits; the rest of
        // the token is ignored, unlike RongCloud, whose server checks the whole token.
        final String id = colon > 0 ? token.substring(0, colon) : null;
        if (id == null || !TextUtils.isDigitsOnly(id)) {
            post(() -> callback.onTokenIncorrect());
            return instance;
        }
        synchronized (instance) {
            instance.userId = id;
            post(() -> callback.onSuccess(id));
            instance.deliverPending();
        }
        return instance;
    }

    public synchronized void logout() {
        userId = null;
    }

    public synchronized void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
            String pushContent, String pushData, final SendMessageCallback callback,
            final ResultCallback<Message> resultCallback) {
        // pushContent and pushData are ignored here, whereas RongCloud uses them for the push
        // notification sent to a receiver that is offline.
        final ErrorCode error = userId == null ? ErrorCode.NOT_CONNECTED
                : (TextUtils.isEmpty(targetId) || content == null ? ErrorCode.PARAMETER_ERROR : null);
        if (error != null) {
            if (callback != null) {
                post(() -> callback.onError(0, error));
            }
            return;
        }
        Record record = new Record();
        // Sender and receiver see the same id here, whereas in RongCloud each device's local store
        // numbers the messages itself.
        record.id = records.size() + 1;
        record.from = userId;
        record.to = targetId;
        record.type = type;
        record.content = content;
        record.sentTime = System.currentTimeMillis();
        records.add(record);
        final Message message = view(record);
        final int id = record.id;
        if (resultCallback != null) {
            post(() -> resultCallback.onSuccess(message));
        }
        if (callback != null) {
            post(() -> callback.onSuccess(id));
        }
        deliverPending();
    }

    public synchronized void getMessage(int messageId, final ResultCallback<Message> callback) {
        for (Record record : records) {
            if (record.id == messageId && userId != null && (userId.equals(record.from) || userId.equals(record.to))) {
                final Message message = view(record);
                post(() -> callback.onSuccess(message));
                return;
            }
        }
        post(() -> callback.onError(ErrorCode.MESSAGE_NOT_FOUND));
    }

    /**
     * The newest count messages of the conversation, newest first.
     */
    public synchronized void getLatestMessages(Conversation.ConversationType type, String targetId, int count,
            ResultCallback<List<Message>> callback) {
        getHistoryMessages(type, targetId, -1, count, callback);
    }

    /**
     * Up to count messages older than oldestMessageId (a negative id: from the newest), newest
     * first.
     */
    public synchronized void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId,
            int count, final ResultCallback<List<Message>> callback) {
        if (userId == null) {
            post(() -> callback.onError(ErrorCode.NOT_CONNECTED));
            return;
        }
        final List<Message> messages = new ArrayList<>();
        for (int i = records.size() - 1; i >= 0 && messages.size() < count; i--) {
            Record record = records.get(i);
            boolean inConversation = record.type == type
                    && (userId.equals(record.from) && record.to.equals(targetId)
                    || userId.equals(record.to) && record.from.equals(targetId));
            if (inConversation && (oldestMessageId < 0 || record.id < oldestMessageId)) {
                messages.add(view(record));
            }
        }
        post(() -> callback.onSuccess(messages));
    }

    /**
     * Hands the messages addressed to the connected user that it has not had yet to the receive
     * listener, oldest first.
     */
    private void deliverPending() {
        List<Message> pending = new ArrayList<>();
        for (Record record : records) {
            if (!record.delivered && record.to.equals(userId)) {
                record.delivered = true;
                pending.add(view(record));
            }
        }
        for (int i = 0; i < pending.size(); i++) {
            final Message message = pending.get(i);
            final int left = pending.size() - 1 - i;
            post(() -> {
                if (receiveListener != null) {
                    receiveListener.onReceived(message, left);
                }
            });
        }
    }

    /**
     * The record as the connected user sees it: the target is the other party.
     */
    private Message view(Record record) {
        boolean sent = record.from.equals(userId);
        Message message = Message.obtain(sent ? record.to : record.from, record.type, record.content);
        message.setMessageId(record.id);
        message.setSenderUserId(record.from);
        message.setSentTime(record.sentTime);
        message.setMessageDirection(sent ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
        return message;
    }

    private static void post(Runnable runnable) {
        if (handler == null) {
            throw new IllegalStateException("RongIMClient.init was not called");
        }
        handler.post(runnable);
    }
}
