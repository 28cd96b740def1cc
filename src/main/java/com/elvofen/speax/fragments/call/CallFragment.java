/*
 * Runs a paid call screen for one user. The factory packs the user id, channel, dynamic key and
 * call time into the arguments. onCreate loads the user from the local user table and copies the
 * channel and key into inherited fields, and onViewCreated then joins that channel. Because
 * onCreate runs before onViewCreated, channelName and channelKey are set by the time joinChannel
 * reads them. Leaving the screen hangs up in onDestroy before the superclass's own teardown.
 */
package com.elvofen.speax.fragments.call;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.elvofen.speax.R;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.h.message.Anchor;

public class CallFragment extends ChatFragment {

    /**
     * Callee looked up in onCreate from the user_id argument; initViews reads it to fill in the
     * callee info.
     */
    private Anchor user;

    public static CallFragment newInstance(long userId, String channel, String key, long callTime) {
        Bundle args = new Bundle();
        args.putLong("user_id", userId);
        args.putString("channel", channel);
        args.putString("dynamic_key", key);
        args.putLong("call_time", callTime);

        CallFragment fragment = new CallFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat, container, false);
    }

    @Override
    protected void initViews() {
        updateCalleeInfo(user);
        rightBtn.setImageResource(R.drawable.a_ic_userchat_hold);
        requestCallScenes();
    }

    @Override
    public void onRemoteUserJoined(int uid, int elapsed) {
        super.onRemoteUserJoined(uid, elapsed);
    }

    @Override
    public void onChannelJoined(String channel, int uid, int elapsed) {
        super.onChannelJoined(channel, uid, elapsed);
    }

    @Override
    protected boolean isPaidCall() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments hold these keys only when the fragment was built through newInstance.
        user = DatabaseManager.getInstance().getUserTable().getUser(getArguments().getLong("user_id"));
        channelName = getArguments().getString("channel");
        channelKey = getArguments().getString("dynamic_key");
        calleeId = user.id;

    }

    @Override
    public void onDestroy() {
        // hangUp(true) is called on every destroy, whether or not joinChannel succeeded.
        hangUp(true);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int result = joinChannel();
        // A negative return from joinChannel counts as failure, and its code goes into the toast,
        // e.g. "join channel abc failed.(-2)".
        if (result < 0) {
            Toast.makeText(getActivity(), "join channel " + channelName + " failed.(" + result + ")", Toast.LENGTH_SHORT).show();
        }
    }

}
