/*
 * Runs the anchor's waiting screen. It polls the server with InOrderRequest, merges incoming
 * call-in and say-hi users into two lists shown in one ListView, and lets the anchor answer, greet
 * back or dismiss them. Polling is a loop: sendSceneRunnable sends a request carrying the last
 * server timestamp. onResult then re-arms it while needSendScene is true, and hiding or destroying
 * the view clears that flag and the pending post. Answering a call goes through AnswerCallRequest,
 * whose result opens CallFragment using currentCallUser, which is set just before the request.
 * Call-in notifications are posted while StatusMonitor reports false and are cancelled on the next
 * onResume; call items drive the ringtone through updateRingtone.
 */
package com.elvofen.speax.fragments.call;

import android.app.PendingIntent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.elvofen.speax.R;
import com.elvofen.speax.activities.main.BaseActivity;
import com.elvofen.speax.activities.main.EntryPointActivity;
import com.elvofen.speax.activities.web.WebViewActivity;
import com.elvofen.speax.audio.SoundPoolManager;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.h.message.Anchor;
import com.elvofen.speax.fragments.main.BaseFragment;
import com.elvofen.speax.fragments.user.UserPopupFragment;
import com.elvofen.speax.scene.NetSceneQueue;
import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.ResultCallback;
import com.elvofen.speax.net.request.UserIdBody;
import com.elvofen.speax.response.AnswerCallResponse;
import com.elvofen.speax.response.GenericResponse;
import com.elvofen.speax.protocol.request.LeaveOrderRequest;
import com.elvofen.speax.protocol.request.AnswerCallRequest;
import com.elvofen.speax.protocol.request.AnswerSayHiRequest;
import com.elvofen.speax.protocol.request.InOrderRequest;
import com.elvofen.speax.notification.NotificationHelper;
import com.elvofen.speax.protocol.CallModels;
import com.elvofen.speax.services.ForegroundService;
import com.elvofen.speax.util.AppContext;
import com.elvofen.speax.util.Clock;
import com.elvofen.speax.util.AppLog;
import com.elvofen.speax.util.StatusMonitor;
import com.elvofen.speax.views.CallInOrSayHiUserListItem;
import com.elvofen.speax.views.CallInUserItem;
import com.elvofen.speax.views.Header;
import com.elvofen.speax.views.SayHiUserListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InOrderFragment extends BaseFragment implements ResultCallback, StatusMonitor.StatusListener, CallInOrSayHiUserListItem.OnChildViewClickListener, CallInUserItem.CallInUser.CallInUserListener {
    @BindView(R.id.header)
    Header header;
    @BindView(R.id.anchor_today_charm_text)
    TextView anchorTodayCharmText;
    @BindView(R.id.anchor_month_income_text)
    TextView anchorMonthIncomeText;
    @BindView(R.id.anchor_score_text)
    TextView anchorScoreText;
    @BindView(R.id.anchor_in_order_loading_image)
    ImageView anchorInOrderLoadingImage;
    @BindView(R.id.call_in_or_say_hi_users_list)
    ListView callInOrSayHiUsersList;
    @BindView(R.id.empty_layout)
    LinearLayout emptyLayout;

    /**
     * Call-in entries in arrival order, shown first by the adapter; only onResult adds to it and
     * only removeUser removes from it.
     */
    private List<CallInUserItem.CallInUser> callUsers;
    /**
     * Say-hi entries, listed after all call-in entries and re-sorted by loveComparator whenever a
     * poll adds one.
     */
    private List<SayHiUserListItem.SayHiUser> hiUsers;
    private InOrderAdapter adapter;

    Unbinder unbinder;
    /**
     * Gates the polling loop: onResult re-arms sendSceneRunnable only while this is true, and
     * onHiddenChanged and onDestroyView clear it so a late result does not restart polling.
     */
    private boolean needSendScene = true;
    /**
     * Ids returned by NotificationHelper for call-in notifications; onResume cancels the positive
     * ones and empties the list.
     */
    private List<Integer> notificationIds = new ArrayList<>();

    /**
     * The newest poll; onResult compares results to it by reference, so only this request's result
     * re-arms the loop.
     */
    private InOrderRequest anchorScene;
    /**
     * Timestamp from the last poll that returned a non-empty one, sent with the next poll; it
     * stays null until such a result arrives.
     */
    private String timestamp;

    /**
     * Set in onAnswerClicked before AnswerCallRequest runs; its callTime is handed to CallFragment
     * when the answer succeeds.
     */
    private CallInUserItem.CallInUser currentCallUser;

    private Runnable sendSceneRunnable = new Runnable() {
        @Override
        public void run() {
            // A new request object is made on each run, so anchorScene always names the newest
            // poll.
            anchorScene = new InOrderRequest(timestamp);
            AppLog.debug("InOrderFragment send ITAnchorInOrderModelScene timestamp = %s, scene = %s", timestamp, anchorScene);

            NetSceneQueue.getInstance().runScene(anchorScene);
        }
    };

    @Override
    public boolean handleBackPress() {
        // Back press is always consumed; leaving happens only through the dialog's confirm action.
        showExitDialog();
        return true;
    }

    private void showExitDialog() {
        getMainActivity().showCustomDialog(getString(R.string.exit_in_order_title), getString(R.string.exit_in_order_msg),
                getString(R.string.ok), getString(R.string.cancel), true, new Runnable() {
                    @Override
                    public void run() {
                        // The server is told the anchor is leaving before the fragment is popped;
                        // cancel passes null, so it does nothing further.
                        NetSceneQueue.getInstance().runScene(new LeaveOrderRequest());
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                }, null);
    }

    @OnClick({R.id.anchor_today_charm_layout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.anchor_today_charm_layout:
                WebViewActivity.start(getMainActivity(), "http://www.app.example/charm.html", "", true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        callUsers = new ArrayList<>();
        hiUsers = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_in_order, container, false);
        // The @BindView fields are usable only between this bind and the unbind in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);

        // Removed again in onDestroyView, so foreground changes reach onStatusChanged only while
        // the view exists.
        StatusMonitor.addListener(this);

        header.setTitleResWithVisibility(R.string.anchor_page_title, View.VISIBLE);
        header.setLeftIconWithVisibility(R.drawable.a_ic_anchor_exit, View.VISIBLE);
        header.setOnLeftIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
        adapter = new InOrderAdapter();
        callInOrSayHiUsersList.setAdapter(adapter);
        // The empty layout shows while getCount is 0, which means both lists are empty.
        callInOrSayHiUsersList.setEmptyView(emptyLayout);

        // The spinner is started only when the image's drawable is a frame animation; the same
        // check guards stop in onDestroyView.
        if (null != anchorInOrderLoadingImage.getDrawable() && anchorInOrderLoadingImage.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) anchorInOrderLoadingImage.getDrawable()).start();
        }
        return rootView;
    }

    // Scene type 3 is the in-order model scene, 5 the get-room scene.
    @Override
    protected void registerListeners() {
        NetSceneQueue.getInstance().registerListener(3, this);
        NetSceneQueue.getInstance().registerListener(5, this);
    }

    @Override
    protected void unregisterListeners() {
        NetSceneQueue.getInstance().unregisterListener(3, this);
        NetSceneQueue.getInstance().unregisterListener(5, this);
    }

    @Override
    protected void initData() {
        // Starts the polling loop with the current timestamp; every later poll is scheduled from
        // onResult.
        sendSceneRunnable.run();
    }

    @Override
    public void onDestroyView() {
        needSendScene = false;
        AppLog.debug("InOrderFragment onHiddenChanged removeCallbacks");
        // Drops any poll waiting on the 10 s delay, since the views it would update are about to
        // be unbound.
        AppContext.mainHandler.removeCallbacks(sendSceneRunnable);
        StatusMonitor.removeListener(this);

        if (null != anchorInOrderLoadingImage.getDrawable() && anchorInOrderLoadingImage.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) anchorInOrderLoadingImage.getDrawable()).stop();
        }

        if (null != unbinder) {
            unbinder.unbind();
        }

        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (hidden) {
            needSendScene = false;
            AppLog.debug("InOrderFragment onHiddenChanged removeCallbacks");
            AppContext.mainHandler.removeCallbacks(sendSceneRunnable);
            // Silences the call-in ringtone while hidden; showing again restarts polling at once
            // instead of waiting for a delayed run.
            SoundPoolManager.getInstance().pauseSound(R.raw.call_in);
        } else {
            needSendScene = true;
            sendSceneRunnable.run();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clears the call-in notifications once the anchor is back on screen; null and
        // non-positive ids are skipped.
        for (Integer notificationId : notificationIds) {
            if (null != notificationId && notificationId > 0) {
                NotificationManagerCompat.from(getMainActivity()).cancel(notificationId);
            }
        }
        notificationIds.clear();

        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResult(int errType, int errCode, String errorMsg, RequestDispatcher scene) {
        // Only the newest poll re-arms the loop, and only while polling is on: errType 3 re-polls
        // immediately, and any other outcome, success included, waits 10000 ms.
        AppLog.debug("InOrderFragment end scene = %s, needSendAnchorInOrderModelScene = %s", scene, needSendScene);

        if (scene == anchorScene && needSendScene) {
            if (errType == 3) {
                sendSceneRunnable.run();
            } else {
                AppLog.debug("InOrderFragment end postDelayed sendAnchorInOrderModelSceneRun");
                AppContext.mainHandler.postDelayed(sendSceneRunnable, 10000);
            }
        }

        // Data is applied only when errType is 0; for failures, only the answer request (type 5)
        // is handled, to close its progress dialog.
        if (errType == 0) {
            if (scene != null) {
                switch (scene.getType()) {
                    case 3: {
                        // Type 3 results come from InOrderRequest, whose response wraps an
                        // AnchorInOrderModel.
                        CallModels.AnchorInOrderModel result = ((GenericResponse<CallModels.AnchorInOrderModel>) ((InOrderRequest) scene).request.getResponse()).result;

                        if (result.getResult() != null) {
                            switch (result.getResult().getCode()) {
                                case 0: {
                                    boolean updateUsers = false;

                                    if (result.getCallUsersCount() > 0) {
                                        for (CallModels.CallUserInfo callUser : result.getCallUsersList()) {
                                            AppLog.debug("InOrderFragment end callUser.id = %s, loveNum = %s, callTime = %s", callUser.getUser().getId(), callUser.getUser().getLoveNum(), callUser.getCallTime());

                                            // The entry pairs the local user record for the id
                                            // with a start time of Clock.now() and the server's
                                            // love, timeout and callTime.
                                            CallInUserItem.CallInUser callInUser = new CallInUserItem.CallInUser(
                                                    DatabaseManager.getInstance().getUserTable().getUser(callUser.getUser().getId()),
                                                    Clock.now(), callUser.getLove(), callUser.getTimeOut(), callUser.getCallTime());

                                            int index = -1;

                                            // A call is identified by user id plus callTime: a
                                            // repeat of a known call is skipped, while the same
                                            // user calling with a new callTime becomes a second
                                            // row.
                                            for (int i = 0; i < callUsers.size(); i++) {
                                                CallInUserItem.CallInUser user = callUsers.get(i);

                                                if (user.user.id == callInUser.user.id && user.callTime == callInUser.callTime) {
                                                    index = i;
                                                    break;
                                                }
                                            }

                                            if (!(index >= 0 && callUsers.get(index).callTime == callInUser.callTime)) {
                                                callUsers.add(callInUser);

                                                updateUsers = true;

                                                // Lets the item report ringtone changes back through
                                                // updateRingtone.
                                                callInUser.setListener(this);

                                                // Notifications are posted only while
                                                // StatusMonitor.getCurrentStatus() returns false.
                                                if (!StatusMonitor.getCurrentStatus()) {
                                                    // Id derived from the user id, since Long.hashCode
                                                    // is id XOR (id >>> 32); id 42 gives 42. One user
                                                    // therefore maps to one notification and request
                                                    // code, and FLAG_UPDATE_CURRENT updates the earlier
                                                    // intent.
                                                    int id = Long.valueOf(callInUser.user.id).hashCode();
                                                    String title = getString(R.string.notification_call_in_title);
                                                    String content = getString(R.string.notification_call_in_msg, callInUser.user.nickname);

                                                    // The intent relaunches the app's entry point; it
                                                    // carries no call or user.
                                                    PendingIntent pendingIntent = PendingIntent.getActivity(getMainActivity(), id, EntryPointActivity.createLauncherIntent(getMainActivity()), PendingIntent.FLAG_UPDATE_CURRENT);
                                                    int notificationId = NotificationHelper.showNotification(getMainActivity(),
                                                            id, title, content, content, pendingIntent);

                                                    notificationIds.add(notificationId);
                                                }
                                            }
                                        }
                                    }

                                    AppLog.debug("InOrderFragment end decUsers.size = %s", result.getDecUsersCount());
                                    // Entries in the dec list are matched by id and callTime and
                                    // marked not calling; their rows stay until the anchor removes
                                    // them.
                                    for (CallModels.CallUserInfo callUser : result.getDecUsersList()) {
                                        AppLog.debug("InOrderFragment end decUser.id = %s, loveNum = %s, callTime = %s", callUser.getUser().getId(), callUser.getUser().getLoveNum(), callUser.getCallTime());

                                        for (int i = 0; i < callUsers.size(); i++) {
                                            CallInUserItem.CallInUser user = callUsers.get(i);

                                            if (user.user.id == callUser.getUser().getId() && user.callTime == callUser.getCallTime()) {
                                                user.setCalling(false);
                                                updateUsers = true;
                                            }
                                        }
                                    }

                                    AppLog.debug("InOrderFragment end hiUser.size = %s", result.getHiUsersCount());
                                    boolean hiUsersChanged = false;
                                    // Duplicates are filtered with hiUsers.contains, so
                                    // SayHiUser's equals decides what counts as an already-listed
                                    // greeting.
                                    for (CallModels.HiUserInfo hiUser : result.getHiUsersList()) {
                                        Anchor user = DatabaseManager.getInstance().getUserTable().getUser(hiUser.getUser().getId());

                                        AppLog.debug("InOrderFragment end hiUser id = %s, user = %s", hiUser.getUser().getId(), user);

                                        SayHiUserListItem.SayHiUser sayHiUser = new SayHiUserListItem.SayHiUser(user, Clock.now(), hiUser.getLove(), hiUser.getTimeOut());

                                        if (!hiUsers.contains(sayHiUser)) {
                                            hiUsers.add(sayHiUser);

                                            updateUsers = true;
                                            hiUsersChanged = true;
                                        }
                                    }

                                    // The adapter is notified at most once per poll and only when
                                    // something was added or changed; only hi users are re-sorted,
                                    // and call users keep arrival order.
                                    if (updateUsers) {
                                        if (hiUsersChanged) {
                                            Collections.sort(hiUsers, CallInOrSayHiUserListItem.CallInOrSayHiUser.loveComparator);
                                        }
                                        adapter.notifyDataSetChanged();
                                    }

                                    AppLog.debug("InOrderFragment end from scene timestamp = %s", result.getTimestamp());

                                    // Stats and the next timestamp are taken only from results
                                    // with a non-empty timestamp; negative charm or income, or a
                                    // score below 0.1, leaves the previous text in place.
                                    if (!TextUtils.isEmpty(result.getTimestamp())) {
                                        timestamp = result.getTimestamp();

                                        if (result.getTodayCharm() >= 0) {
                                            anchorTodayCharmText.setText(String.valueOf(result.getTodayCharm()));
                                        }

                                        if (result.getMonthIncome() >= 0) {
                                            anchorMonthIncomeText.setText(getString(R.string.how_much_happy_bean, result.getMonthIncome()));
                                        }

                                        if (result.getScore() >= 0.1) {
                                            anchorScoreText.setText(String.valueOf(result.getScore()));
                                        }
                                    }
                                }
                                break;
                                default:
                                    break;
                            }
                        }
                    }
                    break;
                    case 5: {
                        // The progress dialog opened in onAnswerClicked is closed first, whatever
                        // the result code.
                        getMainActivity().dismissProgress();

                        com.elvofen.speax.proto.CallModels.AnswerCallResult result = ((AnswerCallResponse) ((AnswerCallRequest) scene).request.getResponse()).result;
                        // The callee id is read back from the request body, not from
                        // currentCallUser.
                        long userId = ((UserIdBody) ((AnswerCallRequest) scene).request.getRequest()).userId;

                        if (result.getResult() != null) {
                            switch (result.getResult().getCode()) {
                                case 0:
                                    // Code 0 opens CallFragment with the server's channel and
                                    // dynamic key and with currentCallUser.callTime; other codes
                                    // show the server message in a toast.
                                    AppLog.info("InOrderFragment end toUserId = %s, channel = %s, dynamicKey = %s", userId, result.getChannel(), result.getDynamicKey());
                                    ((BaseActivity) getActivity()).showFragment(this, CallFragment.newInstance(userId, result.getChannel(), result.getDynamicKey(), currentCallUser.callTime), true);
                                    break;
                                default:
                                    Toast.makeText(getMainActivity(), result.getResult().getMessage(), Toast.LENGTH_LONG).show();
                                    break;
                            }
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
        } else {
            switch (scene.getType()) {
                case 5:
                    getMainActivity().dismissProgress();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Removes the entry from the list matching its runtime type, then refreshes the list; an entry
     * of neither type only triggers the refresh.
     */
    private void removeUser(CallInOrSayHiUserListItem.CallInOrSayHiUser user) {
        if (user instanceof CallInUserItem.CallInUser) {
            callUsers.remove(user);
        } else if (user instanceof SayHiUserListItem.SayHiUser) {
            hiUsers.remove(user);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStatusChanged(boolean foreground) {
        // Only while the fragment is visible, the foreground service is started with the new
        // state, the in-order notification text and low priority.
        if (!this.isHidden()) {
            getMainActivity().startService(ForegroundService.createIntent(
                    getMainActivity(), foreground, 1048577, getString(R.string.notification_in_ordering), NotificationCompat.PRIORITY_LOW));
        }
    }

    @Override
    public void onAnswerClicked(CallInOrSayHiUserListItem.CallInOrSayHiUser user) {
        // Call-in items go through the server and wait for the type 5 result. Say-hi items get a
        // reply request with no result handling, are removed at once, and show a success toast
        // immediately.
        if (user instanceof CallInUserItem.CallInUser) {
            CallInUserItem.CallInUser callInUser = (CallInUserItem.CallInUser) user;
            // Not cancelable; onResult dismisses it on both success and failure of the answer
            // request.
            getMainActivity().showProgress("接听中...", false);

            currentCallUser = callInUser;
            NetSceneQueue.getInstance().runScene(new AnswerCallRequest(callInUser.user.id));
        } else {
            NetSceneQueue.getInstance().runScene(new AnswerSayHiRequest(user.user.id, null));
            removeUser(user);
            Toast.makeText(getContext(), getString(R.string.send_success), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPortraitClick(CallInOrSayHiUserListItem.CallInOrSayHiUser user) {
        getMainActivity().showFragment(null, UserPopupFragment.newInstance(user.user.id, false), true);
    }

    @Override
    public void onDeleteClicked(CallInOrSayHiUserListItem.CallInOrSayHiUser user) {
        // Deletion is local only; no request is sent.
        removeUser(user);
    }

    @Override
    public void updateRingtone(boolean playCallIn) {
        // When an item stops ringing, looping is turned off, and the sound is paused only if no
        // call user is still calling; true starts it looping with -1.
        if (!playCallIn) {
            SoundPoolManager.getInstance().setSoundLoop(R.raw.call_in, 0);

            boolean play = false;

            for (CallInUserItem.CallInUser callUser : callUsers) {
                if (callUser.isCalling()) {
                    play = true;
                    break;
                }
            }

            if (!play) {
                SoundPoolManager.getInstance().pauseSound(R.raw.call_in);
            }
        } else {
            SoundPoolManager.getInstance().playMusic(getMainActivity(), R.raw.call_in, -1);
        }
    }

    /**
     * Presents both lists as one sequence with call users first; with 2 call users and 3 hi users,
     * getCount is 5 and position 3 maps to hiUsers.get(1).
     */
    private class InOrderAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return callUsers.size() + hiUsers.size();
        }

        @Override
        public Object getItem(int position) {
            return getUserAt(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the user's id, so a user with two calls gives two rows with the same
            // id.
            return getUserAt(position).user.id;
        }

        /* Returns 0 (call-in user) for position < callUsers.size() and
        * 1 (say-hi user) for position >= callUsers.size(). */
        @Override
        public int getItemViewType(int position) {
            return position < callUsers.size() ? 0 : 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            CallInOrSayHiUserListItem item;

            // New rows are built by view type and get this fragment as their click listener;
            // ListView recycles views by view type, so the reused view is cast to the shared base
            // type.
            if (null == view) {
                if (getItemViewType(position) == 0) {
                    item = new CallInUserItem(getActivity());
                } else {
                    item = new SayHiUserListItem(getActivity());
                }

                item.setOnChildViewClickListener(InOrderFragment.this);
            } else {
                item = (CallInOrSayHiUserListItem) view;
            }

            CallInOrSayHiUserListItem.CallInOrSayHiUser callUser = getUserAt(position);


            // A missing local user record is only logged; bind still receives the entry.
            if (null == callUser.user) {
                AppLog.debug("InOrderFragment getView position = %s, user = %s, user.user = %s, id = %s", position, callUser, callUser.user, getItemId(position));
            }

            item.bind(callUser);

            return item;
        }

        public CallInOrSayHiUserListItem.CallInOrSayHiUser getUserAt(int position) {
            return position < callUsers.size() ? callUsers.get(position) : hiUsers.get(position - callUsers.size());
        }
    }
}
