/*
 * Implements ButterKnife's ViewBinder for RechargeRecordsFragment by returning a
 * RechargeRecordsFragmentBinder built from the target, finder and source.
 */
package com.elvofen.speax.fragments.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * 充值记录
 */
public final class RechargeRecordsFragment_ViewBinder implements ViewBinder<RechargeRecordsFragment> {
  @Override public Unbinder bind(Finder finder, RechargeRecordsFragment target, Object source) {
    return new RechargeRecordsFragmentBinder<>(target, finder, source);
  }
}
