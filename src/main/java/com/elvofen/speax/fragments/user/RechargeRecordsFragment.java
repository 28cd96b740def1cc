/*
 * Shows the user's recharge history in a list with load-more, fetched through
 * RechargeRecordsRequest with a server-supplied cursor. initData requests with action 1, and the
 * SwipeListController's onLoadMore requests with action 2. onResult appends the returned records,
 * stores the new cursor and turns load-more off once the reply marks the last page. The records
 * list is shared by the fragment and its inner adapter, whose ViewHolder formats the payment mode,
 * amount, time and balance of each row.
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
import com.elvofen.speax.common.ui.DateFormatUtils;
import com.elvofen.speax.fragments.main.BaseFragment;
import com.elvofen.speax.proto.CallModels;
import com.elvofen.speax.scene.NetSceneQueue;
import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.ResultCallback;
import com.elvofen.speax.protocol.request.RechargeRecordsRequest;
import com.elvofen.speax.views.Header;
import com.elvofen.speax.views.swipeviews.SwipeListController;

import java.util.ArrayList;
import java.util.List;

public class RechargeRecordsFragment extends BaseFragment implements ResultCallback, SwipeListController.SwipeListener {

    @BindView(R.id.header)
    Header header;
    @BindView(R.id.recharge_or_withdraw_cash_record_list)
    ListView rechargeRecordList;

    Unbinder unbinder;
    private RechargeRecordsRequest request;
    /**
     * Cursor from the last successful reply; it is null until then and is passed to each later
     * request, action 1 included.
     */
    private String cursor;
    private SwipeListController swipeController;
    /**
     * The backing list, read directly by the adapter, so any change must be followed by
     * notifyDataSetChanged.
     */
    private List<CallModels.RechargeRecord> records = new ArrayList<>();

    private RechargeRecordAdapter adapter;

    public static RechargeRecordsFragment newInstance() {
        return new RechargeRecordsFragment();
    }

    /**
     * Overwrites request, so if a second request is sent before the first replies, only the second
     * one's reply is processed.
     */
    private void requestPage(int action) {
        request = new RechargeRecordsRequest(10, action, cursor);
        NetSceneQueue.getInstance().runScene(request);
    }

    @Override
    public void onResult(int errorType, int errorCode, String errMsg, RequestDispatcher scene) {
        if (request == scene) {
            // Stops loading for any reply to this request, success or failure, so the indicator
            // never stays on after an error.
            swipeController.finishLoading();
            if (errorType == 0) {
                // Reads the decoded result straight from the request's responseCodec.
                CallModels.RechargeRecordsResult result = request.request.responseCodec.result;
                if (result.hasProcessResult()) {
                    if (result.getProcessResult().getCode() == 0) {
                        // action 1 reloads the first page
                        if (request.action == 1) {
                            records.clear();
                        }
                        // Example: a first reply with 10 records leaves 10 rows; a load-more
                        // returning 4 with isLastPage true grows the list to 14 and disables
                        // load-more.
                        records.addAll(result.getRecordsList());
                        adapter.notifyDataSetChanged();
                        swipeController.setLoadMoreEnabled(!result.getIsLastPage());
                        // Saved only after a successful page, so a failed load-more retries with
                        // the previous cursor.
                        cursor = result.getCursor();
                    } else {
                        // A non-zero code shows the server's message and leaves records and cursor
                        // unchanged.
                        Toast.makeText(getContext(), result.getProcessResult().getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    protected void registerListeners() {
        // Key 35 must match unregisterListeners, or results keep arriving after unregistering.
        NetSceneQueue.getInstance().registerListener(35, this);
    }

    @Override
    protected void unregisterListeners() {
        NetSceneQueue.getInstance().unregisterListener(35, this);
    }

    @Override
    protected void initData() {
        requestPage(1);
    }

    /**
     * Uses action 2 with the cursor saved from the last successful reply.
     */
    @Override public void onLoadMore() {
        this.requestPage(2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recharge_or_withdraw_cash_records, container, false);
        unbinder = ButterKnife.bind(this, view);
        header.setTitle(R.string.recharge_records, View.VISIBLE);
        header.showBackIcon();
        // The controller wraps the ListView, so the adapter is attached through the controller
        // rather than set on the list directly.
        swipeController = new SwipeListController(getContext(), rechargeRecordList);
        swipeController.setSwipeListener(this);
        adapter = new RechargeRecordAdapter();
        swipeController.setAdapter(adapter);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Null when onCreateView never bound the views.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    /**
     * Holds no data of its own; count, items and ids come from the enclosing fragment's records
     * list.
     */
    class RechargeRecordAdapter extends BaseAdapter {

        public CallModels.RechargeRecord getRecord(int position) {
            return records.get(position);
        }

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
            // The row id comes from the record's own id.
            return records.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                // A new row gets its ViewHolder stored as the tag, so recycled rows skip binding
                // the views again.
                convertView = View.inflate(getContext(), R.layout.view_recharge_record_list_item, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder ) convertView.getTag();
            }
            viewHolder.bindRecord(getRecord(position));
            return convertView;
        }

        class ViewHolder {

            @BindView(R.id.pay_mode_text)
            TextView payModeText;
            @BindView(R.id.pay_money_text)
            TextView payMoneyText;
            @BindView(R.id.pay_time_text)
            TextView payTimeText;
            @BindView(R.id.recharge_banlance_text)
            TextView rechargeBanlanceText;

            ViewHolder(View root) {
                ButterKnife.bind(this, root);
            }

            /**
             * Maps 0, 1 and 100 to their own string resources; any other value falls back to
             * third_platform.
             */
            private int getPayModeRes(int payMode) {
                int res;
                switch (payMode) {
                    case 0:
                        res = R.string.alipay_pay;
                        break;
                    case 1:
                        res = R.string.wechat_pay;
                        break;
                    case 100:
                        res = R.string.income_pay;
                        break;
                    default:
                        res = R.string.third_platform;
                        break;
                }
                return res;
            }

            /**
             * Modes 0 and 1 show the money with two decimals in the default locale, for example
             * 12.5 becomes 12.50; mode 100 shows happy beans; any other mode yields an empty
             * string.
             */
            private String formatPayMoney(CallModels.RechargeRecord record) {
                String res = "";
                switch (record.getPayMode()) {
                    case 0:
                    case 1:
                        res = getString(R.string.recharge_money, String.format("%.2f", record.getMoney()));
                        break;
                    case 100:
                        res = getString(R.string.how_much_happy_bean, record.getHappyBean());
                        break;
                }
                return res;
            }

            public void bindRecord(CallModels.RechargeRecord record) {
                payModeText.setText(getString(R.string.select_pay_mode, getString(getPayModeRes(record.getPayMode()))));
                payMoneyText.setText(formatPayMoney(record));
                // The time is taken as seconds and converted to milliseconds; the long literal
                // keeps the product out of int range, for example 1500000000 becomes
                // 1500000000000.
                payTimeText.setText(DateFormatUtils.formatDateTime(1000l * record.getTime()));
                // The balance is placed into the add_much_balance format resource.
                rechargeBanlanceText.setText(getString(R.string.add_much_balance, record.getBalance()));
            }
        }

    }
}
