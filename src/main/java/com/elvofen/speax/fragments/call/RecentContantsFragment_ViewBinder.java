/*
 * ButterKnife entry point for RecentContantsFragment. bind delegates to createUnbinder, which does
 * the header and list-layout lookups by constructing a RecentContantsFragmentUnbinder and returns
 * it for later release.
 */
package com.elvofen.speax.fragments.call;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RecentContantsFragment_ViewBinder implements ViewBinder<RecentContantsFragment> {
  @Override public Unbinder bind(final Finder finder, final RecentContantsFragment target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, RecentContantsFragment target, Object source) {
    return new RecentContantsFragmentUnbinder<>(target, finder, source);
  }
}
