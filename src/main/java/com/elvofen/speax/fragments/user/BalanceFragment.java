/*
 * Shows the user's balance and lets them pick Alipay (0) or WeChat (1) as the recharge platform,
 * on top of the list, order and payment flow that BaseRechargeFragment runs. The choice is held in
 * payPlatform. onCreate reads it from shared preferences, clicks and updatePayModes change it, and
 * selectPayMode redraws both platform tiles and writes it back. getPlatform hands the same value
 * to the base class when an order is placed and when rows are labelled. The balance is redrawn
 * from the session user at setup, after a balance reply, and on each AnchorHolder event.
 */
package com.elvofen.speax.fragments.user;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elvofen.speax.R;
import com.elvofen.speax.activities.web.WebViewActivity;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.h.message.Anchor;
import com.elvofen.speax.h.model.wrapper.AnchorHolder;
import com.elvofen.speax.util.AppContext;
import com.elvofen.speax.views.Header;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BalanceFragment extends BaseRechargeFragment {

    @BindView(R.id.blance_view)
    TextView blanceView;
    @BindView(R.id.select_platform_text)
    TextView selectPlatformText;
    @BindView(R.id.alipay_layout)
    FrameLayout alipayLayout;
    @BindView(R.id.alipay_select_image)
    ImageView alipaySelectImage;
    @BindView(R.id.wechat_layout)
    FrameLayout wechatLayout;
    @BindView(R.id.wechat_select_image)
    ImageView wechatSelectImage;
    @BindView(R.id.header)
    Header header;

    // 0 = Alipay, 1 = WeChat
    private int payPlatform = 0;

    public static BalanceFragment newInstance() {
        return new BalanceFragment();
    }

    /**
     * Writes the user's endTime value into the balance view, then reapplies the tile highlight for
     * the current payPlatform, so every redraw also restores the saved choice.
     */
    private void showBalance(Anchor user) {
        blanceView.setText(String.valueOf(user.endTime));
        selectPayMode(payPlatform == 1);
    }

    /**
     * Highlights one tile, hides the other tile's check image and updates the label. It saves the
     * payPlatform field, not the argument, so callers must set payPlatform first; onClick and
     * updatePayModes both do.
     */
    private void selectPayMode(boolean isWechat) {
        alipaySelectImage.setVisibility(isWechat ? View.GONE : View.VISIBLE);
        wechatSelectImage.setVisibility(isWechat ? View.VISIBLE : View.GONE);
        alipayLayout.setBackgroundResource(isWechat ? R.drawable.shape_pay_mode_normal : R.drawable.shape_pay_mode_selected);
        wechatLayout.setBackgroundResource(isWechat ? R.drawable.shape_pay_mode_selected : R.drawable.shape_pay_mode_normal);
        selectPlatformText.setText(getString(R.string.select_pay_mode, isWechat ? getString(R.string.wechat_pay) : getString(R.string.alipay_pay)));
        AppContext.getSharedPreferences(Context.MODE_PRIVATE).edit().putInt("last_select_pay_platform", payPlatform).apply();
    }

    @Override
    public boolean hasPopAnimation() {
        return false;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_balance, container, false);
    }

    /**
     * The rechargeBalance and giftBalance values from the balance reply are not shown here; the balance is
     * re-read from the local user table instead.
     */
    @Override
    protected void onLoadData(int rechargeBalance, int giftBalance) {
        Anchor user = DatabaseManager.getInstance().getSessionTable().getUser();
        showBalance(user);
    }

    @Override
    protected void updatePayModes(List<Integer> modes) {

        // INVISIBLE keeps the tile's space, so the layout does not shift when a platform is
        // missing from the reply.
        alipayLayout.setVisibility(modes.contains(0) ? View.VISIBLE : View.INVISIBLE);
        wechatLayout.setVisibility(modes.contains(1) ? View.VISIBLE : View.INVISIBLE);
        // If the saved choice is not offered, fall back to the first platform listed. For example,
        // modes [1] with payPlatform 0 hides Alipay, sets payPlatform to 1, then highlights and
        // saves WeChat.
        if (!modes.contains(payPlatform)) {
            payPlatform = modes.get(0);
            selectPayMode(payPlatform == 1);
        }

    }

    @Override
    protected void setupViews() {
        header.setTitleResWithVisibility(R.string.my_balance, View.VISIBLE);
        header.initBackButton();
        header.setRightTextWithVisibility(R.string.recharge_records, View.VISIBLE);
        header.setRightTextViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the recharge records screen on top of this one.
                getMainActivity().showFragment(BalanceFragment.this, RechargeRecordsFragment.newInstance(), true);
            }
        });

        // Draw the stored balance at once, before any balance reply arrives.
        Anchor user = DatabaseManager.getInstance().getSessionTable().getUser();
        showBalance(user);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(AnchorHolder event) {
        // Redraws from the anchor carried by the event; MAIN thread mode matters because this
        // touches views.
        showBalance(event.getAnchor());
    }

    @Override
    protected int getPlatform() {
        return payPlatform;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the last chosen platform, or 0 when none was saved, before the views exist;
        // setupViews then draws it.
        payPlatform = AppContext.getSharedPreferences(Context.MODE_PRIVATE).getInt("last_select_pay_platform", 0);
    }

    @OnClick({R.id.alipay_layout, R.id.wechat_layout, R.id.recharge_problem})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.alipay_layout: {
                payPlatform = 0;
                selectPayMode(false);
                break;
            }
            case R.id.wechat_layout: {
                payPlatform = 1;
                selectPayMode(true);
                break;
            }
            case R.id.recharge_problem: {
                // Opens the recharge help page in the in-app web view.
                WebViewActivity.start(getMainActivity(), "http://www.app.example/chongzhiwenti.html", null);
                break;
            }
        }
    }
}
