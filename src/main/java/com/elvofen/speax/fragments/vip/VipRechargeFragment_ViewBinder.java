/*
 * Binds a VipRechargeFragment: bind casts the untyped target, and bindFragment returns a
 * VipRechargeFragment_ViewBinding that the caller later uses as the Unbinder.
 */
package com.elvofen.speax.fragments.vip;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VipRechargeFragment_ViewBinder implements ViewBinder {
  public Unbinder bindFragment(Finder finder, final VipRechargeFragment target,
      Object source) {
    return new VipRechargeFragment_ViewBinding<VipRechargeFragment>(target, finder, source);
  }

  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    return bindFragment(finder, (VipRechargeFragment) target, source);
  }
}
