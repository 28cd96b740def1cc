/*
 * Produces the Unbinder for a withdraw list row's ViewHolder by creating a
 * WithdrawCashViewHolderBinder over the given finder and source, binding the row views.
 */
package com.elvofen.speax.fragments.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WithdrawCashFragment$WithdrawCashAdapter$ViewHolder_ViewBinder implements ViewBinder<WithdrawCashFragment.WithdrawCashAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, WithdrawCashFragment.WithdrawCashAdapter.ViewHolder target, Object source) {
    return new WithdrawCashViewHolderBinder<>(target, finder, source);
  }
}
