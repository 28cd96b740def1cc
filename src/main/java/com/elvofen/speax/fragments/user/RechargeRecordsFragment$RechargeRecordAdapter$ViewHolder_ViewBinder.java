/*
 * Implements ButterKnife's ViewBinder for the recharge record row ViewHolder by returning a
 * RechargeRecordViewHolderBinder built from the target, finder and source it receives.
 */
package com.elvofen.speax.fragments.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * 充值记录ViewHolder
 */
public final class RechargeRecordsFragment$RechargeRecordAdapter$ViewHolder_ViewBinder implements ViewBinder<RechargeRecordsFragment.RechargeRecordAdapter.ViewHolder> {
  @Override public Unbinder bind(Finder finder, RechargeRecordsFragment.RechargeRecordAdapter.ViewHolder target, Object source) {
    return new RechargeRecordViewHolderBinder<>(target, finder, source);
  }
}
