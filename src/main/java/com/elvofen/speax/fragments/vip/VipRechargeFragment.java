/*
 * Pop-up that lists VIP products from the serialized VipInfo passed in its arguments, and places
 * an order for the product whose button is tapped. The user picks one of two pay modes, held in
 * payType, and the order request carries the product id and that mode. When the server answers
 * with result code 0, the returned pay info goes to PaymentManager.pay, which reports back through
 * onPayResult; that shows a toast and closes the pop-up. rechargeRequest is non-null only while an
 * order is pending, so taps during that time are dropped. Results are received for NetSceneQueue
 * type 49 while the listener is registered.
 */
package com.elvofen.speax.fragments.vip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvofen.speax.R;
import com.elvofen.speax.proto.CallModels;
import com.elvofen.speax.util.Clock;
import com.elvofen.speax.util.AppLog;
import com.elvofen.speax.fragments.main.PopWindowFragment;
import com.elvofen.speax.payment.PaymentManager;
import com.elvofen.speax.protocol.request.VipOrderRequest;
import com.elvofen.speax.scene.NetSceneQueue;
import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class VipRechargeFragment extends PopWindowFragment implements ResultCallback, PaymentManager.PayCallback {

    @BindView(R.id.vip_recharge_list) ListView vipRechargeList;
    @BindView(R.id.alipay_select_image) ImageView alipaySelectImage;
    @BindView(R.id.wechat_select_image) ImageView wechatSelectImage;
    @BindView(R.id.alipay_layout) FrameLayout alipayLayout;
    @BindView(R.id.wechat_layout) FrameLayout wechatLayout;

    Unbinder unbinder;
    private VipRechargeListAdapter adapter;

    // 0: alipay, 1: wechat
    private int payType = 0;
    /**
     * Filled in onCreateView from the parsed VipInfo; the adapter reads it directly.
     */
    private List<CallModels.VipProduct> products = new ArrayList<>();
    private VipOrderRequest rechargeRequest;

    public static VipRechargeFragment newInstance(byte[] vipRechargeInfoBytes) {
        VipRechargeFragment vipRechargeFragment = new VipRechargeFragment();

        Bundle args = new Bundle();
        // The bytes travel in the arguments bundle and are parsed back in onCreateView.
        args.putByteArray("vip_recharge_info_bytes", vipRechargeInfoBytes);

        vipRechargeFragment.setArguments(args);
        return vipRechargeFragment;
    }

    private void requestRecharge(long productID) {
        if(rechargeRequest == null) {
            // The third argument is the current Clock time as a string.
            rechargeRequest = new VipOrderRequest(productID, payType, String.valueOf(Clock.now()));
            NetSceneQueue.getInstance().runScene(rechargeRequest);
        }
    }

    /**
     * Only changes the visuals; callers set payType themselves.
     */
    private void switchPayMode(boolean isWeChatPay) {
        alipaySelectImage.setVisibility(isWeChatPay ? View.GONE : View.VISIBLE);
        wechatSelectImage.setVisibility(isWeChatPay ? View.VISIBLE : View.GONE);

        alipayLayout.setBackgroundResource(isWeChatPay ? R.drawable.shape_pay_mode_normal : R.drawable.shape_pay_mode_selected);
        wechatLayout.setBackgroundResource(isWeChatPay ? R.drawable.shape_pay_mode_selected : R.drawable.shape_pay_mode_normal);
    }

    @Override
    public void onResult(int type, int code, String content, RequestDispatcher scene) {
        if(rechargeRequest == scene) {
            if(type == 0) {
                CallModels.RechargeOrderInfo rechargeInfo = rechargeRequest.request.response.result;
                if(rechargeInfo.hasResult()) {
                    if(rechargeInfo.getResult().getCode() == 0) {
                        // The request's reason and content fields are read here, before
                        // rechargeRequest is cleared below.
                        PaymentManager.pay(getActivity(), rechargeRequest.reason, rechargeRequest.content, rechargeInfo.getPayInfo(), this);
                    } else {
                        // A non-zero code shows the server's message, while a response without a
                        // result shows nothing.
                        Toast.makeText(getContext(), rechargeInfo.getResult().getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            // Cleared on every outcome so another product can be ordered.
            rechargeRequest = null;
        }
    }

    @Override
    public void onPayResult(int requestCode, String content, int status) {
        // Status 1 means success and 2 means failure; any other value, including 0, keeps the
        // cancel message.
        int errorMsgRes = R.string.pay_cancel;

        switch (status) {
            case 1:
                errorMsgRes = R.string.pay_success;
                break;
            case 2:
                errorMsgRes = R.string.pay_failed;
                break;
        }

        // getString needs the fragment attached to a context, so a callback that arrives after it
        // has left returns before the toast and before closing.
        if (!this.isAdded() || this.isDetached()) {
            return;
        }else {
            Toast.makeText(getContext(), getString(errorMsgRes), Toast.LENGTH_LONG).show();
        }

        // Runs the same close path as the back key, which shouldCloseOnBack allows.
        handleBackPress();
    }

    /**
     * Unsupported modes are made INVISIBLE, which keeps their space in the layout. If the current
     * payType is not offered, the first listed mode is taken. For example, payModes [1] with
     * payType 0 sets payType to 1 and highlights the wechat layout. In that case an empty list
     * makes get(0) throw.
     */
    protected void updateAvailablePayModes(List<Integer> payModes) {
        alipayLayout.setVisibility(payModes.contains(0) ? View.VISIBLE : View.INVISIBLE);
        wechatLayout.setVisibility(payModes.contains(1) ? View.VISIBLE : View.INVISIBLE);

        if(!payModes.contains(payType)) {
            payType = payModes.get(0);
            switchPayMode(payType == 1);
        }
    }

    @Override
    protected void registerListeners() {
        NetSceneQueue.getInstance().registerListener(49, this);
    }

    @Override
    protected void unregisterListeners() {
        NetSceneQueue.getInstance().unregisterListener(49, this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected boolean shouldCloseOnBack() {
        return true;
    }

    /**
     * payType is set before switchPayMode so the order request uses the mode that is highlighted.
     */
    @OnClick({R.id.alipay_layout, R.id.wechat_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.alipay_layout:
                payType = 0;
                switchPayMode(false);
                break;
            case R.id.wechat_layout:
                payType = 1;
                switchPayMode(true);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vip_recharge, container, false);

        CallModels.VipInfo vipInfo = null;
        unbinder = ButterKnife.bind(this, view);

        try {
            // getByteArray reads the bytes stored by newInstance.
            vipInfo = CallModels.VipInfo.parseFrom(getArguments().getByteArray("vip_recharge_info_bytes"));
        } catch (InvalidProtocolBufferException e) {
            // On a parse failure vipInfo stays null, so the list is empty and the pay mode views
            // keep their layout defaults.
            AppLog.errorException(e);
        }

        if(vipInfo != null) {
            updateAvailablePayModes(vipInfo.getPayModesList());
            // Needed when payType was already offered, since updateAvailablePayModes repaints only
            // when it changes payType.
            switchPayMode(payType == 1);
            products.addAll(vipInfo.getProductsList());
        }

        vipRechargeList.setAdapter(adapter = new VipRechargeListAdapter());

        return view;
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    /**
     * Reads the outer products list on every call, so it reflects that list without keeping its
     * own copy.
     */
    class VipRechargeListAdapter extends BaseAdapter {

        public CallModels.VipProduct getProduct(int position) {
            return VipRechargeFragment.this.products.get(position);
        }

        @Override
        public int getCount() {
            return VipRechargeFragment.this.products.size();
        }

        @Override
        public Object getItem(int position) {
            return getProduct(position);
        }

        @Override
        public long getItemId(int position) {
            return VipRechargeFragment.this.products.get(position).getProductId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row gets a ViewHolder stored as its tag, and a recycled row reuses the one in
            // its tag.
            if(convertView == null) {
                convertView = View.inflate(VipRechargeFragment.this.getContext(), R.layout.view_vip_recharge_list_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.bindProduct(VipRechargeListAdapter.this.getProduct(position));
            return convertView;
        }

        class ViewHolder {
            @BindView(R.id.time_view) TextView timeView;
            @BindView(R.id.description_view) TextView descriptionView;
            @BindView(R.id.vip_recharge_button) TextView vipRechargeButton;

            /**
             * Kept so the button's click knows which product this row currently shows.
             */
            private CallModels.VipProduct product;

            ViewHolder(View view) {
                // The Unbinder returned here is not kept, so these bindings last as long as the
                // holder.
                ButterKnife.bind(this, view);
            }

            public void bindProduct(CallModels.VipProduct product) {
                this.product = product;

                this.timeView.setText(product.getTime());
                this.descriptionView.setText(product.getDescription());
                // The price is formatted to two decimals and inserted into the recharge_money
                // string; for example, 30.0 becomes 30.00.
                this.vipRechargeButton.setText(getString(R.string.recharge_money, String.format("%.2f", product.getPrice())));
            }

            @OnClick(R.id.vip_recharge_button)
            public void onClick(View view) {
                // Goes through requestRecharge, which ignores the tap if an order is already
                // pending.
                VipRechargeFragment.this.requestRecharge(product.getProductId());
            }
        }
    }
}
