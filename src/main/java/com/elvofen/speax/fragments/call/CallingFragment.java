/*
 * Runs the caller's side of an outgoing call while the called anchor has not yet answered. It
 * rings and shows the waiting view, then counts down once a second from the time-out. It also
 * re-sends a WaitAnswerRequest every few seconds. Replies arrive in onResult for scene types 6
 * (answer push) and 8 (poll reply). A success reply with matching user and anchor ids stops the
 * ring and countdown and joins the channel. An error reply or an expired countdown hangs up. The
 * countdown, the channel fields and the inherited callStartTime are the state these paths share.
 */
package com.elvofen.speax.fragments.call;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.elvofen.speax.R;
import com.elvofen.speax.audio.SoundPoolManager;
import com.elvofen.speax.common.ui.DateFormatUtils;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.proto.CallModels;
import com.elvofen.speax.h.message.Anchor;
import com.elvofen.speax.protocol.request.WaitAnswerRequest;
import com.elvofen.speax.protocol.request.CallAnsweredPushHandler;
import com.elvofen.speax.response.ChannelResult;
import com.elvofen.speax.response.GenericResponse;
import com.elvofen.speax.scene.NetSceneQueue;
import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.ResultCallback;
import com.elvofen.speax.util.AppLog;

public class CallingFragment extends ChatFragment implements ResultCallback {


    /**
     * Loaded in onCreate from the user table by calleeId; its id is what poll requests carry and
     * what every answer reply is matched against.
     */
    private  Anchor anchorInfo;

    /**
     * Milliseconds left before giving up; onCreate replaces it with the "time_out" argument, which
     * falls back to the same 20000.
     */
    private int remainingTime = 20 * 1000;

    /**
     * waitTime must be in milliseconds, since the countdown subtracts 1000 per one-second tick;
     * onCreate reads the anchor id and time-out back, so the fragment needs these arguments.
     */
    public static CallingFragment newInstance(long anchorId, int waitTime, long callTime) {

        Bundle args = new Bundle();
        args.putLong("call_anchor_id", anchorId);
        args.putInt("time_out",waitTime);
        args.putLong("call_time",callTime);
        CallingFragment fragment = new CallingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat, container, false);
    }

    @Override
    protected void initViews() {

        waitForAnchorAnswerView.setVisibility(View.VISIBLE);
        waitForAnchorAnswerView.start();
        updateCalleeInfo(anchorInfo);
        rightBtn.setImageResource(R.drawable.a_ic_userchat_hold);
        timeInfoText.setText(getString(R.string.calling, DateFormatUtils.formatDuration(remainingTime)));
        waitForAnchorAnswerView.setTimeOutText(getString(R.string.calling, DateFormatUtils.formatDuration(remainingTime)));
        // Runs the first tick at once; each tick then re-posts itself on timeInfoText every 1000
        // ms until its callbacks are removed.
        countdownTask.run();
    }



    @Override
    public void onResult(int errType, int errCode, String errMsg, RequestDispatcher dispatcher) {
        super.onResult(errType, errCode, errMsg, dispatcher);
        if(errType == 0) {
            switch (dispatcher.getType()) {
                case 6:
                    {
                        // Type 6 is assumed to come only from a CallAnsweredPushHandler wrapping a
                        // GenericResponse; any other dispatcher with that type would fail this
                        // cast.
                        GenericResponse response = (GenericResponse) ((CallAnsweredPushHandler)dispatcher).request.getResponse();
                        CallModels.ChannelResponse reply = (CallModels.ChannelResponse)response.result;
                        if(reply.hasBaseReply()) {
                            AppLog.info("UserChatFragment end GetChannel rcode = %s, isPush = %s", reply.getBaseReply().getRcode(), dispatcher.isSilent());
                            switch (reply.getBaseReply().getRcode()) {
                                case 0:
                                {
                                    final long toUserId = reply.getToUserId();
                                    final long sessionUid = DatabaseManager.getInstance().getSessionTable().getUid();
                                    AppLog.info("UserChatFragment end toUserId = %s, sessionUid = %s", toUserId, sessionUid);
                                    // A reply addressed to another user is only reported; the call
                                    // is not hung up and the countdown keeps running.
                                    if(toUserId != sessionUid) {
                                        Toast.makeText(getActivity(), String.format("UserId is not myself. toUserId: %s, sessionUid: %s", toUserId, sessionUid), Toast.LENGTH_SHORT).show();
                                        return ;
                                    }
                                    handleChannelReply(reply.getAnchorId(), reply.getChannel(), reply.getChannelKey());
                                    break;
                                }
                                // Any non-zero rcode shows the server's message and ends the call.
                                default:
                                    Toast.makeText(getActivity(), reply.getBaseReply().getMessage(), Toast.LENGTH_SHORT).show();
                                    hangUp(false);
                                    break;
                            }
                        }


                        break;
                    }
                // Reply to the repeated WaitAnswerRequest poll; rcode 1 means still waiting and only
                // refreshes the calling tips.
                case 8:
                    ChannelResult response = (ChannelResult) ((WaitAnswerRequest) dispatcher).request.getResponse();
                    CallModels.ChannelInfoResponse reply = response.result;
                    if(reply.hasBaseReply()) {
                        AppLog.info("UserChatFragment end GetChannel rcode = %s, isPush = %s", reply.getBaseReply().getRcode(), dispatcher.isSilent());
                        switch (reply.getBaseReply().getRcode()) {
                            // Leaves the countdown running, so the next poll or the time-out
                            // decides the outcome.
                            case 1 : {
                                waitForAnchorAnswerView.setCallingTipsText(reply.getCallingTips());
                                break;
                            }
                            case 0: {
                                handleChannelReply(reply.getAnchorId(), reply.getChannel(), reply.getChannelKey());
                                break;
                            }
                            default:
                                Toast.makeText(getActivity(), reply.getBaseReply().getMessage(), Toast.LENGTH_SHORT).show();
                                hangUp(false);
                                break;
                        }
                    }

                    break;
            }
        }
    }

    /**
     * An anchor id mismatch returns after the toast, leaving the ring and countdown going. On a
     * match the ring, countdown and waiting view are stopped. The channel is joined only while
     * callStartTime is not positive, which keeps a second answer reply (push and poll) from
     * joining again; a negative joinChannel result is shown with its code.
     */
    private void handleChannelReply(long  anchorId, String channel, String key) {
        this.channelName = channel;
        this.channelKey = key;
        AppLog.info("UserChatFragment handleReposeChannel anchorId = %s, callAnchorId = %s, channel = %s", anchorId, anchorInfo.id, channelName);
        if(anchorId != anchorInfo.id) {
            Toast.makeText(getActivity(), String.format("AnchorId is not my called anchorId. anchorId: %s, callAnchorId: %s",
                    anchorId, anchorInfo.id), Toast.LENGTH_SHORT).show();
            return ;
        }
        SoundPoolManager.getInstance().pauseSound(R.raw.phone_ring);
        timeInfoText.removeCallbacks(countdownTask);
        if(waitForAnchorAnswerView.getVisibility() == View.VISIBLE) {
            waitForAnchorAnswerView.dismiss();
        }
        if(callStartTime <= 0) {
            int joinChannelRst = joinChannel();
            if(joinChannelRst < 0) {
                Toast.makeText(getActivity(), "join channel " + this.channelName + " failed.("+ joinChannelRst + ")", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onChannelJoined(String channel, int uid, int elapsed) {
        super.onChannelJoined(channel, uid, elapsed);
       // The current user, not the called anchor.
       Anchor user =  DatabaseManager.getInstance().getSessionTable().getUser();
       chatList.addTipsMessage(this.getString(R.string.begin_chat_free_call_tips,
               getString(user.isVerified() ? R.string.vip_vip : R.string.vip_normal),
                user.fanCount / 1000 / 60));
    }


    @Override
    protected void registerListeners() {
        super.registerListeners();
        // These two types are the ones onResult switches on; unregisterListeners must drop the
        // same pair.
        NetSceneQueue.getInstance().registerListener(6, this);
        NetSceneQueue.getInstance().registerListener(8, this);
    }

    @Override
    protected void unregisterListeners() {
        super.unregisterListeners();
        NetSceneQueue.getInstance().unregisterListener(6,this);
        NetSceneQueue.getInstance().unregisterListener(8, this);
    }

    @Override
    protected void initData() {
        super.initData();
        requestCallScenes();
    }

    @Override
    protected boolean isUserSide() {
        return true;
    }

    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if(remainingTime > 0) {
                timeInfoText.setText(getString(R.string.calling, DateFormatUtils.formatDuration(remainingTime)));
                waitForAnchorAnswerView.setTimeOutText(getString(R.string.calling, DateFormatUtils.formatDuration(remainingTime)));
                // Asks the anchor again every five seconds while waiting for an answer
                if ((remainingTime / 1000) % 5 == 1) {
                    // Starting from 20000 the ticks show 20, 19, … seconds, and 16, 11, 6 and 1
                    // give a remainder of 1, so four polls go out before the time-out.
                    NetSceneQueue.getInstance().runScene(new WaitAnswerRequest(anchorInfo.id));
                }
            } else {
                timeInfoText.setText(getString(R.string.calling, DateFormatUtils.formatDuration(0L)));
                waitForAnchorAnswerView.setTimeOutText(getString(R.string.calling, DateFormatUtils.formatDuration(0L)));
                Toast.makeText(getActivity(), getString(R.string.anchor_not_answer), Toast.LENGTH_LONG).show();
                // Reached on the tick after the one that showed 1 second, i.e. once remainingTime
                // has gone to 0 or below.
                hangUp(false);
            }
            // Decrementing after the check means the starting value itself is displayed on the
            // first tick.
            remainingTime -= 1000;
            timeInfoText.postDelayed(this, 1000);
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is not null-checked, so the fragment must be built through newInstance.
        this.calleeId = getArguments().getLong("call_anchor_id");
        anchorInfo = DatabaseManager.getInstance().getUserTable().getUser(calleeId);
        remainingTime = getArguments().getInt("time_out", 20 * 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The ring keeps going until handleChannelReply or onDestroyView pauses it.
        SoundPoolManager.getInstance().playVoice(getMainActivity(), R.raw.phone_ring, -1);
    }

    @Override
    public void onDestroyView() {
        // Removing the countdown here keeps pending ticks from touching views and sending polls
        // after the view is gone.
        waitForAnchorAnswerView.release();
        timeInfoText.removeCallbacks(countdownTask);
        SoundPoolManager.getInstance().pauseSound(R.raw.phone_ring);
        super.onDestroyView();
    }
}
