/*
 * Produces the Unbinder for a WithdrawCashRecordsFragment by creating a
 * WithdrawCashRecordsFragmentBinder for it.
 */
package com.elvofen.speax.fragments.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WithdrawCashRecordsFragment_ViewBinder implements ViewBinder<WithdrawCashRecordsFragment> {
  @Override
  public Unbinder bind(Finder finder, WithdrawCashRecordsFragment target, Object source) {
    return new WithdrawCashRecordsFragmentBinder<>(target, finder, source);
  }
}
