/*
 * Runs the recharge screen shared by subclasses: it lists recharge packages, places an order for
 * the tapped package and passes the order to PaymentManager. initData sends the package-list
 * request and a UserProfileRequest for the session uid. onResult tells replies apart by comparing
 * them with the request objects kept in rechargeListRequest and payOrderRequest, and by type 39
 * for balance replies. A list reply fills rechargeItems and asks the subclass to show the offered
 * platforms. An order reply goes to PaymentManager.pay, whose outcome comes back through
 * onPayResult. Subclasses supply the layout, views, platform choice and balance display.
 */
package com.elvofen.speax.fragments.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.elvofen.speax.R;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.h.model.wrapper.AnchorHolder;
import com.elvofen.speax.fragments.main.PopWindowFragment;
import com.elvofen.speax.payment.PaymentManager;
import com.elvofen.speax.payment.platform.AlipayPlatform;
import com.elvofen.speax.payment.platform.WechatPlatform;
import com.elvofen.speax.protocol.CallModels;
import com.elvofen.speax.scene.NetSceneQueue;
import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.ResultCallback;
import com.elvofen.speax.protocol.request.UserProfileRequest;
import com.elvofen.speax.protocol.request.FetchRechargeListRequest;
import com.elvofen.speax.protocol.request.BalancePushHandler;
import com.elvofen.speax.protocol.request.RechargeOrderRequest;
import com.elvofen.speax.response.GenericResponse;
import com.elvofen.speax.scene.response.RechargeListResponse;
import com.elvofen.speax.util.Clock;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 本人的充值
 */
public abstract class BaseRechargeFragment extends PopWindowFragment implements ResultCallback, PaymentManager.PayCallback {

    /**
     * Created in onCreateView; onResult notifies it when a list reply fills rechargeItems.
     */
    protected ChargeListAdapter adapter;
    protected FetchRechargeListRequest rechargeListRequest;
    /**
     * Latest order request; onResult matches its reply by identity and reads its mode and content
     * for the payment call.
     */
    protected RechargeOrderRequest payOrderRequest;
    Unbinder unbinder;
    @BindView(R.id.recharge_list)
    ListView rechargeList;

    /**
     * Backing list for ChargeListAdapter. It is refilled in place on each successful list reply,
     * so the adapter keeps reading the same list.
     */
    private List<CallModels.RechargeItem> rechargeItems = new ArrayList<>();

    /**
     * Keeps the request in rechargeListRequest so onResult can match its reply by identity.
     */
    private void requestRechargeList() {
        rechargeListRequest = new FetchRechargeListRequest();
        NetSceneQueue.getInstance().runScene(rechargeListRequest);
    }

    private void startPayment(CallModels.RechargeItem rechargeDetail) {
        // 0 = Alipay, 1 = WeChat; a missing app is only reported, the order is still requested
        switch (getPlatform()) {
            case 0: {
                if (!AlipayPlatform.getInstance().isInstalled(getContext())) {
                    Toast.makeText(getMainActivity(), getString(R.string.alipay_not_installed), Toast.LENGTH_LONG).show();
                }
                break;
            }
            case 1: {
                if (!WechatPlatform.getInstance().isInstalled(getContext())) {
                    Toast.makeText(getMainActivity(), getString(R.string.wechat_not_installed), Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
        // The progress dialog opens before the order is sent and is dismissed in onResult when the
        // matching order reply arrives.
        getMainActivity().showProgress(getString(R.string.recharging), false);

        // The order carries the package id, the platform chosen at tap time and the current time
        // as text.
        payOrderRequest = new RechargeOrderRequest(rechargeDetail.getId(), getPlatform(), String.valueOf(Clock.now()));
        NetSceneQueue.getInstance().runScene(payOrderRequest);
    }

    private void requestUserInfo() {
        NetSceneQueue.getInstance().runScene(new UserProfileRequest(DatabaseManager.getInstance().getSessionTable().getUid(), ""));
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void onLoadData(int rechargeBalance, int giftBalance);

    @Override
    public void onResult(int code, int subCode, String msg, RequestDispatcher request) {

        // Identity, not type, picks the list reply, so only the request this fragment sent last is
        // handled here.
        if (rechargeListRequest == request) {
            if (code == 0) {
                RechargeListResponse response = (RechargeListResponse) rechargeListRequest.request.getResponse();
                CallModels.RechargeListResult result = response.result;
                // A reply without ret is dropped without a message; a non-zero rcode shows the
                // server's message as a toast.
                if (result.hasRet()) {
                    if (result.getRet().getRcode() == 0) {
                        rechargeItems.clear();
                        rechargeItems.addAll(result.getItemList());
                        adapter.notifyDataSetChanged();
                        // Passes the platform ids the server offers, so the subclass can hide
                        // tiles and correct the selection.
                        updatePayModes(result.getPlatformList());
                    } else {
                        Toast.makeText(getContext(), result.getRet().getMsg(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } else if (payOrderRequest == request) {
            // Dismissed before any checks, so the progress dialog also closes on failed replies.
            getMainActivity().dismissProgress();

            if (code == 0) {
                CallModels.PayOrderResult result = payOrderRequest.request.response.result;
                if (result.hasRet()) {
                    if (result.getRet().getRcode() == 0) {
                        // A mode of 100 does not call PaymentManager.pay; rows show happy-bean
                        // prices for platform 100 in bindItem.
                        if (payOrderRequest.mode != 100) {
                            PaymentManager.pay(getActivity(), payOrderRequest.mode, payOrderRequest.content, result.getOrderInfo(), this);
                        }

                    } else {
                        Toast.makeText(getContext(), result.getRet().getMsg(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } else if (request.getType() == 39) {
            GenericResponse response = (GenericResponse) ((BalancePushHandler) request).request.getResponse();
            com.elvofen.speax.model.CallModels.BalanceResult result = (com.elvofen.speax.model.CallModels.BalanceResult) response.result;
            if (result.hasRet()) {
                if (result.getRet().getRcode() == 0) {
                    onLoadData(result.getRechargeBalance(), result.getGiftBalance());
                } else {
                    Toast.makeText(getContext(), result.getRet().getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        }

    }

    @Override
    public void onPayResult(int platform, String content, int code) {
        // Code 1 means success and 2 means failure. Any other code, including 0, keeps the cancel
        // message.
        int tips = R.string.pay_cancel;
        switch (code) {
            case 1:
                tips = R.string.pay_success;
                break;
            case 2:
                tips = R.string.pay_failed;
                break;
        }
        // The result can arrive after the user has left the screen, so the toast is only shown
        // while the fragment is still attached.
        if (isAdded() && !isDetached()) {
            Toast.makeText(getContext(), getString(tips), Toast.LENGTH_LONG).show();
        }
    }

    protected abstract void updatePayModes(List<Integer> modes);

    protected abstract void setupViews();

    @Override
    protected void registerListeners() {
        // Registers for types 33, 34 and 39; unregisterListeners removes the same three.
        NetSceneQueue.getInstance().registerListener(33, this);
        NetSceneQueue.getInstance().registerListener(34, this);
        NetSceneQueue.getInstance().registerListener(39, this);
    }

    @Override
    protected void unregisterListeners() {
        NetSceneQueue.getInstance().unregisterListener(33, this);
        NetSceneQueue.getInstance().unregisterListener(34, this);
        NetSceneQueue.getInstance().unregisterListener(39, this);
    }

    @Override
    protected void initData() {

        // Both requests are sent together; their replies arrive later through onResult.
        requestRechargeList();
        requestUserInfo();
    }

    protected abstract int getPlatform();

    protected boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must come before setupViews, which uses the subclass's bound views such as the
        // header. The adapter is attached after setupViews.
        View view = createView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // Registration is needed for the AnchorHolder subscriber below and the one in
        // BalanceFragment to receive events.
        EventBus.getDefault().register(this);
        setupViews();
        adapter = new ChargeListAdapter();
        rechargeList.setAdapter(adapter);
        return view;
    }

    @Override
    public void onDestroyView() {

        // Unregistering before unbinding stops a late AnchorHolder event from reaching views that
        // unbind releases.
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(AnchorHolder event) {

    }

    /**
     * Reads rechargeItems directly, so once notified it shows whatever onResult last put there.
     */
    class ChargeListAdapter extends BaseAdapter {

        public CallModels.RechargeItem getRechargeItem(int position) {
            return rechargeItems.get(position);
        }

        @Override
        public int getCount() {
            return rechargeItems.size();
        }

        @Override
        public Object getItem(int position) {
            return getRechargeItem(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the package id as the row id.
            return rechargeItems.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when there is none to recycle; the holder is kept in the view's
            // tag and reused.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.view_recharge_list_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.bindItem(getRechargeItem(position));
            return convertView;
        }

        class ViewHolder {

            @BindView(R.id.blance_view)
            TextView blanceView;
            @BindView(R.id.gift_blance_view)
            TextView giftBlanceView;
            @BindView(R.id.recharge_button)
            TextView rechargeButton;

            /**
             * The package this row currently shows. It is reset on each bind, so a recycled row
             * orders its new package.
             */
            private CallModels.RechargeItem item;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }

            public void bindItem(CallModels.RechargeItem item) {
                this.item = item;
                blanceView.setText(String.valueOf(item.getAmount()));
                // The gift line is cleared when there is no gift, so a recycled row does not keep
                // the previous package's text.
                if (item.getGiftAmount() > 0) {
                    giftBlanceView.setText(getString(R.string.gift_balance, item.getGiftAmount()));
                } else {
                    giftBlanceView.setText("");
                }

                // platform 100 pays with happy beans instead of money
                if (getPlatform() == 100) {
                    rechargeButton.setText(getString(R.string.how_much_happy_bean, item.getHappyBeanPrice()));
                } else {

                    // The price is shown with two decimals; for example, 6.0 becomes 6.00.
                    rechargeButton.setText(getString(R.string.recharge_money, String.format("%.2f", item.getPrice())));
                }
            }

            @OnClick(R.id.recharge_button)
            public void onClickRechargeButton(View view) {
                // Orders the package this row last bound.
                startPayment(item);
            }
        }
    }
}
