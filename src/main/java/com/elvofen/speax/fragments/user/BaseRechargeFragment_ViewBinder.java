/*
 * Gives ButterKnife the binder for BaseRechargeFragment; bind returns a
 * BaseRechargeFragmentUnbinder built from the target, finder and source.
 */
package com.elvofen.speax.fragments.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BaseRechargeFragment_ViewBinder implements ViewBinder<BaseRechargeFragment> {
  @Override
  public Unbinder bind(Finder finder, BaseRechargeFragment target, Object source) {
    return new BaseRechargeFragmentUnbinder<>(target, finder, source);
  }
}
