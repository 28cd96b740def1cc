/*
 * Shows the logged-in user's VIP status and a detail image, and opens VipRechargeFragment with the
 * serialized VipInfo once it is loaded. initData refreshes the profile when the user is logged in
 * and prefetches VipInfo without opening the recharge screen. The VIP buttons reuse the cached
 * bytes, or fetch them with the open flag set. Results arrive through onResult for NetSceneQueue
 * type 48, and UI refreshes arrive through AnchorHolder events on EventBus; both are registered in
 * registerListeners and removed in unregisterListeners. vipInfoRequest is non-null only while a
 * request is in flight, which keeps at most one outstanding.
 */
package com.elvofen.speax.fragments.vip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elvofen.speax.R;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.h.message.Anchor;
import com.elvofen.speax.h.model.wrapper.AnchorHolder;
import com.elvofen.speax.fragments.main.BaseFragment;
import com.elvofen.speax.proto.CallModels;
import com.elvofen.speax.scene.NetSceneQueue;
import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.ResultCallback;
import com.elvofen.speax.protocol.request.UserProfileRequest;
import com.elvofen.speax.protocol.request.VipInfoRequest;
import com.elvofen.speax.util.AppLog;
import com.elvofen.speax.common.ui.DateFormatUtils;
import com.elvofen.speax.views.Header;
import com.elvofen.speax.views.SettingsButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipFragment extends BaseFragment implements ResultCallback {

    @BindView(R.id.header) Header header;
    @BindView(R.id.my_vip_level_btn) SettingsButton myVipLevelBtn;
    @BindView(R.id.free_duration_btn) SettingsButton freeDurationBtn;
    @BindView(R.id.vip_end_time_btn) SettingsButton vipEndTimeBtn;
    @BindView(R.id.vip_detail_view) SimpleDraweeView vipDetailView;

    private VipInfoRequest vipInfoRequest;
    /**
     * Serialized VipInfo from the last successful response; null or empty means it still has to be
     * fetched.
     */
    private byte[] vipInfoBytes;
    /**
     * Set in onCreateView and used in onDestroyView to clear the bound view fields.
     */
    Unbinder unbinder = null;

    public static VipFragment newInstance() {
        return new VipFragment();
    }

    private View.OnClickListener vipButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no cached info, the request is sent with the open flag, so onResult opens the
            // recharge screen after it succeeds.
            if(VipFragment.this.vipInfoBytes == null || vipInfoBytes.length == 0) {
                requestVipInfo(true);
            } else {
                showVipRecharge();
            }
        }
    };

    private void updateVipInfo(Anchor anchor) {
        // Divided by 1000 and then by 60 for the minutes string; for example, 180000 gives 3.
        freeDurationBtn.setContent(getString(R.string.some_minute, anchor.fanCount / 1000 / 60));
        if(anchor.isVerified()) {
            myVipLevelBtn.setTitle(getString(R.string.my_vip_level));
            myVipLevelBtn.setContentLayout(R.layout.view_vip_icon_and_text);

            vipEndTimeBtn.setVisibility(View.VISIBLE);
            // Scaled by 1000L so the product is computed as a long before it reaches formatDate.
            vipEndTimeBtn.setTitle(getString(R.string.vip_end_time, DateFormatUtils.formatDate(anchor.vipLevel * 1000L)));
            vipEndTimeBtn.setRightBtn(getString(R.string.continue_be_vip));
            vipEndTimeBtn.setRightBtnOnClickListener(vipButtonListener);
        } else {
            myVipLevelBtn.setTitle(getString(R.string.my_vip_level_normal));
            myVipLevelBtn.setRightBtn(getString(R.string.to_be_vip));
            myVipLevelBtn.setRightBtnOnClickListener(vipButtonListener);
            // Non-VIP users get no end-time row.
            vipEndTimeBtn.setVisibility(View.GONE);
        }
    }

    /**
     * enable is stored on the request and read back in onResult to decide whether to open the
     * recharge screen. While one request is pending, further calls are dropped, so a tap during
     * the initial fetch from initData does not open the screen.
     */
    private void requestVipInfo(boolean enable) {
        if(vipInfoRequest == null) {
            vipInfoRequest = new VipInfoRequest(enable);
            getMainActivity().showProgressDialog("", true);

            NetSceneQueue.getInstance().runScene(vipInfoRequest);
        }
    }

    private void showVipRecharge() {
        AppLog.info("VipFragment showVipRechargeFragment");
        getMainActivity().showFragment(null, VipRechargeFragment.newInstance(vipInfoBytes), true);
    }

    @Override
    public void onResult(int type, int code, String content, RequestDispatcher scene) {
        if(vipInfoRequest == scene) {
            // Dismissed for every outcome of this request, including failures.
            getMainActivity().dismissProgressDialog();

            // type 0 is the success path, and the response must also carry a result whose code is
            // 0.
            if(type == 0) {
                CallModels.VipInfo vipInfo = vipInfoRequest.request.responseCodec.result;
                if(vipInfo.hasResult() && vipInfo.getResult().getCode() == 0) {
                    vipDetailView.setImageURI(vipInfo.getDetailImageUrl());
                    vipInfoBytes = vipInfo.toByteArray();
                    if(vipInfoRequest.getEnabled()) {
                        showVipRecharge();
                    }
                }
            }

            // Cleared on every outcome so the next tap can send a new request.
            vipInfoRequest = null;
        }
    }

    @Override
    protected void registerListeners() {
        EventBus.getDefault().register(this);

        // 48 must match the value passed to unregisterListener.
        NetSceneQueue.getInstance().registerListener(48, this);
    }

    @Override
    protected void unregisterListeners() {
        EventBus.getDefault().unregister(this);

        NetSceneQueue.getInstance().unregisterListener(48, this);
    }

    @Override
    protected void initData() {

        if(DatabaseManager.getInstance().getSessionTable().isLoggedIn()) {
            NetSceneQueue.getInstance().runScene(new UserProfileRequest(DatabaseManager.getInstance().getSessionTable().getUid(), ""));
        }

        // false prefetches the info so a later tap can open the recharge screen straight away.
        requestVipInfo(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vip, container, false);
        unbinder = ButterKnife.bind(this, view);

        header.setTitleResWithVisibility(R.string.vip_privilege, View.VISIBLE);
        header.initBackButton();

        // Fixes the drawee's width-to-height ratio so its height follows its width.
        vipDetailView.setAspectRatio(1.1086956f);

        updateVipInfo(DatabaseManager.getInstance().getSessionTable().getUser());

        return view;
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(AnchorHolder holder){
        // The event's own payload is not used; the UI is redrawn from the session user.
        updateVipInfo(DatabaseManager.getInstance().getSessionTable().getUser());
    }
}
