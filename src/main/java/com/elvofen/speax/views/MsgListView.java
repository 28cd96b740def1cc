/*
 * The chat message list for one target user. init stores the target id, adds a header with a tips
 * line and a loading footer, attaches the adapter, installs a scroll listener and fetches the
 * latest messages, so it must run before the other methods. After registerListener, each new
 * message calls onMessage, which fetches the latest ten messages again. Scrolling up to the top
 * fetches twenty messages older than the first one shown.
 */
package com.elvofen.speax.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvofen.speax.R;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.im.MessageDispatcher;
import com.elvofen.speax.util.AppLog;
import com.elvofen.speax.views.adapter.MsgListAdapter;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

public class MsgListView extends ListView implements MessageDispatcher.MessageListener {

    TextView tipsView;

    ListLoadingFooterView loadingFooter;

    MsgListAdapter adapter;

    /**
     * The target user id is used both as the conversation id string for queries and as the
     * dispatcher key.
     */
    private long targetId;

    public MsgListView(Context context) {
        super(context);
    }

    public MsgListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MsgListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public MsgListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void loadHistoryMessages() {
        // The footer doubles as a guard: it is made visible here, so later scroll events skip the
        // request until a callback hides it. An empty adapter has no anchor message, so nothing is
        // loaded.
        if (loadingFooter.getVisibility() == GONE && adapter.getCount() > 0) {
            loadingFooter.setVisibility(VISIBLE);
            Message message = adapter.getMessage(0);
            // Asks for up to 20 messages older than the first one shown in the private
            // conversation.
            RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, String.valueOf(targetId), message.getMessageId(), 20, new RongIMClient.ResultCallback<List<Message>>() {
                @Override
                public void onSuccess(List<Message> messages) {
                    if (messages == null || messages.size() <= 0) {
                        // When nothing more comes back, the footer stays visible with the spinner
                        // off, which keeps the guard closed so no further history requests are
                        // made.
                        loadingFooter.setVisibility(VISIBLE);
                        loadingFooter.setLoading(false, getContext().getString(R.string.all_history_msg_loaded));
                    } else {
                        loadingFooter.setVisibility(GONE);
                    }
                    adapter.addMessages(messages, false, true);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    // Hiding the footer on error reopens the guard, so the next scroll to the top
                    // tries again.
                    loadingFooter.setVisibility(GONE);
                    AppLog.debug("ChatFragment getHistoryMessages onError error = %s", String.format("[%s, %s]", errorCode.getValue(), errorCode.getMessage()));
                }
            });
        }
    }

    public void registerListener() {
        // Must follow init, because the dispatcher keys this listener by targetId.
        MessageDispatcher.getInstance().addListener(targetId, this);
    }

    public void init(long targetId) {
        this.targetId = targetId;
        View tipsLayout = View.inflate(getContext(), R.layout.view_chat_tips_text, null);
        tipsView = tipsLayout.findViewById(R.id.chat_tips_view);
        // The footer lives inside the header layout, so it appears above the oldest message.
        loadingFooter = tipsLayout.findViewById(R.id.list_header_loading_view);
        // Hidden until a history load starts.
        loadingFooter.setVisibility(GONE);
        addHeaderView(tipsLayout);
        adapter = new MsgListAdapter(getContext(), this);
        setAdapter(adapter);
        setOnScrollListener(new OnScrollListener() {

            private int lastFirstVisibleItem = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loads only when the first visible position moved up and reached the header or
                // the first message. With one header and positions going 3, 2, 1, the step to 1
                // passes both checks (1 < 2 and 1 <= 1).
                if (firstVisibleItem < lastFirstVisibleItem && firstVisibleItem <= getHeaderViewsCount()) {
                    loadHistoryMessages();
                }
                lastFirstVisibleItem = firstVisibleItem;
            }
        });
        // The first fill uses the same path as an incoming message; the null message only shows up
        // in the log.
        onMessage(null, 0);
    }

    @Override
    public void onMessage(Message message, int count) {
        AppLog.debug("ChatFragment onConversationReceivedMessage message = %s", message == null ? "null" : message.getContent().toString());
        // The received message is not added directly: each call fetches the 10 most recent
        // messages again, and message and count serve only for logging.
        RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE,
                String.valueOf(targetId), 10, new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        adapter.addMessages(messages, true, false);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        AppLog.debug("ChatFragment getLatestMessages onError error = %s", String.format("[%s, %s]", errorCode.getValue(), errorCode.getMessage()));
                    }
                });
    }

    public void sendSystemMessage(String content) {
        // The system notice is built locally and added only to the adapter. It is marked as
        // received and stamped with the current time and the session user's id as sender.
        Message message = Message.obtain(String.valueOf(targetId), Conversation.ConversationType.SYSTEM, TextMessage.obtain(content));
        message.setSentTime(System.currentTimeMillis());
        message.setSenderUserId(String.valueOf(DatabaseManager.getInstance().getSessionTable().getUid()));
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        List<Message> messages = new ArrayList<>();
        messages.add(message);
        adapter.addMessages(messages, true, false);
    }

    /**
     * Shows the text in the tips line above the messages; it is not stored as a message.
     */
    public void addTipsMessage(String tips) {
        tipsView.setText(tips);
        tipsView.setVisibility(VISIBLE);
    }

    public long getTargetId() {
        return targetId;
    }

    public void unregisterListener() {
        MessageDispatcher.getInstance().removeListener(targetId, this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // After a resize, the list scrolls to its end 200 ms later so the newest messages
                // stay in view; getCount includes the header.
                smoothScrollToPosition(getCount());
            }
        }, 200);
    }

}
