/*
 * Shows the signed-in user's profile and opens related screens: grade, VIP, income, balance and
 * profile editing. onCreateView first binds whatever the local user table holds for the session
 * uid, then sends a UserProfileRequest. It also registers on the default EventBus, and each
 * AnchorHolder event, delivered on the main thread, rebinds the views with its Anchor. A picked
 * photo shows at once and is passed to the base class's uploadPhoto. EventBus registration and
 * ButterKnife binding both start in onCreateView and end in onDestroyView, so events only arrive
 * while the views are bound.
 */
package com.elvofen.speax.fragments.user;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blur.util.BitmapUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.nativecode.Bitmaps;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.elvofen.speax.R;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.h.message.Anchor;
import com.elvofen.speax.h.model.wrapper.AnchorHolder;
import com.elvofen.speax.scene.NetSceneQueue;
import com.elvofen.speax.protocol.request.UserProfileRequest;
import com.elvofen.speax.fragments.vip.VipFragment;
import com.elvofen.speax.notification.AnalyticsHelper;
import com.elvofen.speax.notification.ImageLoader;
import com.elvofen.speax.views.GradeFragment;
import com.elvofen.speax.views.Header;
import com.elvofen.speax.views.SettingsButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * My profile fragment.
 * 该fragment用于呈现主播自己的信息
 */

public class MyProfileFragment extends BaseChangePhotoFragment {

    @BindView(R.id.portrait_view)
    SimpleDraweeView portraitView;
    @BindView(R.id.vip_icon_view)
    ImageView vipIconView;
    @BindView(R.id.name_view)
    TextView nameView;
    @BindView(R.id.gender_view)
    ImageView genderView;
    @BindView(R.id.grade_btn)
    SettingsButton gradeBtn;
    @BindView(R.id.vip_btn)
    SettingsButton vipBtn;
    @BindView(R.id.header)
    Header header;
    @BindView(R.id.photo_bg_view)
    SimpleDraweeView photoBgView;
    @BindView(R.id.love_num_view)
    TextView loveNumView;
    @BindView(R.id.income_btn)
    SettingsButton incomeBtn;
    @BindView(R.id.balance_btn)
    SettingsButton balanceBtn;
    @BindView(R.id.authentication_view)
    SimpleDraweeView authenticationView;

    Unbinder unbinder;

    /**
     * A null anchor leaves the views unchanged. The verification flag switches both the VIP icon
     * and the VIP button text. The authentication badge is set only when authentication is
     * non-null, so otherwise it keeps its current image.
     */
    private void bindProfile(Anchor anchor) {
        if (anchor != null) {
            loadPortrait(Uri.parse(anchor.portrait));
            nameView.setText(anchor.nickname);
            genderView.setImageResource(anchor.female ? R.mipmap.a_ic_data_girl : R.mipmap.a_ic_data_boy);
            // Each counter is placed into a format string resource, such as love_num with loveNum.
            loveNumView.setText(getResources().getString(R.string.love_num, anchor.loveNum));
            gradeBtn.setContent(getString(R.string.how_mush_grade, anchor.grade));
            if (anchor.isVerified()) {
                vipIconView.setVisibility(View.VISIBLE);
                vipBtn.setContent(getString(R.string.vip_vip));
            } else {
                vipIconView.setVisibility(View.GONE);
                vipBtn.setContent(getString(R.string.to_be_vip));
            }
            incomeBtn.setContent(getString(R.string.how_much_happy_bean, anchor.income));
            balanceBtn.setContent(getString(R.string.how_much_balance, anchor.endTime));
            if (anchor.authentication != null) {
                authenticationView.setImageURI(anchor.authentication.icon);
            }
        }
    }

    public static MyProfileFragment newInstance() {
        return new MyProfileFragment();
    }

    /**
     * Used both for profile data and for a freshly picked local photo, so the background blur
     * follows each portrait change.
     */
    private void loadPortrait(Uri uri) {
        portraitView.setImageURI(uri);
        // the background shows a blurred copy of the portrait
        ImageLoader.load(uri, photoBgView, new BasePostprocessor() {
            @Override
            public void process(Bitmap bitmap) {
                // Blurs with argument 100 into a new bitmap, then copies its pixels back into the
                // bitmap the pipeline passed in, because the postprocessor edits that bitmap in
                // place.
                Bitmap blurred = BitmapUtils.blur(bitmap, 100);
                Bitmaps.copyBitmap(bitmap, blurred);
                // The temporary blurred bitmap is freed once its pixels have been copied.
                if (!blurred.isRecycled()) {
                    blurred.recycle();
                }
            }
        }, -1, -1, null);
    }

    private void initHeaderListener() {
        // The edit icon opens EditProfileFragment and logs an analytics event.
        header.setOnRightIconClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                getMainActivity().startFragment(MyProfileFragment.this, EditProfileFragment.newInstance(), true);
                AnalyticsHelper.onEvent(getMainActivity(), "EVENT_CLICK_EDIT_PROFILE_BTN");
            }
        });
    }

    private void requestUserInfo() {
        // No result listener is registered in this class; the views refresh only through the
        // bindProfile calls in onCreateView and onUserEvent.
        NetSceneQueue.getInstance().runScene(new UserProfileRequest(DatabaseManager.getInstance().getSessionTable().getUid(), ""));
    }

    @Override public void onPhotoPicked(Uri uri) {
        // The picked image shows locally before the upload, which is called with 2.
        loadPortrait(uri);
        uploadPhoto(uri, 2);
    }

    @OnClick({R.id.portrait_view, R.id.grade_btn, R.id.vip_btn, R.id.income_btn, R.id.balance_btn})
    public void onClick(View view) {
        // Dispatches on view id; ids not in the @OnClick list never reach here.
        switch (view.getId()) {
            case R.id.portrait_view:
                pickPhoto();
                AnalyticsHelper.onEvent(getMainActivity(), "EVENT_CLICK_CHANGE_MY_PROTRAIT");
                break;
            case R.id.grade_btn:
                getMainActivity().startFragment(this, GradeFragment.newInstance(), true);
                break;
            case R.id.vip_btn:
                getMainActivity().startFragment(this, VipFragment.newInstance(), true);
                break;
            case R.id.income_btn:
                getMainActivity().startFragment(this, IncomeFragment.newInstance(), true);
                break;
            case R.id.balance_btn:
                getMainActivity().startFragment(this, BalanceFragment.newInstance(), true);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_profile, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registration happens after binding, so an event delivered at once finds bound views.
        // EventBus throws if the same subscriber registers twice, so onDestroyView must unregister
        // it.
        EventBus.getDefault().register(this);
        header.setTitle(R.string.profile, View.VISIBLE);
        header.showBackIcon();
        header.setRightIcon(R.drawable.a_ic_edit, View.VISIBLE);
        initHeaderListener();
        // The cached row for the session uid fills the screen right away; a null result is skipped
        // by bindProfile.
        Anchor userEntity = DatabaseManager.getInstance().getUserTable().getUser(DatabaseManager.getInstance().getSessionTable().getUid());
        bindProfile(userEntity);
        requestUserInfo();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregisters before unbinding, so no AnchorHolder event reaches views that are being
        // released.
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    /**
     * MAIN thread mode lets bindProfile touch views safely from events posted on any thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(AnchorHolder anchorHolder) {
        bindProfile(anchorHolder.getAnchor());
    }
}
