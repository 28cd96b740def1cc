/*
 * Entry point that binds a VipFragment: bind casts the untyped target and delegates to
 * bindFragment, which returns a VipFragmentUnbinder that does all lookups in its constructor.
 */
package com.elvofen.speax.fragments.vip;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VipFragment_ViewBinder implements ViewBinder {
  public Unbinder bindFragment(Finder finder, final VipFragment target, Object source) {
    return new VipFragmentUnbinder<VipFragment>(target, finder, source);
  }

  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    return bindFragment(finder, (VipFragment) target, source);
  }
}
