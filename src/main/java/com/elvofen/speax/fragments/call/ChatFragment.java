/*
 * Runs one voice-call screen on the Agora RTC engine. The layout, the caller/anchor side and the
 * paid flag come from overridable methods that return null or false here. Engine callbacks are
 * posted to the main handler and routed into hooks such as onChannelJoined and handleError. Server
 * results from NetSceneQueue come back through onResult. A fresh join starts a CallingScene, whose
 * responses set the balance, free-time and start clocks that TimeUpdater redraws each second.
 * hangUp leaves the channel, sends one HangUpRequest and ends with a rating dialog, an income wait
 * or a return to the previous page, guarded by callFinished.
 */
package com.elvofen.speax.fragments.call;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bitmap.blur.FastBlur;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.nativecode.Bitmaps;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.elvofen.speax.R;
import com.elvofen.speax.agora.AgoraManager;
import com.elvofen.speax.audio.SoundPoolManager;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.h.message.Anchor;
import com.elvofen.speax.dialogs.ChatIncomeDialog;
import com.elvofen.speax.dialogs.DialogController;
import com.elvofen.speax.dialogs.RatingDialog;
import com.elvofen.speax.fragments.main.BaseFragment;
import com.elvofen.speax.fragments.user.BalanceFragment;
import com.elvofen.speax.fragments.user.UserPopupFragment;
import com.elvofen.speax.fragments.vip.VipFragment;
import com.elvofen.speax.notification.ImageLoader;
import com.elvofen.speax.notification.UserActions;
import com.elvofen.speax.proto.CallModels;
import com.elvofen.speax.scene.NetSceneQueue;
import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.ResultCallback;
import com.elvofen.speax.protocol.request.UserProfileRequest;
import com.elvofen.speax.protocol.request.HangUpRequest;
import com.elvofen.speax.protocol.request.CallingScene;
import com.elvofen.speax.protocol.request.ChannelKeyRequest;
import com.elvofen.speax.response.GenericResponse;
import com.elvofen.speax.services.ForegroundService;
import com.elvofen.speax.util.AppContext;
import com.elvofen.speax.util.Clock;
import com.elvofen.speax.util.DelayedHandler;
import com.elvofen.speax.util.AppLog;
import com.elvofen.speax.util.RepeatableTask;
import com.elvofen.speax.util.StatusMonitor;
import com.elvofen.speax.common.ui.DateFormatUtils;
import com.elvofen.speax.common.ui.DisplayUtils;
import com.elvofen.speax.common.ui.TextHelper;
import com.elvofen.speax.views.GiftsAndSendView;
import com.elvofen.speax.views.MsgListView;
import com.elvofen.speax.views.WaitForAnchorAnswerView;
import com.elvofen.speax.views.gift.GiftGridController;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.List;

/**
 * Acts as the queue's result callback, as the app-status listener that drives the foreground
 * notification, and as the options listener for the waiting view's hold and speaker buttons.
 */
public class ChatFragment extends BaseFragment implements ResultCallback, StatusMonitor.StatusListener, WaitForAnchorAnswerView.OnOptionsBtnClickListener {
    /**
     * The container handed to giftAndSendView as the gift target once a fresh channel join
     * succeeds.
     */
    @BindView(R.id.fragment_chat_layout)
    FrameLayout fragmentChatLayout;
    @BindView(R.id.chat_blur_bg)
    SimpleDraweeView chatBlurBg;

    @BindView(R.id.portrait_view)
    SimpleDraweeView portraitView;
    @BindView(R.id.price_view)
    TextView priceView;
    @BindView(R.id.time_info_text)
    TextView timeInfoText;
    @BindView(R.id.free_call_view)
    TextView freeCallView;
    /**
     * Receives the callee record from updateCalleeInfo and the speakerphone state from
     * updateSpeakerButton; this fragment is its options listener.
     */
    @BindView(R.id.wait_for_anchor_answer_view)
    WaitForAnchorAnswerView waitForAnchorAnswerView;
    /**
     * Shows the remaining free-time or balance hint with a clickable span appended; only the user
     * side changes its visibility.
     */
    @BindView(R.id.alert_text)
    TextView alertText;
    @BindView(R.id.authentication_view)
    SimpleDraweeView authenticationView;
    @BindView(R.id.chat_list)
    MsgListView chatList;
    /**
     * 送礼物
     */
    @BindView(R.id.gift_and_send_view)
    GiftsAndSendView giftAndSendView;

    @BindView(R.id.favorite_btn)
    ImageView favoriteBtn;
    @BindView(R.id.right_btn)
    ImageView rightBtn;
    @BindView(R.id.speaker_btn)
    ImageView speakerBtn;
    @BindView(R.id.open_gif_btn)
    ImageView openGifBtn;

    Unbinder unbinder;

    /**
     * the ID the other side
     */
    protected long calleeId;
    /**
     * local user ID
     */
    protected long myUserId;
    /**
     * Must be non-empty for joinChannel and requestChannelKey to act, and every key or calling
     * response is checked against it before use.
     */
    protected String channelName;
    /**
     * Passed to the engine on each joinChannel and replaced by a successful ChannelKeyRequest
     * result for the same channel.
     */
    protected String channelKey;
    /**
     * Set to the local time of a fresh join, then corrected by each CallingScene success to now
     * minus the server's call time; hangUp offers a rating only when it is positive and over 120 s
     * old.
     */
    protected long callStartTime;
    /**
     * Absolute clock time when the balance runs out, now plus the server's timeLeft; TimeUpdater
     * subtracts the current time from it.
     */
    protected long balanceEndTime;
    /**
     * Makes sure the rating dialog is shown at most once per fragment.
     */
    protected boolean ratingShown;
    /**
     * Each callback drops the event when the fragment has no view, and otherwise posts the work to
     * the main handler, because the handlers touch views and fragment state. Added to the engine
     * in onCreate and removed in onDestroyView.
     */
    protected IRtcEngineEventHandler engineEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(final String channel, final int uid, final int elapsed) {
            AppLog.debug("ChatFragment mEventHandler onJoinChannelSuccess channel = %s, view = %s", channel, getView());
            if (getView() != null) {
                AppContext.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ChatFragment.this.onChannelJoined(channel, uid, elapsed);
                    }
                });
            }
        }

        @Override
        public void onConnectionInterrupted() {
            if (getView() != null) {
                AppContext.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onConnectionInterruptedNotice();
                    }
                });
            }
        }

        // A lost connection arms the 60 s reconnect timeout; a later join or rejoin callback
        // cancels it, otherwise the call is hung up.
        @Override
        public void onConnectionLost() {
            if (getView() != null) {
                AppContext.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        startReconnectTimeout();
                    }
                });
            }
        }

        @Override
        public void onUserJoined(final int uid, final int elapsed) {
            if (getView() != null) {
                AppContext.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onRemoteUserJoined(uid, elapsed);
                    }
                });
            }
        }

        @Override
        public void onUserOffline(final int uid, final int reason) {
            if (getView() != null) {
                AppContext.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onRemoteUserOffline(uid, reason);
                    }
                });
            }
        }

        // An engine-level rejoin only clears the key request and cancels the reconnect timeout; it
        // does not restart the clocks or the calling scene.
        @Override
        public void onRejoinChannelSuccess(final String channel, final int uid, final int elapsed) {
            if (getView() != null) {
                AppContext.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onChannelRejoined(channel, uid, elapsed);
                    }
                });
            }
        }

        @Override
        public void onLeaveChannel(final RtcStats stats) {
            if (getView() != null) {
                AppContext.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onLeaveChannelStats(stats);
                    }
                });
            }
        }

        // Every engine error goes to handleError, which acts on two codes and ignores the rest.
        @Override
        public void onError(final int err) {
            if (getView() != null) {
                AppContext.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleError(err);
                    }
                });
            }
        }
    };

    /**
     * When this fires while the fragment is still added, it shows the calling-failed toast and
     * hangs up without keeping the activity. It is armed by startReconnectTimeout and cancelled by
     * onChannelJoined, onChannelRejoined and onDestroyView.
     */
    protected DelayedHandler callingTimeoutTimer = new DelayedHandler(new RepeatableTask() {
        @Override
        public boolean tick() {
            if (isAdded()) {
                Toast.makeText(getContext(), getString(R.string.calling_failed), Toast.LENGTH_LONG).show();
                hangUp(false);
            }
            return false;
        }
    }, false);

    /**
     * Once true, hangUp returns without doing anything. It is set on each path that ends the
     * screen: the direct end, the dismissal of the rating or income dialog, the hold confirmation,
     * and failed hang-up results.
     */
    protected boolean callFinished;
    /**
     * Non-null means the hang-up request has already been sent. The end, hold and calling-result
     * paths test it to choose between a full hangUp and just leaving the page.
     */
    protected HangUpRequest callScene;
    protected TimeUpdater timeUpdater = new TimeUpdater();

    /**
     * Copied from each successful CallingScene response; it picks the free-call label over the
     * price, and the free-time hint over the balance hint.
     */
    private boolean freeCall;
    private long freeEndTime;
    private PowerManager powerManager;
    /**
     * Held while the speakerphone is off so the screen turns off near the ear. It is released in
     * onStop, onDestroyView and when the speaker turns on.
     */
    private PowerManager.WakeLock proximityLock;
    /**
     * The running CallingScene, kept so hangUp can remove it from the queue and onResult can read
     * its backoff on failure.
     */
    private CallingScene channelScene;

    /**
     * Called only from a fresh join in onChannelJoined. Its results reach onResult through the
     * type-24 branch; each call replaces the stored reference.
     */
    private void startChannelScene() {
        channelScene = new CallingScene(channelName, Integer.MAX_VALUE);
        NetSceneQueue.getInstance().runScene(channelScene);
    }

    /**
     * Means that the call on our side is connected.
     */
    protected boolean callConnected;

    /**
     * Runs when balanceCheckTimer fires. It acts only on the user side, with checks enabled, and
     * at least 59 s after the previous check. It then re-arms the timer 60 s ahead and plays the
     * no-balance sound. The 1 s gap lets a timer firing slightly early still pass: 59 500 ms ≥ 59
     * 000 ms.
     */
    private void checkBalance() {
        if (isUserSide() && balanceCheckEnabled && Clock.now() - lastBalanceCheckTime >= 59 * 1000) {
            lastBalanceCheckTime = Clock.now();
            // restart the timer.
            balanceCheckTimer.schedule(60 * 1000);
            SoundPoolManager.getInstance().playMusic(getMainActivity(), R.raw.no_balance, 0);
        }
    }

    /**
     * A resumed fragment leaves the page at once. Otherwise the end is reported through a dialog
     * whose exit button finishes the work.
     */
    private void endCall() {
        if (isResumed()) {
            // back to the previous page.
            getMainActivity().getFragmentNavigator().popBack();
        } else {
            // Show a dialog telling that the call has ended
            showCallEndDialog();
        }
    }

    /**
     * The nickname falls back to the "other side" string when the callee is not in the local user
     * table. On exit, a call with no hang-up request yet goes through the full hangUp; otherwise
     * only the page is left.
     */
    private void showCallEndDialog() {
        Anchor anchor = DatabaseManager.getInstance().getUserTable().getUser(calleeId);
        getMainActivity().showAlertDialog(getString(R.string.call_end), getString(R.string.call_end_msg, anchor == null ? getString(R.string.other_side) : anchor.nickname),
                getString(R.string.exit), "", false, new Runnable() {
                    @Override
                    public void run() {
                        if (callScene == null) {
                            hangUp(false);
                        } else {
                            // back to the previous page.
                            getMainActivity().getFragmentNavigator().popBack();
                        }
                    }
                }, null);
    }

    /**
     * True from a leave-for-new-key until the matching join. It tells onChannelJoined that the
     * join is a rejoin, so the start time, calling scene and ticker are not restarted.
     */
    private boolean leavingChannel = false;

    /**
     * Fetches a fresh channel key through a ChannelKeyRequest. Only one request runs at a time
     * (dynamicKeyScene != null blocks a second), and nothing happens without a channel name. With
     * isLeave, the channel is left first and rejoined with the new key once the result arrives
     * (with the old key when none comes). Otherwise the key is renewed in place.
     */
    private void requestChannelKey(boolean isLeave) {
        if (dynamicKeyScene != null || TextUtils.isEmpty(channelName)) {
            return;
        }
        leavingChannel = isLeave;
        if (isLeave) {
            AgoraManager.getInstance().getEngine().leaveChannel();
        }
        dynamicKeyScene = new ChannelKeyRequest(channelName);
        NetSceneQueue.getInstance().runScene(dynamicKeyScene);
    }

    /**
     * Code 110 leaves and rejoins with a new key, and code 109 renews the key in place; every
     * other code is ignored.
     */
    public void handleError(int errorCode) {
        if (errorCode == 110 || errorCode == 109) {
            requestChannelKey(errorCode == 110);
        }
    }

    /**
     * Does nothing here; it is reached on the main thread from the engine's user-joined callback.
     */
    public void onRemoteUserJoined(int uid, int elapsed) {
    }

    /**
     * Does nothing here; it is reached on the main thread from the engine's user-offline callback.
     */
    public void onRemoteUserOffline(int uid, int reason) {
    }

    /**
     * Only the user side toggles the alert; on the other side its visibility is left as the layout
     * set it.
     */
    private void setAlertVisible(boolean show) {
        if (isUserSide()) {
            alertText.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Matches the result against stored request objects first: the callee profile, then the
     * hang-up on paid calls, then the key request. Only after those does it fall back to the
     * type-24 calling results, so a stored request is never read as a calling response.
     */
    @Override
    public void onResult(int errType, int errCode, String errMsg, RequestDispatcher call) {
        boolean handled = false;
        // The profile result is not read directly; the views are refreshed from the callee record
        // that the request stored in the local table.
        if (call == userInfoScene) {
            if (errType == 0) {
                updateCalleeInfo(DatabaseManager.getInstance().getUserTable().getUser(calleeId));
            }
        } else if (isPaidCall() && call == callScene) {
            // Closes the income progress dialog that hangUp opened for paid calls.
            getMainActivity().dismissProgressDialog();

            if (errType == 0) {
                CallModels.HangUpResponse response = callScene.spec.response.result;
                // A successful response without a result keeps the screen open, and callFinished
                // stays false.
                if (response.hasResult()) {
                    if (response.getResult().getRcode() == 0) {
                        // On rcode 0 the income dialog is shown, and its dismissal leaves the
                        // page; any other rcode ends the call directly.
                        showIncomeDialog(response.getIncome(), response.getGiftsList());
                    } else {
                        callFinished = true;
                        endCall();
                    }
                }
            } else {
                // A transport failure still ends the call, but endCall runs only while the
                // fragment is added because it needs the activity.
                callFinished = true;
                if (isAdded()) {
                    endCall();
                }
            }
        } else if (call == dynamicKeyScene) {
            // The new key is used only when rcode is 0 and the response's channel equals the
            // current channelName; otherwise handled stays false.
            if (errType == 0) {
                CallModels.DynamicKeyResponse result = dynamicKeyScene.request.response.result;
                if (result.hasResult() && result.getResult().getRcode() == 0) {
                    if (channelName != null && channelName.equals(result.getChannel())) {
                        channelKey = result.getChannelKey();
                        if (leavingChannel) {
                            // On the leave path, success means the rejoin was accepted
                            // (joinChannel ≥ 0). The request field then stays set until
                            // onChannelJoined clears it.
                            handled = joinChannel() >= 0;
                        } else {
                            handled = AgoraManager.getInstance().getEngine().renewChannelKey(channelKey) >= 0;
                        }
                        AppLog.info("ChatFragment ITDynamicKeyScene isRenewKey = %s", handled);
                    }
                }
            }
            // Clearing the field allows a later retry. After a successful rejoin it stays set until
            // the join callback clears it, so duplicate requests are blocked meanwhile; a key
            // renewed in place gets no callback, so it is cleared at once.
            if (!handled || !leavingChannel) {
                dynamicKeyScene = null;
                // The channel was left for this key: without a new one it is joined again with the
                // key at hand, and onChannelJoined ends the rejoin.
                if (leavingChannel) {
                    joinChannel();
                }
            }
        } else if (call.getType() == 24) {
            if (errType == 0) {
                CallModels.CallingResponse response = (CallModels.CallingResponse) ((GenericResponse) ((CallingScene) call).request.getResponse()).result;
                if (response.hasResult()) {
                    AppLog.debug("ChatFragment ITCallingScene rcode = %s, isPush = %s, channel = %s, channel = %s", response.getResult().getRcode(), call.isSilent(), channelName, response.getChannel());
                    // A response is dropped when there is no current channel or when its channel
                    // differs from the current one.
                    if (channelName == null || !channelName.equals(response.getChannel())) {
                        return;
                    }
                    switch (response.getResult().getRcode()) {
                        // Syncs every clock from the server. Example: timeLeft 300 000 and
                        // callTime 65 000 at time T give balanceEndTime T+300 000 and
                        // callStartTime T−65 000, so the display shows 65 s elapsed and keeps
                        // counting. Clearing prefix removes the waiting text.
                        case 0:
                            setAlertVisible(response.getUiAlert());
                            freeCall = response.getIsFree();
                            if (freeCall) {
                                priceView.setVisibility(View.GONE);
                                freeCallView.setVisibility(View.VISIBLE);
                            } else {
                                priceView.setVisibility(View.VISIBLE);
                                freeCallView.setVisibility(View.GONE);
                            }
                            balanceEndTime = Clock.now() + response.getTimeLeft();
                            callStartTime = Clock.now() - response.getCallTime();
                            freeEndTime = Clock.now() + response.getFreeTimeLeft();
                            timeUpdater.prefix = "";
                            // Only the first success reveals the speaker button and restarts the
                            // ticker; later ones just refresh the clocks.
                            if (!callConnected) {
                                // first start
                                callConnected = true;
                                speakerBtn.setVisibility(View.VISIBLE);
                                startTimeUpdates();
                            }
                            AppLog.debug("ChatFragment ITCallingScene isFree = %s, uiAlert = %s, audioAlert = %s, timeLeft = %s, callTime = %s, freeTimeLeft = %s",
                                    response.getIsFree(), response.getUiAlert(), response.getAudioAlert(), response.getTimeLeft(), response.getCallTime(), response.getFreeTimeLeft());
                            // Returning here skips the server-message toast below.
                            return;

                        // For rcodes 1 to 3, balance checks are disabled and the call is hung up
                        // unless a hang-up was already sent; then the server message is toasted.
                        case 1:
                        case 2:
                        case 3:
                            balanceCheckEnabled = false;
                            if (callScene == null) {
                                hangUp(false);
                            }
                            break;

                        // Rcode 4 is ignored entirely, with no toast.
                        case 4:
                            return;

                        // Any other rcode only shows the server message, if there is one.
                        default:
                            break;
                    }

                    if (!TextUtils.isEmpty(response.getResult().getMessage())) {
                        Toast.makeText(getMainActivity(), response.getResult().getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            } else if (channelScene != null && channelScene.backoffMillis < 15 * 1000) {
                hangUp(false);
            }
        }
    }

    /**
     * Redraws the elapsed time and reposts itself every 1000 ms on timeInfoText until
     * startTimeUpdates or stopTimeUpdates removes it. prefix is placed before the elapsed time; it
     * holds the waiting text after a fresh join and is cleared by the first calling success.
     */
    protected class TimeUpdater implements Runnable {
        public String prefix;

        @Override
        public void run() {
            if (callConnected) {
                // Both values are milliseconds remaining from now; when one is 0 or less, the
                // alert keeps its last text.
                long timeLeft = balanceEndTime - Clock.now();
                long freeTimeLeft = freeEndTime - Clock.now();
                AppLog.debug("ITCallingScene timeleft = %s, maxFreeStopTime = %s", timeLeft, freeTimeLeft);
                if (freeCall) {
                    if (freeTimeLeft > 0) {
                        //如果是VIP 账号, 加入文本信息提示，关于立即充值
                        if (DatabaseManager.getInstance().getSessionTable().getUser().isVerified()) {
                            // The hint names the callee's price, so it waits for the callee's record.
                            Anchor callee = DatabaseManager.getInstance().getUserTable().getUser(calleeId);
                            if (callee != null) {
                                alertText.setText(getString(R.string.alert_vip_free_time_no_enough, DateFormatUtils.formatDuration(freeTimeLeft),
                                        (int) callee.unitPrice));
                                alertText.append(rechargeHint);
                            }
                        } else {
                            alertText.setText(getString(R.string.alert_user_free_time_no_enough, DateFormatUtils.formatDuration(freeTimeLeft)));
                            alertText.append(vipHint);
                        }

                    }
                } else {
                    if (timeLeft > 0) {
                        alertText.setText(getString(R.string.alert_user_balance_no_enough, DateFormatUtils.formatDuration(timeLeft)));
                        alertText.append(rechargeHint);
                    }
                }
            }

            // Before the first CallingScene success this counts from the local join time;
            // afterwards it counts from the server-corrected start.
            long timeFromStart = Clock.now() - callStartTime;
            timeInfoText.setText((prefix == null ? "" : prefix) + DateFormatUtils.formatDuration(timeFromStart));
            // Reposting from inside run keeps the loop going. startTimeUpdates removes any pending
            // post first, so only one loop runs at a time.
            timeInfoText.postDelayed(this, 1000);
        }
    }

    /**
     * Built in onCreateView; clicking it opens BalanceFragment.
     */
    private SpannableString rechargeHint;
    /**
     * Calls checkBalance when it fires; checkBalance re-arms it.
     */
    private DelayedHandler balanceCheckTimer = new DelayedHandler(new RepeatableTask() {
        @Override
        public boolean tick() {
            checkBalance();
            return false;
        }
    }, false);
    /**
     * Built in onCreateView; clicking it opens VipFragment.
     */
    private SpannableString vipHint;
    /**
     * Kept so onDestroyView can dismiss the dialog if it is still showing.
     */
    private DialogController holdDialog;
    private DialogController ratingDialog;

    /**
     * The dismiss listener marks the call finished and leaves the page only while the fragment is
     * added.
     */
    protected void showIncomeDialog(int money, List<String> gifts) {
        ChatIncomeDialog dlg = new ChatIncomeDialog(getMainActivity(), money, gifts);
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (isAdded()) {
                    callFinished = true;
                    // back to the previous page.
                    getMainActivity().getFragmentNavigator().popBack();
                }
            }
        });

        incomeDialog = new DialogController(getMainActivity(), dlg);
        incomeDialog.show();
    }

    private DialogController incomeDialog;
    /**
     * Cleared by calling rcodes 1 to 3 and by onDestroyView; checkBalance does nothing while it is
     * false.
     */
    private boolean balanceCheckEnabled;
    /**
     * Time of the last balance check that passed; checkBalance compares against it to keep the 59
     * s spacing.
     */
    private long lastBalanceCheckTime;

    /**
     * The anchor must be non-null. Its cover field is loaded as the background, blurred with
     * radius 100, then copied back into the source bitmap and the temporary bitmap recycled. Its
     * portrait field is the portrait URI.
     */
    protected void updateCalleeInfo(Anchor anchor) {
        ImageLoader.load(Uri.parse(anchor.cover), chatBlurBg, new BasePostprocessor() {
            @Override
            public void process(Bitmap sourceBitmap) {
                Bitmap blurBitmap = FastBlur.blur(sourceBitmap, 100);
                Bitmaps.copyBitmap(sourceBitmap, blurBitmap);
                if (!blurBitmap.isRecycled()) {
                    blurBitmap.recycle();
                }
            }
        }, -1, -1, null);
        portraitView.setImageURI(anchor.portrait);
        // The price is taken from the callee on the user side and from the logged-in user's own
        // record otherwise, and is cast to int for the text.
        if (isUserSide()) {
            priceView.setText(getResources().getString(R.string.price_text, (int) anchor.unitPrice));
        } else {
            priceView.setText(getResources().getString(R.string.price_text, (int) DatabaseManager.getInstance().getSessionTable().getUser().unitPrice));
        }

        // The authentication badge is set only when the callee has one; otherwise the view is left
        // as it was.
        if (anchor.authentication != null) {
            authenticationView.setImageURI(anchor.authentication.icon);
        }
        updateFavoriteButton();
        waitForAnchorAnswerView.setAnchor(anchor);
    }

    /**
     * Removes any pending tick so only one loop runs, resets the text, and schedules the first
     * tick after 1 s. It does nothing when the view is not bound.
     */
    protected void startTimeUpdates() {
        if (timeInfoText != null) {
            timeInfoText.removeCallbacks(timeUpdater);
            timeInfoText.setText("00:00");
            timeInfoText.postDelayed(timeUpdater, 1000);
        }
    }

    /**
     * Stops the repeating tick; the text keeps its last value.
     */
    protected void stopTimeUpdates() {
        if (timeInfoText != null) {
            timeInfoText.removeCallbacks(timeUpdater);
        }
    }

    /**
     * Relation type 1 between the session user and the callee selects the follow icon; a user who
     * is not logged in always sees the unfollow icon.
     */
    private void updateFavoriteButton() {
        if (DatabaseManager.getInstance().getSessionTable().isLoggedIn()) {
            if (DatabaseManager.getInstance().getUserRelationTable().hasRelation(DatabaseManager.getInstance().getSessionTable().getUid(), calleeId, 1)) {
                favoriteBtn.setImageResource(R.drawable.a_ic_userchat_follow);
            } else {
                favoriteBtn.setImageResource(R.drawable.a_ic_userchat_unfollow);
            }
        } else {
            favoriteBtn.setImageResource(R.drawable.a_ic_userchat_unfollow);
        }
    }

    public void onLeaveChannelStats(IRtcEngineEventHandler.RtcStats stats) {
    }

    /**
     * Marks the sound manager as in-call, cancels the reconnect timeout and closes the joining
     * progress dialog. On a rejoin for a new key it only clears the key request and the flag. On a
     * fresh join it resets the start time, shows the waiting prefix, and starts the calling scene,
     * the ticker and the gift target.
     */
    public void onChannelJoined(String channel, int uid, int elapsed) {
        AppLog.debug("ChatFragment onJoinChannelSuccess channel = %s", channel);
        SoundPoolManager.getInstance().setInCalling(true);

        callingTimeoutTimer.cancel();
        getMainActivity().dismissProgressDialog();

        if (leavingChannel) {
            dynamicKeyScene = null;
            leavingChannel = false;
        } else {
            callStartTime = Clock.now();
            timeUpdater.prefix = getString(R.string.wait_for_other_join_channel);
            startChannelScene();
            startTimeUpdates();
            giftAndSendView.setTarget(fragmentChatLayout,calleeId,channelName );
        }
    }

    @Override
    public void onStatusChanged(boolean hasActivity) {
        // Nothing is sent while the fragment is hidden.
        if (!isHidden()) {
            if (callScene == null || hasActivity) {
                // Keep a foreground notification while chatting.
                Anchor anchor = DatabaseManager.getInstance().getUserTable().getUser(calleeId);
                if (anchor != null) {
                    // Started only while the call is still live (callScene == null), stopped
                    // (app in front) whatever the call's state; the anchor must be known.
                    getMainActivity().startService(ForegroundService.createIntent(getMainActivity(), hasActivity, 0x100002,
                            getString(R.string.notification_chatting, anchor.nickname), 4));
                }
            }
        }
    }

    /**
     * A touch outside the open gift panel closes it; the event is passed to super either way.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (giftAndSendView.isGiftPanelVisible() && !DisplayUtils.isPointInView(giftAndSendView, event.getX(), event.getY())) {
            giftAndSendView.toggleVisibility();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Tears down in order: stops the ticker and balance timer, removes the calling scene, leaves
     * the channel, then sends the hang-up request once. With keepActivity false, a user-side call
     * longer than 120 s gets the rating dialog (150 s yes, 90 s no). Failing that, a paid call
     * with a start time waits for the income result. Any other case, including keepActivity true,
     * ends at once. It returns leaveChannel's result, or 0 when the call was already finished.
     */
    public int hangUp(boolean keepActivity) {
        int res = 0;
        if (!callFinished) {
            stopTimeUpdates();
            balanceCheckTimer.cancel();
            if (channelScene != null) {
                NetSceneQueue.getInstance().removeScene(channelScene);
                channelScene = null;
            }
            SoundPoolManager.getInstance().setInCalling(false);

            res = AgoraManager.getInstance().getEngine().leaveChannel();
            if (callScene == null) {
                // The fragment's arguments must be set; a missing call_time key gives 0.
                callScene = new HangUpRequest(calleeId, channelName, getArguments().getLong("call_time"));

                NetSceneQueue.getInstance().runScene(callScene);
            }

            if (!keepActivity && !ratingShown && isUserSide() && callStartTime > 0 && (Clock.now() - callStartTime > 120 * 1000)) {
                ratingShown = true;
                showRatingDialog();
            } else if (!keepActivity && isPaidCall() && callStartTime > 0) {
                getMainActivity().showProgressDialog(getString(R.string.geting_chat_income), true, 500);
            } else {
                callFinished = true;
                endCall();
            }
        }
        return res;
    }

    public void onChannelRejoined(String channel, int uid, int elapsed) {
        dynamicKeyScene = null;
        callingTimeoutTimer.cancel();
    }

    /**
     * False here; when true, hangUp waits for the hang-up result and onResult shows the income
     * dialog.
     */
    protected boolean isPaidCall() {
        return false;
    }

    /**
     * Subscribes to the queue's result types so onResult receives them; unregisterListeners must
     * remove the same set.
     */
    @Override
    protected void registerListeners() {
        NetSceneQueue.getInstance().registerListener(1, this);
        NetSceneQueue.getInstance().registerListener(7, this);
        NetSceneQueue.getInstance().registerListener(24, this);
        NetSceneQueue.getInstance().registerListener(50, this);
        StatusMonitor.addListener(this);
        chatList.registerListener();
        giftAndSendView.registerEvents();
    }

    @Override
    protected void unregisterListeners() {
        NetSceneQueue.getInstance().unregisterListener(1, this);
        NetSceneQueue.getInstance().unregisterListener(7, this);
        NetSceneQueue.getInstance().unregisterListener(24, this);
        NetSceneQueue.getInstance().unregisterListener(50, this);
        StatusMonitor.removeListener(this);
        chatList.unregisterListener();
        giftAndSendView.unregisterEvents();
    }

    @Override
    protected void initData() {
        giftAndSendView.requestGiftList();
    }

    /**
     * The callee request is stored so onResult can refresh the views; the session user's own
     * profile request is not tracked.
     */
    protected void requestCallScenes() {
        userInfoScene = new UserProfileRequest(calleeId, "");
        NetSceneQueue.getInstance().runScene(userInfoScene);
        NetSceneQueue.getInstance().runScene(new UserProfileRequest(DatabaseManager.getInstance().getSessionTable().getUid(), ""));
    }

    /**
     * Reached from the waiting view's options button; it asks before ending, as the back key does.
     */
    @Override
    public void onHoldNotice() {
        showHoldDialog();
    }

    @Override
    public void onSpeakerKeyPressed() {
        toggleSpeaker();
    }

    /**
     * Flips the engine's speakerphone, then refreshes the icon, the waiting view and the proximity
     * lock to match.
     */
    private void toggleSpeaker() {
        if (AgoraManager.getInstance().getEngine().isSpeakerphoneEnabled()) {
            AgoraManager.getInstance().getEngine().setEnableSpeakerphone(false);
        } else {
            AgoraManager.getInstance().getEngine().setEnableSpeakerphone(true);
        }
        updateSpeakerButton();
    }

    /**
     * proximityLock must already exist, which onCreate ensures; speaker on releases the lock, and
     * speaker off acquires it unless it is already held.
     */
    private void updateSpeakerButton() {
        if (AgoraManager.getInstance().getEngine().isSpeakerphoneEnabled()) {
            speakerBtn.setImageResource(R.mipmap.a_ic_userchat_loudspeaking_normal);
            waitForAnchorAnswerView.setSpeakerOn(true);
            if (proximityLock.isHeld()) {
                proximityLock.release();
            }
        } else {
            speakerBtn.setImageResource(R.mipmap.a_ic_userchat_loudspeaking_disabled);
            waitForAnchorAnswerView.setSpeakerOn(false);
            // keep screen off when near ear when speaker phone is off.
            if (!proximityLock.isHeld()) {
                proximityLock.acquire();
            }
        }
    }

    /**
     * Confirming ends the call: with no hang-up sent yet it runs the full hangUp, otherwise it
     * marks the call finished and leaves the page. Cancelling does nothing.
     */
    protected void showHoldDialog() {
        holdDialog = getMainActivity().showAlertDialog(getString(R.string.hold), getString(R.string.hold_msg), getString(R.string.ok), getString(R.string.cancel), true,
                new Runnable() {
                    @Override
                    public void run() {
                        if (callScene == null) {
                            hangUp(false);
                        } else {
                            callFinished = true;
                            if (isAdded()) {
                                // back to the previous page.
                                getMainActivity().getFragmentNavigator().popBack();
                            }
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        // do nothing
                    }
                });
    }

    /**
     * The dismiss listener marks the call finished and leaves the page only while the fragment is
     * added.
     */
    protected void showRatingDialog() {
        RatingDialog dlg = new RatingDialog(getMainActivity(), calleeId);
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (isAdded()) {
                    callFinished = true;
                    // back to the previous page.
                    getMainActivity().getFragmentNavigator().popBack();
                }
            }
        });

        ratingDialog = new DialogController(getMainActivity(), dlg);
        ratingDialog.show();
    }

    /**
     * Always consumes the back key: an open gift panel is closed first, otherwise the hold dialog
     * asks before ending.
     */
    @Override
    public boolean handleBackPress() {
        if (giftAndSendView.isGiftPanelVisible()) {
            giftAndSendView.toggleVisibility();
        } else {
            showHoldDialog();
        }
        return true;
    }

    /**
     * Without a channel name it returns -1000 and touches neither the engine nor the UI. Otherwise
     * it shows a progress dialog, which onChannelJoined closes on success, or which is closed at
     * once when the engine returns a negative result.
     */
    public int joinChannel() {
        int res;
        if (TextUtils.isEmpty(channelName)) {
            res = -1000;
        } else {
            getMainActivity().showProgressDialog(getString(R.string.joining_channel), false, 1000);
            res = AgoraManager.getInstance().getEngine().joinChannel(channelKey, channelName, null, 0);
            if (res < 0) {
                getMainActivity().dismissProgressDialog();
            }
        }
        return res;
    }

    /**
     * False here; when true it enables the alert text, balance checks, the callee's price and the
     * rating dialog.
     */
    protected boolean isUserSide() {
        return false;
    }

    /**
     * Compared by identity in onResult; while dynamicKeyScene is non-null, new key requests are
     * refused.
     */
    private UserProfileRequest userInfoScene;
    private ChannelKeyRequest dynamicKeyScene;

    @OnClick({R.id.open_gif_btn, R.id.portrait_view, R.id.favorite_btn, R.id.right_btn, R.id.speaker_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.portrait_view:
                getMainActivity().showFragment(null, UserPopupFragment.newInstance(calleeId, false), true);
                break;
            case R.id.favorite_btn:
                // Requests the opposite of the current follow relation; the button is disabled
                // while the request runs, and the icon is refreshed only on success.
                UserActions.setFavorite(this, calleeId, !DatabaseManager.getInstance().getUserRelationTable().hasRelation(DatabaseManager.getInstance().getSessionTable().getUid(), calleeId, 1),
                        new UserActions.ActionCallback() {
                            @Override
                            public void onStart(RequestDispatcher call) {
                                favoriteBtn.setEnabled(false);

                            }

                            @Override
                            public void onFinish(RequestDispatcher call) {
                                favoriteBtn.setEnabled(true);
                            }

                            @Override
                            public void onSuccess(RequestDispatcher call) {
                                updateFavoriteButton();
                            }
                        });
                break;
            case R.id.speaker_btn:
                toggleSpeaker();
                break;
            case R.id.right_btn:
                showHoldDialog();
                break;
            case R.id.open_gif_btn:
                giftAndSendView.toggleVisibility();
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
//        调用父类方法
        super.onCreate(savedInstanceState);
        // The engine handler is added before any view exists, but its callbacks drop events until
        // getView() is non-null.
        AgoraManager.getInstance().addHandler(engineEventHandler);
        myUserId = DatabaseManager.getInstance().getSessionTable().getUid();

        powerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        // Only created here; it is acquired later by updateSpeakerButton or onStart when the
        // speaker is off.
        proximityLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "Proximity Off Wake Lock");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // createContentView must return the layout, because binding and every view call below
        // depend on it.
        View view = createContentView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        waitForAnchorAnswerView.setOnOptionsBtnClickListener(this);
        initViews();

        // Runs after binding so the speaker icon and proximity lock match the engine's current
        // speakerphone state.
        updateSpeakerButton();
        // Needed so the clickable spans appended to the alert text receive taps.
        alertText.setMovementMethod(LinkMovementMethod.getInstance());
        rechargeHint = TextHelper.createClickableText(getContext(), getString(R.string.click_to_recharge), R.color.n_d3ab66_p_e0bb7a_x_3c3c3c_color_list,
                new Runnable() {
                    @Override
                    public void run() {
                        getMainActivity().showFragment(null, BalanceFragment.newInstance(), true);
                    }
                });
        vipHint = TextHelper.createClickableText(getContext(), getString(R.string.click_to_be_vip), R.color.n_d3ab66_p_e0bb7a_x_3c3c3c_color_list,
                new Runnable() {
                    @Override
                    public void run() {
                        getMainActivity().showFragment(null, VipFragment.newInstance(), true);
                    }
                });

        giftAndSendView.setOnGiftGridViewOpenedListener(new GiftsAndSendView.GiftGridViewListener() {

            // One controller per listener, tying the gift button to the panel's expanded state.
            GiftGridController gridController = new GiftGridController(openGifBtn, giftAndSendView);

            @Override
            public void onGiftGridViewOpened() {

                // When the panel has not been measured yet, the parent is measured with AT_MOST
                // its current size so the panel has dimensions before the grid is expanded.
                if (giftAndSendView.getMeasuredWidth() == 0 || giftAndSendView.getMeasuredHeight() == 0) {
                    ViewGroup parent = (ViewGroup) giftAndSendView.getParent();
                    if (parent != null) {
                        parent.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.AT_MOST),
                                View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.AT_MOST));
                    }
                }
                gridController.setExpanded(true);
            }

            @Override
            public void onGiftGridViewClosed() {
                gridController.setExpanded(false);
            }
        });
        chatList.init(calleeId);
        return view;
    }

    /**
     * Returns null here; an overriding class must supply the layout for onCreateView to bind.
     */
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /**
     * Hook called right after binding and listener setup, before the speaker state and hints are
     * prepared.
     */
    protected void initViews() {
    }

    @Override
    public void onDestroyView() {
        // Cancels timers, removes the engine handler, dismisses any open dialogs and releases the
        // wake lock before the view goes away, so no callback or dialog outlives the view.
        callingTimeoutTimer.cancel();
        AgoraManager.getInstance().removeHandler(engineEventHandler);
        if (holdDialog != null && holdDialog.isShowing()) {
            holdDialog.dismiss();
        }
        if (ratingDialog != null && ratingDialog.isShowing()) {
            ratingDialog.dismiss();
        }
        if (incomeDialog != null && incomeDialog.isShowing()) {
            incomeDialog.dismiss();
        }
        balanceCheckEnabled = false;
        balanceCheckTimer.cancel();
        if (proximityLock.isHeld()) {
            proximityLock.release();
        }

        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-acquires the lock that onStop released, but only while the speakerphone is off.
        if (!proximityLock.isHeld() && !AgoraManager.getInstance().getEngine().isSpeakerphoneEnabled()) {
            proximityLock.acquire();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (proximityLock.isHeld()) {
            proximityLock.release();
        }
    }

    /**
     * Arms the one-shot calling timeout 60 s ahead; re-arming restarts the wait.
     */
    public void startReconnectTimeout() {
        callingTimeoutTimer.schedule(60 * 1000);
    }

    /**
     * Does nothing here; it is reached on the main thread when the engine reports an interrupted
     * connection.
     */
    public void onConnectionInterruptedNotice() {
    }

    /**
     * The screen counts as full screen only while the gift panel is visible.
     */
    @Override
    public boolean isFullScreen() {
        return giftAndSendView.isGiftPanelVisible();
    }
}
