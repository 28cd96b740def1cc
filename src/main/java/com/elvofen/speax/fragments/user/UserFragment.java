/*
 * Shows one user's profile page and lets the viewer call, follow or unfollow that user, open a
 * user menu, and play their voice signature. The page is filled first from the local user table
 * and again once a fresh profile request succeeds. onCreate reads userId and autoCall from the
 * arguments that newInstance stores. onCreateView builds the views and a new audio player and
 * binds cached data, and initData sends a UserProfileRequest whose reply reaches onResult through
 * NetSceneQueue. The player reports back through onStateChanged, which swaps the play button
 * between a still icon and a running animation. The voice signature plays by itself at most once
 * per fragment, even across recreation, and never when autoCall is set; with autoCall, the call
 * button is pressed automatically after one second.
 */
package com.elvofen.speax.fragments.user;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.view.menu.MenuBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.nativecode.Bitmaps;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.image.blur.BitmapUtils;
import com.elvofen.speax.R;
import com.elvofen.speax.activities.main.BaseActivity;
import com.elvofen.speax.audio.SpeaxAudioPlayer;
import com.elvofen.speax.util.AppLog;
import com.elvofen.speax.common.ui.BirthdayUtils;
import com.elvofen.speax.common.ui.DisplayUtils;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.h.message.Anchor;
import com.elvofen.speax.fragments.call.CallingFragment;
import com.elvofen.speax.fragments.main.BaseFragment;
import com.elvofen.speax.notification.AnalyticsHelper;
import com.elvofen.speax.notification.ImageLoader;
import com.elvofen.speax.notification.PhotoPickHelper;
import com.elvofen.speax.notification.UserActions;
import com.elvofen.speax.protocol.CallModels;
import com.elvofen.speax.scene.NetSceneQueue;
import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.ResultCallback;
import com.elvofen.speax.protocol.request.UserProfileRequest;
import com.elvofen.speax.protocol.request.CallAnchorRequest;
import com.elvofen.speax.scene.response.CallResponse;
import com.elvofen.speax.scene.response.UserInfoResponse;
import com.elvofen.speax.views.Header;
import com.elvofen.speax.views.InterestView;
import com.elvofen.speax.views.SettingsButton;
import com.elvofen.speax.views.StarsView;

public class UserFragment extends BaseFragment
        implements MenuBuilder.Callback,
        SpeaxAudioPlayer.StateListener,
        ResultCallback {
    @BindView(R.id.blur_bg)
    SimpleDraweeView blurBg;
    @BindView(R.id.header)
    Header header;
    @BindView(R.id.photo_view)
    SimpleDraweeView photoView;
    @BindView(R.id.call_btn)
    ImageView callBtn;
    @BindView(R.id.name_view)
    TextView nameView;
    @BindView(R.id.gender_view)
    ImageView genderView;
    @BindView(R.id.stars_view)
    StarsView starsView;
    @BindView(R.id.score_view)
    TextView scoreView;
    @BindView(R.id.rate_times_view)
    TextView rateTimesView;
    @BindView(R.id.price_view)
    TextView priceView;
    @BindView(R.id.love_num_button)
    SettingsButton loveNumButton;
    @BindView(R.id.age_constellation_button)
    SettingsButton ageConstellationButton;
    @BindView(R.id.job_button)
    SettingsButton jobButton;
    @BindView(R.id.interest_button)
    SettingsButton interestButton;
    InterestView interestView;
    @BindView(R.id.content_layout)
    LinearLayout contentLayout;
    Unbinder unbinder;
    @BindView(R.id.audio_signature_play_btn)
    ImageView audioSignaturePlayBtn;
    @BindView(R.id.authentication_text)
    SettingsButton authenticationText;
    @BindView(R.id.authentication_view)
    SimpleDraweeView authenticationView;
    @BindView(R.id.favorite_btn)
    ImageView favoriteBtn;

    /**
     * Fixed by the arguments in onCreate. Every table lookup, request, call and favorite action
     * uses this id.
     */
    private long userId;
    /**
     * When true, the voice signature is not auto-played, and onCreateView schedules a press of the
     * call button.
     */
    private boolean autoCall;
    /**
     * Set once the voice signature has started on its own. It is kept in the saved state under
     * isAutoPlayed so a recreated fragment does not replay it.
     */
    private boolean autoPlayed;
    /**
     * The request sent in initData; onResult compares against it by identity so that other results
     * on the queue are ignored.
     */
    private UserProfileRequest userRequest;
    private AnimationDrawable voiceAnimation;
    private SpeaxAudioPlayer audioPlayer;

    /**
     * Shorthand for opening the profile without an automatic call; the return type is widened to
     * BaseFragment.
     */
    public static BaseFragment newInstance(long userId) {
        return newInstance(userId, false);
    }

    /**
     * Stores the id and flag in the arguments that onCreate reads back. onCreate requires them, so
     * the fragment has to be created through one of these factories.
     */
    public static UserFragment newInstance(long userId, boolean autoCall) {
        final UserFragment fragment = new UserFragment();

        Bundle args = new Bundle();
        args.putLong("user_id", userId);
        args.putBoolean("auto_call", autoCall);
        fragment.setArguments(args);

        return fragment;
    }

    public UserFragment() {
    }

    private void loadUser() {
        // Binds whatever the user table holds for userId, before any network reply has arrived.
        Anchor anchor = DatabaseManager.getInstance().getUserTable().getUser(userId);
        bindUserInfo(anchor);
    }

    private void bindUserInfo(Anchor anchor) {
        header.setTitleWithVisibility(anchor.nickname, View.VISIBLE);
        // The cover drives both the main photo here and the blurred background at the end of this
        // method.
        photoView.setImageURI(Uri.parse(anchor.cover));
        // The play button is enabled only when there is a voice signature URL to play.
        audioSignaturePlayBtn.setEnabled(!TextUtils.isEmpty(anchor.voiceSignatureUrl));
        updateFavoriteIcon();

        nameView.setText(anchor.nickname);
        genderView.setImageResource(anchor.female ? R.mipmap.a_ic_data_girl : R.mipmap.a_ic_data_boy);
        starsView.setScore(anchor.score);

        // The score is shown with one decimal, so 4.56 becomes 4.6; the stars view gets the raw
        // value.
        scoreView.setText(getResources().getString(R.string.score_text, String.format("%.1f", anchor.score)));

        // A user who has never been rated gets an empty line instead of a count of zero.
        rateTimesView.setText(anchor.ratedTimes > 0 ? getString(R.string.rated_times, anchor.ratedTimes) : "");

        priceView.setText(getResources().getString(R.string.price_text, (int) anchor.unitPrice));

        loveNumButton.setContent(anchor.loveNum);

        // A birthday of 0 counts as not set. Otherwise the value is multiplied by 1000L, which
        // makes the product a long, before both BirthdayUtils calls; for example, 86400 becomes
        // 86,400,000.
        if (anchor.birthday != 0) {
            ageConstellationButton.setTexts(getString(R.string.age_text, BirthdayUtils.getAgeByTime(anchor.birthday * 1000L)),
                    BirthdayUtils.getZodiacByTime(getContext(), anchor.birthday * 1000L));
        } else {
            ageConstellationButton.setContent(getString(R.string.not_settings));
        }
        // A missing job shows the not-set text.
        jobButton.setContent(anchor.job != null ? anchor.job.name : getString(R.string.not_settings));

        interestView.setInterestList(anchor.interests);

        // Auto play needs a URL, no pending auto call, and no earlier auto play. Because onResult
        // calls this method again after the refresh, the flag is what keeps that second bind from
        // restarting the audio.
        if (!TextUtils.isEmpty(anchor.voiceSignatureUrl) && !autoCall && !autoPlayed) {
            autoPlayed = true;
            playAudio(anchor.voiceSignatureUrl);
        }

        // Without authentication data, the icon and its text are left untouched.
        if (anchor.authentication != null) {
            authenticationView.setImageURI(anchor.authentication.icon);
            authenticationText.setContent(anchor.authentication.title);
        }

        // The postprocessor handed to ImageLoader mirrors the image, passes it to BitmapUtils.blur
        // with 150, and copies the result into the bitmap it was given, because
        // BasePostprocessor's process(Bitmap) edits that bitmap in place.
        ImageLoader.load(Uri.parse(anchor.cover), blurBg, new BasePostprocessor() {
            @Override
            public void process(Bitmap bitmap) {
                Bitmap flipBitmap = PhotoPickHelper.flipHorizontally(bitmap);
                Bitmap blurBitmap = BitmapUtils.blur(flipBitmap, 150);
                // The mirrored copy is recycled before the copy step, since only blurBitmap is
                // read from here on; blurBitmap is recycled once its pixels have been copied.
                if (!flipBitmap.isRecycled()) {
                    flipBitmap.recycle();
                }
                Bitmaps.copyBitmap(bitmap, blurBitmap);
                if (!blurBitmap.isRecycled()) {
                    blurBitmap.recycle();
                }
            }
        }, -1, -1, null);
    }

    private void updateFavoriteIcon() {
        // Logged-out viewers always see the not-followed icon. Otherwise the icon shows whether
        // the local relation table holds relation 1 from the session user to this user.
        if (DatabaseManager.getInstance().getSessionTable().isLoggedIn()) {
            if (DatabaseManager.getInstance().getUserRelationTable().hasRelation(
                    DatabaseManager.getInstance().getSessionTable().getUid(), userId, 1)) {
                favoriteBtn.setImageResource(R.drawable.a_ic_data_follow);
            } else {
                favoriteBtn.setImageResource(R.drawable.a_ic_data_notfollow);
            }
        } else {
            favoriteBtn.setImageResource(R.drawable.a_ic_data_notfollow);
        }
    }

    private void setupViews(View root) {
        // Keeps the photo square: its height follows its width at a 1:1 ratio.
        photoView.setAspectRatio(1.0F);

        header.initBackButton();
        header.setRightIconWithVisibility(R.drawable.a_ic_more, View.VISIBLE);
        // The more icon opens the user menu, with this fragment as the MenuBuilder.Callback that
        // receives the chosen item in onMenuItemSelected.
        header.setOnRightIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // more
                UserActions.showUserMenu(UserFragment.this, v, userId, UserFragment.this);
            }
        });

        // The interest view is built in code rather than bound, and it is placed in the interest
        // button with 20dp margins above and below. bindUserInfo fills it, so this must run before
        // the first bind.
        interestView = new InterestView(getContext());
        RelativeLayout.LayoutParams interestViewLP = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        interestViewLP.topMargin = interestViewLP.bottomMargin = DisplayUtils.dpToPx(20F);
        interestButton.setContentView(interestView, interestViewLP);
    }

    @Override
    public void onStateChanged(int state) {
        // State 1 stops the animation and restores the still play icon; any other state shows the
        // animation and starts it.
        switch (state) {
            case 1:
                voiceAnimation.stop();
                audioSignaturePlayBtn.setImageResource(R.drawable.a_ic_data_voiceplay);
                break;
            default:
                audioSignaturePlayBtn.setImageDrawable(voiceAnimation);
                voiceAnimation.start();
                break;
        }
    }


    @Override
    public void onResult(int errorType, int errorCode, String errorMsg, RequestDispatcher scene) {
        // Only the reply to this fragment's own request, with errorType 0 and a result code of 0,
        // triggers a rebind. Any other result leaves the cached data on screen.
        if (scene == userRequest && errorType == 0) {
            UserInfoResponse response = (UserInfoResponse) userRequest.reqResp.getResponse();
            CallModels.UserProfileReply userReply = response.reply;
            if (userReply.hasResult() && userReply.getResult().getCode() == 0) {
                // The view is refreshed from the user table again, not from the reply object.
                Anchor anchor = DatabaseManager.getInstance().getUserTable().getUser(userId);
                bindUserInfo(anchor);
            }
        }
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {

    }

    public void playAudio(String path) {
        // Unless the player is in state 1, it is stopped before the new source is set and
        // prepared.
        if (audioPlayer.getState() != 1) {
            audioPlayer.stop();
        }
        audioPlayer.setDataSource(path);
        audioPlayer.prepare();
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem menuItem) {
        // Menu choices go to UserActions together with userId; the returned value tells the menu
        // whether the item was handled.
        return UserActions.onUserMenuItemClicked(this, userId, menu, menuItem);
    }

    @Override
    protected void registerListeners() {
        // Results arrive through NetSceneQueue under key 1, and onResult narrows them down to
        // userRequest.
        NetSceneQueue.getInstance().registerListener(1, this);
    }

    @Override
    protected void unregisterListeners() {
        NetSceneQueue.getInstance().unregisterListener(1, this);
    }


    @Override
    protected void initData() {
        // A new request object is made each time, so the identity check in onResult matches only
        // the latest one.
        userRequest = new UserProfileRequest(userId, "");
        NetSceneQueue.getInstance().runScene(userRequest);
    }

    @OnClick({R.id.photo_view, R.id.call_btn, R.id.favorite_btn, R.id.audio_signature_play_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the photo leaves the page through the activity's back handling.
            case R.id.photo_view:
                // photo
                getActivity().onBackPressed();
                break;
            case R.id.call_btn:
                // Logged-out users are sent to phone input instead of calling. The analytics event
                // below is logged either way, with callSource 1 for this page.
                if (DatabaseManager.getInstance().getSessionTable().isLoggedIn()) {
                    // The callback shows a calling progress at start and hides it at finish, after
                    // checking that the activity is still there.
                    UserActions.startCall(this, callBtn, userId, new UserActions.ActionCallback() {
                        @Override
                        public void onStart(RequestDispatcher scene) {
                            getMainActivity().showProgress(getString(R.string.calling, "..."), false);
                        }

                        @Override
                        public void onFinish(RequestDispatcher scene) {
                            if (getMainActivity() != null) {
                                getMainActivity().dismissProgress();
                            }
                        }

                        @Override
                        public void onSuccess(RequestDispatcher scene) {
                            // The activity may be gone by the time the reply arrives, and in that
                            // case nothing is shown.
                            if (getActivity() == null) {
                                return;
                            }
                            CallResponse response = (CallResponse) ((CallAnchorRequest) scene).reqResp.getResponse();

                            CallModels.CallReply reply = response.reply;

                            // A result code of 0 opens CallingFragment with the reply's timeout
                            // and call time. Any other code shows the reply's message as a toast,
                            // and a reply without a result does nothing.
                            if (reply.hasResult()) {
                                if (reply.getResult().getCode() == 0) {
                                    AppLog.info("UserFragment end call anchor timeout = %s, callTime = %s",
                                            reply.getTimeout(), reply.getCallTime());
                                    ((BaseActivity) getActivity()).showFragment(UserFragment.this,
                                            CallingFragment.newInstance(userId,
                                                    reply.getTimeout(), reply.getCallTime()), true);
                                } else {
                                    Toast.makeText(getActivity(), reply.getResult().getMessage(),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                } else {
                    getMainActivity().showPhoneInput();
                }
                AnalyticsHelper.onEventWithPairs(getMainActivity(), "EVENT_CLICK_CALL_ANCHOR_BTN", "callSource", "1");
                break;
            case R.id.favorite_btn:
                if (DatabaseManager.getInstance().getSessionTable().isLoggedIn()) {
                    // The wanted state is the opposite of the current relation, so each tap
                    // toggles follow.
                    boolean favorite = !DatabaseManager.getInstance().getUserRelationTable().hasRelation(
                            DatabaseManager.getInstance().getSessionTable().getUid(), userId, 1);
                    UserActions.setFavorite(this, userId, favorite, new UserActions.ActionCallback() {
                        @Override
                        public void onStart(RequestDispatcher scene) {
                            // The button stays disabled while the request runs, so a second tap
                            // cannot toggle from stale state. onFinish re-enables it only if the
                            // view field is still set.
                            favoriteBtn.setEnabled(false);
                        }

                        @Override
                        public void onFinish(RequestDispatcher scene) {
                            if (favoriteBtn != null) {
                                favoriteBtn.setEnabled(true);
                            }
                        }

                        @Override
                        public void onSuccess(RequestDispatcher scene) {
                            // The icon is recomputed from the relation table rather than flipped
                            // locally.
                            updateFavoriteIcon();
                        }
                    });
                } else {
                    getMainActivity().showPhoneInput();
                }
                AnalyticsHelper.onEvent(getMainActivity(), "EVENT_CLICK_ANCHOR_INFO_FAVORITE_BTN");
                break;
            case R.id.audio_signature_play_btn:
                // Works as a toggle: in state 1 the signature URL is read from the table again and
                // played, and in any other state playback stops.
                if (audioPlayer.getState() == 1) {
                    playAudio(DatabaseManager.getInstance().getUserTable().getUser(userId).voiceSignatureUrl);
                } else {
                    audioPlayer.stop();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both values come from the arguments set in newInstance, which must be present.
        userId = getArguments().getLong("user_id");
        autoCall = getArguments().getBoolean("auto_call");

        // The animation lives for the whole fragment, across view recreation, so it is created
        // here; the player goes with the view (onCreateView, onDestroyView).
        voiceAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.animation_voice_signature_play);
        if (savedInstanceState != null) {
            autoPlayed = savedInstanceState.getBoolean("isAutoPlayed");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_user, container, false);
        // Views must be bound before setupViews and loadUser touch them. The player must also
        // exist before loadUser, whose bind can start auto play through playAudio.
        unbinder = ButterKnife.bind(this, root);

        setupViews(root);
        audioPlayer = new SpeaxAudioPlayer();
        audioPlayer.setListener(this);

        loadUser();

        if (autoCall) {
            // The automatic call is sent one second later through the root view; a pending post
            // still runs if the view is destroyed first, and then calls no one.
            root.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // auto call
                    if (callBtn != null) {
                        onClick(callBtn);
                    }
                }
            }, 1000);
        }

        return root;
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        // The player is released together with the view; a view made again gets a new one.
        audioPlayer.release();
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Playback stops whenever the fragment is hidden.
        if (hidden) {
            audioPlayer.stop();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Paired with the restore in onCreate, so auto play is not repeated after recreation.
        outState.putBoolean("isAutoPlayed", autoPlayed);
    }
}
