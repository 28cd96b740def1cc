/*
 * One chat message row, built for the left or right side by inflating a shared layout and then a
 * side-specific layout into its container. ButterKnife then binds the portrait, content frame and
 * time view. bind sets the target user's portrait, hides it for system messages, clears the
 * content frame and fills it only for text messages, either as gift content or as plain or system
 * text.
 */
package com.elvofen.speax.views;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elvofen.speax.R;
import com.elvofen.speax.common.ui.DateFormatUtils;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.gifts.GiftMessageHelper;
import com.elvofen.speax.gifts.GiftTagUtils;
import com.elvofen.speax.h.message.Anchor;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

public class MsgListItem extends LinearLayout {

    @BindView(R.id.portrait_view)
    SimpleDraweeView portraitView;

    @BindView(R.id.msg_content_view)
    FrameLayout msgContentView;

    @BindView(R.id.msg_time_text_view)
    TextView msgTimeTextView;

    public MsgListItem(Context context, boolean isLeft) {
        super(context);
        init(context, isLeft);
    }

    private void init(Context context, boolean isLeft) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_msg_list_item, this);

        // The side layout goes inside msg_container, and ButterKnife.bind must come after both
        // inflations so that all bound ids can be found.
        inflate(context, isLeft ? R.layout.view_left_msg_list_item : R.layout.view_right_msg_list_item,
                (LinearLayout) findViewById(R.id.msg_container));

        ButterKnife.bind(this);
    }

    private void bindTextContent(TextMessage textContent, Message message) {
        String content = textContent.getContent();
        msgTimeTextView.setText(DateFormatUtils.formatDateTime(message.getSentTime()));
        // Content recognised as a wrapped gift is unwrapped and drawn by the gift helper instead
        // of being shown as text.
        if (GiftTagUtils.isWrapped(content)) {
            GiftMessageHelper.bindView(msgContentView, GiftTagUtils.unwrap(content));
        } else {
            if (message.getConversationType() == Conversation.ConversationType.SYSTEM) {
                inflate(getContext(), R.layout.view_system_msg_list_item, msgContentView);
            } else {
                inflate(getContext(), R.layout.view_msg_text, msgContentView);
            }
            ((TextView) findViewById(R.id.msg_text_view)).setText(textContent.getContent());
        }
    }

    public void bind(long targetId, Message message) {
        // The portrait comes from the locally stored user for targetId, not from the message
        // sender; if no user is stored, the previous image stays.
        Anchor targetUser = DatabaseManager.getInstance().getUserTable().getUser(targetId);
        if (targetUser != null) {
            portraitView.setImageURI(targetUser.portrait);
        }

        // System messages show no portrait.
        portraitView.setVisibility(message.getConversationType() == Conversation.ConversationType.SYSTEM ? GONE : VISIBLE);

        // Clearing first keeps earlier content layouts from piling up when a row is bound again;
        // content other than text leaves the frame empty.
        msgContentView.removeAllViews();
        MessageContent content = message.getContent();
        if (content instanceof TextMessage) {
            bindTextContent((TextMessage) content, message);
        }
    }
}
