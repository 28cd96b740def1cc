/*
 * Produces the Unbinder for a withdraw record row's ViewHolder by creating a
 * WithdrawCashRecordViewHolderBinder over the given finder and source.
 */
package com.elvofen.speax.fragments.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WithdrawCashRecordsFragment$WithdrawCashRecordAdapter$ViewHolder_ViewBinder implements ViewBinder<WithdrawCashRecordsFragment.WithdrawCashRecordAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, WithdrawCashRecordsFragment.WithdrawCashRecordAdapter.ViewHolder target, Object source) {
    return new WithdrawCashRecordViewHolderBinder<>(target, finder, source);
  }
}
