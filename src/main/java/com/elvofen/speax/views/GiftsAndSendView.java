/*
 * Gift panel that lets the user pick a gift from a grid and send it to a target set through
 * setTarget, while showing a local balance and playing gift animations into the given container. A
 * send click checks the balance, briefly disables the button, queues a SendGiftRequest, lowers the
 * shown balance and plays the animation at once. The reply then arrives through onResult, which
 * sends a private chat message carrying the gift and may lower the balance further. Gift notices
 * of scene type 47 go through the same onResult and are animated with their sender. registerEvents
 * subscribes the view to EventBus and to the scene types it handles, and unregisterEvents undoes
 * both.
 */
package com.elvofen.speax.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvofen.speax.R;
import com.elvofen.speax.activities.main.BaseActivity;
import com.elvofen.speax.fragments.user.BalanceFragment;
import com.elvofen.speax.util.DelayedHandler;
import com.elvofen.speax.util.AppLog;
import com.elvofen.speax.util.RepeatableTask;
import com.elvofen.speax.protocol.CallModels;
import com.elvofen.speax.gifts.GiftMessageHelper;
import com.elvofen.speax.gifts.GiftTagUtils;
import com.elvofen.speax.gifts.anim.GiftAnimationManager;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.h.message.Anchor;
import com.elvofen.speax.h.message.Gift;
import com.elvofen.speax.h.model.wrapper.AnchorHolder;
import com.elvofen.speax.im.MessageDispatcher;
import com.elvofen.speax.protocol.request.UserProfileRequest;
import com.elvofen.speax.protocol.request.GiftListRequest;
import com.elvofen.speax.protocol.request.GiftPushHandler;
import com.elvofen.speax.protocol.request.SendGiftRequest;
import com.elvofen.speax.response.GenericResponse;
import com.elvofen.speax.scene.NetSceneQueue;
import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.ResultCallback;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GiftsAndSendView extends LinearLayout implements ResultCallback {

    /**
     * Last balance shown. Only setBalance writes it, and unforced writes can only lower it.
     */
    private long balance;
    private GiftGridViewListener gridOpenedListener;
    private GiftListRequest giftListRequest;

    /**
     * Set only by setTarget. A send click does nothing unless targetId is positive and targetName
     * is non-empty.
     */
    private long targetId;
    private String targetName;
    /**
     * Every animation this view plays goes into this container. It is null until setTarget is
     * called.
     */
    private ViewGroup animContainer;

    @BindView(R.id.gift_grid_view) GiftGridView giftGridView;
    @BindView(R.id.balance_view) TextView balanceView;
    @BindView(R.id.recharge_banlance_text) TextView rechargeBanlanceText;
    @BindView(R.id.sendGiftBtn) TextView sendGiftBtn;

    /**
     * Re-enables the send button when the delay from disableSendButton runs out. sendGiftBtn is
     * bound only in initView, which runs after this field is initialized, hence the null check.
     */
    private DelayedHandler sendTimer = new DelayedHandler(new RepeatableTask() {
        @Override
        public boolean tick() {
            if (sendGiftBtn != null) {
                sendGiftBtn.setEnabled(true);
            }
            return false;
        }
    }, false);

    public GiftsAndSendView(Context context) {
        super(context);
        initView(context);
    }

    public GiftsAndSendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GiftsAndSendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(21)
    public GiftsAndSendView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * sendTimer's task turns the button back on, so repeated clicks within delayMs (500 ms from
     * onClick) cannot queue several sends.
     */
    private void disableSendButton(long delayMs) {
        sendGiftBtn.setEnabled(false);
        sendTimer.schedule(delayMs);
    }

    /**
     * The layout must be inflated into this view before ButterKnife.bind, which finds the
     * annotated views among its children. refreshBalance then needs the bound balanceView and
     * giftGridView.
     */
    private void initView(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.color_1e1e1e));
        inflate(context, R.layout.view_gifts_and_send, this);
        ButterKnife.bind(this);

        refreshBalance();
    }

    /**
     * Forces the balance to the session user's endTime, replacing even a lower value. With no
     * session user the balance keeps its previous value (0 for a new view) and the text is left
     * untouched. The grid is refreshed either way.
     */
    private void refreshBalance() {
        Anchor anchor = DatabaseManager.getInstance().getSessionTable().getUser();
        if (anchor != null) {
            setBalance(anchor.endTime, true);
        }

        giftGridView.refreshGifts();
    }

    @Override
    public void onResult(int errType, int errCode, String errMsg, RequestDispatcher scene) {
        // The gift list reply is matched by identity with giftListRequest before scene types are
        // checked, so it never reaches the switch. Every other scene is dispatched by its type.
        if (scene == giftListRequest) {
            if (errType == 0) {
                CallModels.GiftListReply response = giftListRequest.request.response.result;
                // The grid refreshes only when the reply has a head with code 0. Other outcomes
                // leave it as it is.
                if (response.hasHead() && response.getHead().getCode() == 0) {
                    giftGridView.refreshGifts();
                }
            }

            // Cleared on every outcome, errors included, so the next requestGiftList can send a
            // new request.
            giftListRequest = null;

        } else {
            switch (scene.getType()) {

                case 47: {
                    // Type 47 is handled without checking errType. The animation plays only when
                    // the head code is 0 and both sender and gift are present, with the sender
                    // looked up by id in the user table.
                    GiftPushHandler handler = (GiftPushHandler) scene;
                    GenericResponse response = (GenericResponse) handler.request.getResponse();
                    com.elvofen.speax.model.CallModels.NoticeResult notice = (com.elvofen.speax.model.CallModels.NoticeResult) response.result;
                    if (notice.hasHead() && notice.getHead().getCode() == 0) {
                        if (notice.hasSender() && notice.hasGift()) {
                            GiftAnimationManager.getInstance().play(animContainer,
                                    DatabaseManager.getInstance().getUserTable().getUser(notice.getSender().getId()), Gift.from(notice.getGift()), 1);
                        }
                    }
                    break;
                }

                case 46:
                    // Only successful send replies are handled. On an error type nothing is shown
                    // and the balance already lowered in onClick stays.
                    if (errType == 0) {
                        SendGiftRequest sendGiftRequest = (SendGiftRequest) scene;

                        CallModels.ResponseSendGift response = sendGiftRequest.request.response.result;
                        if (response.hasHead()) {
                            if (response.getHead().getCode() == 0) {
                                // The gift is looked up by sendGiftRequest.giftId; if that
                                // lookup misses, no chat message is sent but the balance still
                                // updates.
                                Gift gift = DatabaseManager.getInstance().getGiftTable().findById(sendGiftRequest.giftId);
                                if (gift != null) {
                                    // Sends a private message to the target id, holding the gift
                                    // as JSON with count 1 wrapped by GiftTagUtils. On success the
                                    // stored message is fetched and passed to
                                    // MessageDispatcher.onReceived so it is handled like an
                                    // incoming message. Failures are only logged.
                                    RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE,
                                            String.valueOf(targetId),
                                            TextMessage.obtain(GiftTagUtils.wrap(GiftMessageHelper.toJson(gift, 1))),
                                            null, null, new RongIMClient.SendMessageCallback() {
                                                @Override
                                                public void onSuccess(Integer messageId) {
                                                    AppLog.debug("Send Message onSuccess integer = %s", messageId);

                                                    RongIMClient.getInstance().getMessage(messageId, new RongIMClient.ResultCallback<Message>() {
                                                        @Override
                                                        public void onSuccess(Message message) {
                                                            MessageDispatcher.getInstance().onReceived(message, messageId);
                                                        }

                                                        @Override
                                                        public void onError(RongIMClient.ErrorCode errorCode) {

                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onError(Integer messageId, RongIMClient.ErrorCode errorCode) {
                                                    AppLog.debug("Send Message onError integer = %s, error = %s",
                                                            messageId, String.format("[%s, %s]", errorCode.getValue(), errorCode.getMessage()));
                                                }
                                            }, null);
                                }

                                // Unforced, so the server balance can only lower the shown value.
                                // With 100 shown and a 30 gift, onClick left 70; a reply of 75
                                // keeps 70, and a reply of 60 shows 60.
                                setBalance(response.getBalance(), false);
                            }

                            // The head message is toasted whenever it is non-empty, whether or not
                            // the code was 0.
                            if (!TextUtils.isEmpty(response.getHead().getMsg())) {
                                Toast.makeText(getContext(), response.getHead().getMsg(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * With force, the value replaces the balance. Without it, the smaller of the current and new
     * value is kept: current 50 with value 80 stays 50. The text always shows the resulting
     * balance.
     */
    public void setBalance(long value, boolean force) {
        if (force) {
            this.balance = value;
        } else {
            this.balance = Math.min(this.balance, value);
        }
        balanceView.setText(String.valueOf(this.balance));
    }

    /**
     * Call this before any send: the id and name gate onClick, and the container receives all
     * animations this view plays.
     */
    public void setTarget(ViewGroup container, long id, String name) {
        animContainer = container;
        targetId = id;
        targetName = name;
    }

    /**
     * Only VISIBLE counts as open. INVISIBLE and GONE both read as closed, and the visibility of
     * ancestors is not considered.
     */
    public boolean isGiftPanelVisible() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * Opening reloads the gift list and sends an UserProfileRequest for the current user each
     * time; closing only hides and notifies.
     */
    public void toggleVisibility() {
        // An INVISIBLE panel is treated as closed, so a toggle makes it VISIBLE and reloads its
        // data.
        if (isGiftPanelVisible()) {
            setVisibility(View.GONE);

            if (gridOpenedListener != null) {
                gridOpenedListener.onGiftGridViewClosed();
            }
        } else {
            setVisibility(View.VISIBLE);

            // requestGiftList sends nothing while an earlier list request is still waiting for its
            // result.
            requestGiftList();

            final UserProfileRequest addFavoriteRequest = new UserProfileRequest(
                    DatabaseManager.getInstance().getSessionTable().getUid(), "");
            NetSceneQueue.getInstance().runScene(addFavoriteRequest);

            if (gridOpenedListener != null) {
                gridOpenedListener.onGiftGridViewOpened();
            }
        }
    }

    /**
     * Pair each call with unregisterEvents, since EventBus and NetSceneQueue keep a reference to
     * this view until then.
     */
    public void registerEvents() {
        EventBus.getDefault().register(this);

        NetSceneQueue.getInstance().registerListener(45, this);
        NetSceneQueue.getInstance().registerListener(46, this);
        NetSceneQueue.getInstance().registerListener(47, this);
    }

    public void unregisterEvents() {
        EventBus.getDefault().unregister(this);

        NetSceneQueue.getInstance().unregisterListener(45, this);
        NetSceneQueue.getInstance().unregisterListener(46, this);
        NetSceneQueue.getInstance().unregisterListener(47, this);
    }

    public void requestGiftList() {
        // At most one list request is outstanding. giftListRequest is cleared only in onResult, so
        // until that result arrives, further calls send nothing.
        if (giftListRequest == null) {
            giftListRequest = new GiftListRequest();
            NetSceneQueue.getInstance().runScene(giftListRequest);
        }
    }

    @OnClick({R.id.sendGiftBtn,R.id.recharge_banlance_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sendGiftBtn: {
                Gift gift = giftGridView.getSelectedGift();
                if (gift == null) {
                    Toast.makeText(getContext(), R.string.please_selected_gift, Toast.LENGTH_LONG).show();
                    return;
                }

                AppLog.debug("GiftsAndSendView clickSendGiftBtn selected gift id = %s, name = %s", gift.id, gift.name);

                // With no target set, the click does nothing, not even a toast.
                if (targetId > 0 && !TextUtils.isEmpty(targetName)) {
                    // Equal amounts are allowed: a balance of 30 and an amount of 30 sends and
                    // leaves 0.
                    if (balance >= gift.amount) {
                        disableSendButton(500L);
                        SendGiftRequest sendGiftRequest = new SendGiftRequest(gift.id, targetId, targetName);
                        NetSceneQueue.getInstance().runScene(sendGiftRequest);

                        // The balance drops before the server answers, and the animation plays at
                        // once with the session user as sender. The reply in onResult can only
                        // lower the balance further.
                        setBalance(balance - gift.amount, false);

                        GiftAnimationManager.getInstance().play(animContainer,
                                DatabaseManager.getInstance().getSessionTable().getUser(), gift, 1);
                    } else {
                        // A balance that is too low shows a toast and, when the host is a
                        // BaseActivity, opens BalanceFragment.
                        Toast.makeText(getContext(), R.string.please_recharge_to_gift, Toast.LENGTH_LONG).show();
                        if (getContext() instanceof BaseActivity) {
                            ((BaseActivity) getContext()).showFragment(null, BalanceFragment.newInstance(), true);
                        }
                    }
                }
                break;
            }
            case R.id.recharge_banlance_text:
                // Opens the balance page only when hosted by a BaseActivity; in any other host the
                // click does nothing.
                if (getContext() instanceof BaseActivity) {
                    ((BaseActivity) getContext()).showFragment(null, BalanceFragment.newInstance(), true);
                }
                break;
        }
    }

    /**
     * Runs on the main thread. The event's flag decides whether the session user's endTime
     * replaces the balance or can only lower it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(AnchorHolder anchor) {
        setBalance(DatabaseManager.getInstance().getSessionTable().getUser().endTime, anchor.getFlag());
    }

    /**
     * Only one listener is kept; a new one replaces the old, and null stops notifications.
     */
    public void setOnGiftGridViewOpenedListener(GiftGridViewListener listener) {
        this.gridOpenedListener = listener;
    }

    /**
     * Called by toggleVisibility right after it changes the panel's visibility.
     */
    public interface GiftGridViewListener {
        void onGiftGridViewOpened();
        void onGiftGridViewClosed();
    }
}
