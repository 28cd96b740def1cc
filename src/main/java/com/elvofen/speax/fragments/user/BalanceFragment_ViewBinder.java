/*
 * Gives ButterKnife the binder for BalanceFragment, returning a BalanceFragmentUnbinder built from
 * the target, finder and source.
 */
package com.elvofen.speax.fragments.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BalanceFragment_ViewBinder implements ViewBinder<BalanceFragment> {
  @Override
  public Unbinder bind(Finder finder, BalanceFragment target, Object source) {
    return new BalanceFragmentUnbinder<>(target, finder, source);
  }
}
