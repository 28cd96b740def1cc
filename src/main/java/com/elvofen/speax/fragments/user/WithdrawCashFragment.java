/*
 * Shows the withdrawal tiers the server offers, lets the user pick a pay mode and requests a
 * withdrawal of one tier. initData sends the config request. Its result fills the cashItems list,
 * which the adapter reads directly, sets which pay modes are shown and shows today's withdrawal
 * count. Tapping a row's button sends a withdraw request with the chosen payMode behind a loading
 * overlay. Both requests are kept in fields, and onResult tells their results apart by object
 * identity, so only the latest request of each kind is acted on.
 */
package com.elvofen.speax.fragments.user;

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

import com.elvofen.speax.R;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.fragments.main.PopWindowFragment;
import com.elvofen.speax.protocol.CallModels;
import com.elvofen.speax.scene.NetSceneQueue;
import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.ResultCallback;
import com.elvofen.speax.protocol.request.WithdrawRequest;
import com.elvofen.speax.protocol.request.CashListRequest;
import com.elvofen.speax.util.Clock;

import java.util.ArrayList;
import java.util.List;

public class WithdrawCashFragment extends PopWindowFragment implements ResultCallback {
    @BindView(R.id.withdraw_cash_list)
    ListView withdrawCashList;
    @BindView(R.id.alipay_select_image)
    ImageView alipaySelectImage;
    @BindView(R.id.alipay_layout)
    FrameLayout alipayLayout;
    @BindView(R.id.wechat_select_image)
    ImageView wechatSelectImage;
    @BindView(R.id.wechat_layout)
    FrameLayout wechatLayout;
    @BindView(R.id.withdraw_cash_times)
    TextView withdrawCashTimes;
    /**
     * Set in onCreateView and used in onDestroyView to release the ButterKnife bindings.
     */
    Unbinder binding;
    // 0 = Alipay, 1 = WeChat
    private int payMode = 0;
    /**
     * Kept so onResult can recognise its result by identity; each call to requestConfig replaces
     * it.
     */
    private CashListRequest configRequest;
    private WithdrawRequest withdrawRequest;
    /**
     * Shared backing list for the adapter; cleared and refilled only when a config result
     * succeeds.
     */
    private List<CallModels.CashItem> cashItems = new ArrayList<>();
    private WithdrawCashAdapter adapter;

    /**
     * A new request object is created each time, so a result for an older config request no longer
     * matches configRequest and is ignored.
     */
    private void requestConfig() {
        configRequest = new CashListRequest();
        NetSceneQueue.getInstance().runScene(configRequest);
    }

    /**
     * The loading overlay is shown before sending and hidden in onResult when this request's
     * result comes back. The request carries the tier id, the payMode chosen at that moment and a
     * fresh value from Clock.generateUuid.
     */
    private void requestWithdraw(long id) {
        getMainActivity().showLoading(getString(R.string.withdraw_cashing), false);
        withdrawRequest = new WithdrawRequest(id, payMode, Clock.generateUuid());
        NetSceneQueue.getInstance().runScene(withdrawRequest);
    }

    @OnClick({R.id.alipay_layout, R.id.wechat_layout})
    public void onClick(View view) {
        // The id decides the mode, and the same value is passed to updatePayModeView so the
        // highlight always matches payMode.
        switch (view.getId()) {
            case R.id.alipay_layout:
                payMode = 0;
                updatePayModeView(false);
                break;
            case R.id.wechat_layout:
                payMode = 1;
                updatePayModeView(true);
                break;
        }
    }

    /**
     * Shows the check image and the selected background on one option and hides them on the other;
     * for example, true shows the WeChat check and gives WeChat the selected shape while Alipay
     * gets the normal one.
     */
    private void updatePayModeView(boolean isWechat) {
        this.alipaySelectImage.setVisibility(isWechat ? View.GONE : View.VISIBLE);
        this.wechatSelectImage.setVisibility(isWechat ? View.VISIBLE : View.GONE);
        this.alipayLayout.setBackgroundResource(isWechat ? R.drawable.shape_pay_mode_normal : R.drawable.shape_pay_mode_selected);
        this.wechatLayout.setBackgroundResource(isWechat ? R.drawable.shape_pay_mode_selected : R.drawable.shape_pay_mode_normal);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_withdraw_cash, container, false);
        binding = ButterKnife.bind(this, rootView);

        // Makes the view match the current payMode when the view is rebuilt; payMode 1 highlights
        // WeChat, any other value highlights Alipay.
        updatePayModeView(payMode == 1);

        adapter = new WithdrawCashAdapter();
        withdrawCashList.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onResult(int errorType, int errorCode, String errorMsg, RequestDispatcher request) {
        // Compared by reference, so a result for a replaced config request falls through both
        // branches and is dropped.
        if (configRequest == request) {
            if (errorType == 0) {
                // The body is read only when errorType is 0. An invalid response is dropped
                // silently, and a non-zero result code shows the server message.
                CallModels.CashListResponse response = configRequest.spec.response.result;
                if (response.hasResult()) {
                    if (response.getResult().getCode() == 0) {
                        cashItems.clear();
                        cashItems.addAll(response.getCashItemsList());
                        adapter.notifyDataSetChanged();
                        // Called after the list refresh, so a tier list still shows even if the
                        // server's pay mode list changes the selection.
                        updatePayModes(response.getPayModesList());
                        // today_withdraw_cash_times is formatted with the server's count for
                        // today.
                        withdrawCashTimes.setText(getString(R.string.today_withdraw_cash_times, response.getTodayTimes()));

                    } else {
                        Toast.makeText(getContext(), response.getResult().getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } else if (withdrawRequest == request) {
            // The indicator is hidden before errorType is checked, so it clears on failure too.
            getMainActivity().hideLoading();
            if (errorType == 0) {
                CallModels.WithdrawResponse response = withdrawRequest.request.response.result;
                // A successful withdrawal shows nothing here; only a non-zero result code shows
                // the server's message.
                if (response.hasResult() && response.getResult().getCode() != 0) {
                    Toast.makeText(getContext(), response.getResult().getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Hides options with INVISIBLE, so each keeps its layout space. If the current payMode is not
     * offered, the first mode in the list is selected: with modes [1] and payMode 0, Alipay is
     * hidden, payMode becomes 1 and WeChat is highlighted.
     */
    protected void updatePayModes(List<Integer> modes) {
        this.alipayLayout.setVisibility(modes.contains(0) ? View.VISIBLE : View.INVISIBLE);
        this.wechatLayout.setVisibility(modes.contains(1) ? View.VISIBLE : View.INVISIBLE);
        if (!modes.contains(payMode)) {
            payMode = modes.get(0);
            updatePayModeView(payMode == 1);
        }
    }

    @Override
    protected void registerListeners() {
        // Both listeners route to onResult, which filters by request identity rather than by type.
        NetSceneQueue.getInstance().registerListener(37, this);
        NetSceneQueue.getInstance().registerListener(38, this);
    }

    @Override
    protected void unregisterListeners() {
        NetSceneQueue.getInstance().unregisterListener(38, this);
        NetSceneQueue.getInstance().unregisterListener(37, this);
    }

    @Override
    protected void initData() {
        // The config request is sent here; its result fills the tier list, the pay modes and
        // today's count.
        requestConfig();
    }

    @Override
    public void onDestroyView() {
        // The null check covers a destroy after no successful onCreateView, when bind was never
        // called.
        if (binding != null) {
            binding.unbind();
        }
        super.onDestroyView();
    }

    @Override
    protected boolean shouldCloseOnBack() {
        return true;
    }

    /**
     * An inner class, so it reads the fragment's cashItems directly and needs notifyDataSetChanged
     * after that list changes.
     */
    class WithdrawCashAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return cashItems.size();
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the tier's server id as the row id.
            return cashItems.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Only a new row view is inflated and bound to a new holder; a recycled view reuses
            // the holder stored in its tag.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.view_withdraw_cash_list_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.bindItem(getItemAt(position));

            return convertView;
        }

        public CallModels.CashItem getItemAt(int position) {
            return cashItems.get(position);
        }

        class ViewHolder {
            @BindView(R.id.money_view)
            TextView moneyView;
            @BindView(R.id.need_income_view)
            TextView needIncomeView;
            @BindView(R.id.grade_lock_view)
            TextView gradeLockView;
            @BindView(R.id.withdraw_cash_button)
            TextView withdrawCashButton;
            /**
             * The tier last bound to this holder; the click handler reads it, so a recycled row
             * withdraws the tier it currently shows.
             */
            private CallModels.CashItem item;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }

            public void bindItem(CallModels.CashItem item) {
                this.item = item;
                moneyView.setText(getString(R.string.withdraw_money, item.getMoney()));
                needIncomeView.setText(getString(R.string.need_income, item.getNeedIncome()));
                gradeLockView.setText(getString(R.string.grade_lock, item.getGradeLevel()));

                // The button shows only when the session user's level reaches the tier's grade
                // level; a user at level 3 and a tier at level 5 gets the lock text instead.
                if (DatabaseManager.getInstance().getSessionTable().getUser().level >= item.getGradeLevel()) {
                    withdrawCashButton.setVisibility(View.VISIBLE);
                    gradeLockView.setVisibility(View.GONE);
                } else {
                    withdrawCashButton.setVisibility(View.GONE);
                    gradeLockView.setVisibility(View.VISIBLE);
                }
            }

            @OnClick(R.id.withdraw_cash_button)
            public void onClickWithdrawCashButton(View view) {
                // Sends the withdrawal with the stored tier's id and the fragment's current
                // payMode.
                requestWithdraw(item.getId());
            }
        }
    }
}
