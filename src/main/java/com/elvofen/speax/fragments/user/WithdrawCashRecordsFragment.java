/*
 * Lists the user's withdrawal records with paging, plus the total withdrawn. initData sends a mode
 * 1 request. Pulling for more through the SwipeListController sends a mode 2 request that carries
 * the nextPage cursor from the last response. onResult accepts only the latest request by
 * identity. It stops the loading indicator, replaces or appends records depending on the mode, and
 * updates whether more can be loaded and the next cursor. The adapter reads the records list
 * directly.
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
import butterknife.Unbinder;

import com.elvofen.speax.R;
import com.elvofen.speax.fragments.main.BaseFragment;
import com.elvofen.speax.protocol.CallModels;
import com.elvofen.speax.scene.NetSceneQueue;
import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.ResultCallback;
import com.elvofen.speax.protocol.request.WithdrawRecordsRequest;
import com.elvofen.speax.common.ui.DateFormatUtils;
import com.elvofen.speax.views.Header;
import com.elvofen.speax.views.swipeviews.SwipeListController;

import java.util.ArrayList;
import java.util.List;

public class WithdrawCashRecordsFragment extends BaseFragment implements ResultCallback, SwipeListController.SwipeListener {
    @BindView(R.id.header)
    Header header;
    @BindView(R.id.recharge_or_withdraw_cash_record_list)
    ListView withdrawCashRecordList;
    @BindView(R.id.total_withdraw_cash_text)
    TextView totalWithdrawCashText;
    Unbinder binding;
    private WithdrawRecordsRequest recordsRequest;
    /**
     * Paging cursor taken from the last successful response and sent with every later request;
     * null until the first one succeeds.
     */
    private String nextPage;
    /**
     * Backing list for the adapter; mode 1 results replace it, mode 2 results append to it.
     */
    private List<CallModels.CashRecord> records = new ArrayList<>();
    private WithdrawCashRecordAdapter adapter;
    private SwipeListController swipeController;

    public static WithdrawCashRecordsFragment newInstance() {
        return new WithdrawCashRecordsFragment();
    }

    // mode 1 reloads from the start, mode 2 loads the next page
    private void requestRecords(int mode) {
        // Asks for pages of 10; each call replaces recordsRequest, so only the newest request's
        // result is processed.
        recordsRequest = new WithdrawRecordsRequest(10, mode, nextPage);
        NetSceneQueue.getInstance().runScene(recordsRequest);
    }

    @Override
    protected void registerListeners() {
        NetSceneQueue.getInstance().registerListener(36, this);
    }

    @Override
    protected void unregisterListeners() {
        NetSceneQueue.getInstance().unregisterListener(36, this);
    }

    @Override
    protected void initData() {
        requestRecords(1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recharge_or_withdraw_cash_records, container, false);
        binding = ButterKnife.bind(this, rootView);
        header.setTitleResWithVisibility(R.string.withdraw_cash_records, View.VISIBLE);
        header.initBackButton();

        // The controller wraps the ListView and owns adapter setup and load-more, calling
        // onLoadMore when the user asks for more.
        swipeController = new SwipeListController(getContext(), withdrawCashRecordList);
        swipeController.setSwipeListener(this);
        adapter = new WithdrawCashRecordAdapter();
        swipeController.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (binding != null) {
            binding.unbind();
        }

        super.onDestroyView();
    }

    @Override
    public void onResult(int errorType, int errorCode, String errorMsg, RequestDispatcher request) {
        if (recordsRequest == request) {
            // Loading is stopped before errorType is checked, so the indicator clears on failure
            // too.
            swipeController.stopLoading();
            if (errorType == 0) {
                CallModels.RecordsResponse response = recordsRequest.spec.response.result;
                if (response.hasResult()) {
                    if (response.getResult().getCode() == 0) {
                        totalWithdrawCashText.setVisibility(View.VISIBLE);
                        // Only a mode 1 result clears the list and sets the total; a mode 2 result
                        // appends and leaves the total as it was.
                        if (recordsRequest.mode == 1) {
                            records.clear();
                            totalWithdrawCashText.setText(getString(R.string.total_withdraw_cash, response.getTotalWithdraw()));
                        }
                        records.addAll(response.getRecordsList());
                        adapter.notifyDataSetChanged();
                        // Load-more stays enabled only while the server reports more records.
                        swipeController.setLoadMoreEnabled(response.getMore());
                        nextPage = response.getNextPage();
                    } else {
                        Toast.makeText(getContext(), response.getResult().getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Mode 2 sends the stored nextPage cursor, so the server continues from the last page.
        requestRecords(2);
    }

    class WithdrawCashRecordAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return getRecord(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the record's server id as the row id.
            return records.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Only a new row view is inflated and bound to a new holder; a recycled view reuses
            // the holder in its tag.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.view_recharge_record_list_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.bindItem(getRecord(position));

            return convertView;
        }

        public CallModels.CashRecord getRecord(int position) {
            return records.get(position);
        }

        class ViewHolder {
            @BindView(R.id.pay_mode_text)
            TextView payModeText;
            @BindView(R.id.recharge_banlance_text)
            TextView rechargeBanlanceText;
            @BindView(R.id.pay_money_text)
            TextView payMoneyText;
            @BindView(R.id.pay_time_text)
            TextView payTimeText;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }

            /**
             * Type 0 maps to the Alipay label and 1 to the WeChat label; any other value, such as
             * 5, falls back to the third-party label.
             */
            private int getModeNameRes(int type) {
                int resId;
                switch (type) {
                    case 0:
                        resId = R.string.alipay_withdraw_cash;
                        break;
                    case 1:
                        resId = R.string.wechat_withdraw_cash;
                        break;
                    default:
                        resId = R.string.third_platform_withdraw_cash;
                        break;
                }
                return resId;
            }

            public void bindItem(CallModels.CashRecord item) {
                payModeText.setText(getString(R.string.withdraw_cash_mode, getString(getModeNameRes(item.getType()))));
                payMoneyText.setText(getString(R.string.recharge_money, item.getMoney()));
                // The time is given in seconds and multiplied by 1000 for milliseconds; the long
                // literal makes the product a long, which avoids int overflow if the getter
                // returns an int.
                payTimeText.setText(DateFormatUtils.formatDateTime(item.getTime() * 1000L));
                rechargeBanlanceText.setText(getString(R.string.subtract_much_income, item.getIncome()));
            }
        }
    }
}
