/*
 * Gives ButterKnife the binder for a recharge row's ViewHolder; bind returns a
 * ChargeListViewHolderUnbinder built from the target, finder and source.
 */
package com.elvofen.speax.fragments.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BaseRechargeFragment$ChargeListAdapter$ViewHolder_ViewBinder implements ViewBinder<BaseRechargeFragment.ChargeListAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, BaseRechargeFragment.ChargeListAdapter.ViewHolder target, Object source) {
    return new ChargeListViewHolderUnbinder<>(target, finder, source);
  }
}
