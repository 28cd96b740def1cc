/*
 * Plugs the fragment_exchange layout into BaseRechargeFragment and answers its hooks: load-more is
 * turned on and getPlatform reports 100.
 */
package com.elvofen.speax.fragments.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvofen.speax.R;

import java.util.List;

public class ExchangeFragment extends BaseRechargeFragment {

    /**
     * Takes no arguments, so no Bundle is set on the new fragment.
     */
    public static ExchangeFragment newInstance() {
        return new ExchangeFragment();
    }


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false: container only supplies layout parameters, and the view is
        // returned unattached for the caller to place.
        return inflater.inflate(R.layout.fragment_exchange, container, false);
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void onLoadData(int rechargeBalance, int giftBalance) {

    }

    @Override
    protected void updatePayModes(List<Integer> payModes) {

    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    protected int getPlatform() {
        return 100;
    }
}
