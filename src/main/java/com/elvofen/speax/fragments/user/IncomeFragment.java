/*
 * Shows the signed-in user's income. The figure is read from the session table once, and
 * AnchorHolder events update it afterwards. EventBus registration is tied to the view's lifetime,
 * so events are handled only while the views are bound. The two buttons open the exchange and
 * withdraw screens, and the header's right text opens the withdraw records.
 */
package com.elvofen.speax.fragments.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.elvofen.speax.R;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.h.message.Anchor;
import com.elvofen.speax.h.model.wrapper.AnchorHolder;
import com.elvofen.speax.fragments.main.BaseFragment;
import com.elvofen.speax.views.Header;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows the current user's income. AnchorHolder events update it while the
 * view exists.
 */
public class IncomeFragment extends BaseFragment{
    Unbinder unbinder;
    @BindView(R.id.header)
    Header header;
    @BindView(R.id.income_text_view)
    TextView incomeTextView;
    @BindView(R.id.income_exchange_button)
    TextView incomeExchangeButton;
    /**
     * The field name stands as it is. It is bound to income_bind_chat_button, which opens
     * WithdrawCashFragment.
     */
    @BindView(R.id.income_bind_chat_button)
    TextView incomeWithdrawCashButton;

    public static IncomeFragment newInstance() {
        return new IncomeFragment();
    }

    @Override
    protected void registerListeners() {

    }

    @Override
    protected void unregisterListeners() {

    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.income_exchange_button, R.id.income_bind_chat_button})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.income_exchange_button:
                getMainActivity().showFragment(null,
                        ExchangeFragment.newInstance(), true);
                break;
            case R.id.income_bind_chat_button:
                getMainActivity().showFragment(null, new WithdrawCashFragment(), true);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_income, container, false);
        unbinder = ButterKnife.bind(this, root);
        // Paired with the unregister call in onDestroyView. Greenrobot EventBus throws if the same
        // subscriber registers twice while already registered.
        EventBus.getDefault().register(this);
        header.setTitle(R.string.income, View.VISIBLE);
        header.showBackButton();
        header.setRightText(R.string.withdraw_cash_records, View.VISIBLE);
        header.setRightTextViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMainActivity().showFragment(IncomeFragment.this,
                        WithdrawCashRecordsFragment.newInstance(), true);
            }
        });
        // Reads the stored user once. Later changes arrive only through onUserEvent.
        Anchor anchor = DatabaseManager.getInstance().getSessionTable().getUser();
        // The number is shown raw through String.valueOf, with no formatting.
        incomeTextView.setText(String.valueOf(anchor.income));
        return root;
    }

    @Override
    public void onDestroyView() {
        // Unregisters before unbinding, so no event can reach incomeTextView after its field is
        // cleared.
        EventBus.getDefault().unregister(this);
        if(unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, which is required for setting the
     * TextView text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(AnchorHolder holder) {
        incomeTextView.setText(String.valueOf(holder.getAnchor().income));
    }
}
