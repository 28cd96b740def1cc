/*
 * Binds a VipRechargeFragment list row holder. bind casts the untyped target to the ViewHolder,
 * and bindViewHolder builds a VipRechargeViewHolderUnbinder whose constructor assigns the views
 * and the click listener.
 */
package com.elvofen.speax.fragments.vip;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VipRechargeFragment$VipRechargeListAdapter$ViewHolder_ViewBinder implements ViewBinder {
  public Unbinder bindViewHolder(Finder finder,
      final VipRechargeFragment.VipRechargeListAdapter.ViewHolder target,
      Object source) {
    return new VipRechargeViewHolderUnbinder<VipRechargeFragment.VipRechargeListAdapter.ViewHolder>(target, finder, source);
  }

  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    // A target of any other type throws ClassCastException at this cast.
    return bindViewHolder(finder, (VipRechargeFragment.VipRechargeListAdapter.ViewHolder) target, source);
  }
}
