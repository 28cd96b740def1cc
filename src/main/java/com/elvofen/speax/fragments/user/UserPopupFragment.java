/*
 * Shows a user's profile in a popup with photo, blurred background, age, sign, grade icon,
 * interests and price, and lets the viewer call the user, open the user menu or close the popup.
 * onCreate reads userId and the call-button flag from the arguments that newInstance stores.
 * onCreateView binds the cached copy from the user table, and initData sends a UserProfileRequest.
 * A successful reply, delivered through NetSceneQueue to onResult, triggers a rebind from the
 * table. The call button and the price are shown or hidden together by the flag.
 */
package com.elvofen.speax.fragments.user;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.view.menu.MenuBuilder;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.elvofen.speax.util.AppLog;
import com.elvofen.speax.common.ui.BirthdayUtils;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.h.message.Anchor;
import com.elvofen.speax.fragments.call.CallingFragment;
import com.elvofen.speax.fragments.main.PopWindowFragment;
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
import com.elvofen.speax.views.InterestView;

public class UserPopupFragment extends PopWindowFragment
        implements MenuBuilder.Callback,
        ResultCallback {
    @BindView(R.id.blur_bg)
    SimpleDraweeView blurBg;
    @BindView(R.id.left_btn)
    ImageView leftBtn;
    @BindView(R.id.call_btn)
    ImageView callBtn;
    @BindView(R.id.right_btn)
    ImageView rightBtn;
    @BindView(R.id.photo_view)
    SimpleDraweeView photoView;
    @BindView(R.id.name_view)
    TextView nameView;
    @BindView(R.id.gender_view)
    ImageView genderView;
    @BindView(R.id.constellation_view)
    TextView constellationView;
    @BindView(R.id.age_view)
    TextView ageView;
    @BindView(R.id.grade_icon_view)
    SimpleDraweeView gradeIconView;
    @BindView(R.id.interest_view)
    InterestView interestView;
    @BindView(R.id.price_text_view)
    TextView priceTextView;

    Unbinder unbinder;

    /**
     * Fixed from the arguments; every lookup, the request, the call and the menu act on this id.
     */
    private long userId;
    /**
     * Controls the call button and the price text together.
     */
    private boolean showCallButton;
    /**
     * The latest request; onResult matches results against it by identity.
     */
    private UserProfileRequest userRequest;


    public UserPopupFragment() {

    }

    /**
     * onCreate needs these arguments, so popups have to be created through this factory.
     */
    public static UserPopupFragment newInstance(long userId, boolean isShowCallBtn) {
        final UserPopupFragment fragment = new UserPopupFragment();

        Bundle args = new Bundle();
        args.putLong("user_id", userId);
        args.putBoolean("is_show_call_btn", isShowCallBtn);
        fragment.setArguments(args);

        return fragment;
    }

    private void requestUser() {
        // A new request is made each time, so only the latest one passes the identity check in
        // onResult.
        userRequest = new UserProfileRequest(userId, "");
        NetSceneQueue.getInstance().runScene(userRequest);
    }

    private void bindUserInfo(Anchor anchor) {
        gradeIconView.setImageURI(anchor.gradeIcon);
        nameView.setText(anchor.nickname);
        genderView.setImageResource(anchor.female ? R.mipmap.a_ic_data_girl : R.mipmap.a_ic_data_boy);
        // The photo and the blurred background both come from getDisplayPhoto(true), whereas the
        // full profile page uses the cover.
        photoView.setImageURI(anchor.getDisplayPhoto(true));

        // A birthday of 0 means not set: the age shows the not-set text and the sign is cleared.
        // Otherwise the value is multiplied by 1000L in long arithmetic before both BirthdayUtils
        // calls; for example, 86400 becomes 86,400,000.
        if (anchor.birthday == 0) {
            ageView.setText(getString(R.string.not_settings));
            constellationView.setText("");
        } else {
            ageView.setText(getString(R.string.age_text, BirthdayUtils.getAgeByTime(anchor.birthday * 1000L)));
            constellationView.setText(BirthdayUtils.getZodiacByTime(getContext(), anchor.birthday * 1000L));
        }

        // The price is cast to int before formatting. It is hidden in onCreateView whenever the
        // call button is hidden.
        priceTextView.setText(getResources().getString(R.string.price_text, (int) anchor.unitPrice));

        interestView.setInterestList(anchor.interests);

        // The image is mirrored, passed to BitmapUtils.blur with 150, and copied into the bitmap
        // supplied by Fresco, which BasePostprocessor edits in place. Both temporary bitmaps are
        // recycled afterwards.
        ImageLoader.load(Uri.parse(anchor.getDisplayPhoto(true)), blurBg, new BasePostprocessor() {
            @Override
            public void process(Bitmap bitmap) {
                Bitmap flipBitmap = PhotoPickHelper.flipHorizontally(bitmap);
                Bitmap blurBitmap = BitmapUtils.blur(flipBitmap, 150);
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


    @Override
    public void onResult(int errorType, int errorCode, String errorMsg, RequestDispatcher scene) {
        // Only this popup's request, with errorType 0 and result code 0, refreshes the view;
        // anything else leaves the cached data shown.
        if (scene == userRequest && errorType == 0) {
            UserInfoResponse response = (UserInfoResponse) userRequest.reqResp.getResponse();
            CallModels.UserProfileReply userReply = response.reply;
            if (userReply.hasResult() && userReply.getResult().getCode() == 0) {
                Anchor anchor = DatabaseManager.getInstance().getUserTable().getUser(userId);
                bindUserInfo(anchor);
            }
        }
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {

    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem menuItem) {
        // The chosen menu item goes to UserActions with userId, and the return value reports
        // whether it was handled.
        return UserActions.onUserMenuItemClicked(this, userId, menu, menuItem);
    }

    @Override
    protected void registerListeners() {
        // Results on NetSceneQueue key 1 reach onResult, which filters them by userRequest.
        NetSceneQueue.getInstance().registerListener(1, this);
    }

    @Override
    protected void unregisterListeners() {
        NetSceneQueue.getInstance().unregisterListener(1, this);
    }

    @Override
    protected void initData() {
        requestUser();
    }

    @Override
    protected boolean shouldCloseOnBack() {
        return true;
    }

    @OnClick({R.id.right_btn, R.id.left_btn, R.id.call_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call_btn:
                // Logged-out users go to phone input instead of calling. The analytics event below
                // is logged either way, with callSource 2 for the popup.
                if (DatabaseManager.getInstance().getSessionTable().isLoggedIn()) {
                    UserActions.startCall(this, callBtn, userId, new UserActions.ActionCallback() {
                        @Override
                        public void onStart(RequestDispatcher scene) {
                            getMainActivity().showProgress(getString(R.string.calling, "..."), false);
                        }

                        // The popup may be closed and detached when the call request finishes, so
                        // the activity is null-checked first.
                        @Override
                        public void onFinish(RequestDispatcher scene) {
                            if (getActivity() != null) {
                                ((BaseActivity) getActivity()).dismissProgress();
                            }
                        }

                        @Override
                        public void onSuccess(RequestDispatcher scene) {
                            // With no activity there is nowhere to show the result, so the reply
                            // is dropped.
                            if (getActivity() == null) {
                                return;
                            }
                            CallResponse baseResponse = (CallResponse) ((CallAnchorRequest) scene).reqResp.getResponse();
                            CallModels.CallReply reply = baseResponse.reply;
                            if (reply.hasResult()) {
                                // Code 0 opens CallingFragment with the reply's timeout and call
                                // time, and other codes show the reply's message as a toast. A
                                // reply without a result does nothing.
                                if (reply.getResult().getCode() == 0) {
                                    AppLog.info("UserFragment end call anchor timeout = %s, callTime = %s",
                                            reply.getTimeout(), reply.getCallTime());
                                    ((BaseActivity) getActivity()).showFragment(UserPopupFragment.this,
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
                AnalyticsHelper.onEventWithPairs(getMainActivity(), "EVENT_CLICK_CALL_ANCHOR_BTN", "callSource", "2");
                break;
            case R.id.left_btn:
                // Opens the user menu, with this fragment receiving the choice in
                // onMenuItemSelected.
                UserActions.showUserMenu(this, v, userId, this);
                break;
            case R.id.right_btn:
                // close
                getMainActivity().onBackPressed();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both values come from the arguments stored by newInstance.
        userId = getArguments().getLong("user_id");
        showCallButton = getArguments().getBoolean("is_show_call_btn");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_popup, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Cached data is bound right away so the popup has content while the request from initData
        // runs.
        Anchor anchor = DatabaseManager.getInstance().getUserTable().getUser(userId);
        bindUserInfo(anchor);

        // Both views share one flag, so a popup without the call button also hides the price.
        callBtn.setVisibility(showCallButton ? View.VISIBLE : View.GONE);
        priceTextView.setVisibility(showCallButton ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Releases the ButterKnife bindings before the view is torn down.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }
}
