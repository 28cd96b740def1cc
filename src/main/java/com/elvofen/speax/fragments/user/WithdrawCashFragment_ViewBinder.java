/*
 * Produces the Unbinder for a WithdrawCashFragment by creating a WithdrawCashFragmentBinder for
 * it.
 */
package com.elvofen.speax.fragments.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WithdrawCashFragment_ViewBinder implements ViewBinder<WithdrawCashFragment> {
  @Override
  public Unbinder bind(Finder finder, WithdrawCashFragment target, Object source) {
    return new WithdrawCashFragmentBinder<>(target, finder, source);
  }
}
