/*
 * Gives ButterKnife the binder for BlackListFragment, returning a BlackListFragmentUnbinder built
 * from the target, finder and source.
 */
package com.elvofen.speax.fragments.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BlackListFragment_ViewBinder implements ViewBinder<BlackListFragment> {
  @Override
  public Unbinder bind(Finder finder, BlackListFragment target, Object source) {
    return new BlackListFragmentUnbinder<>(target, finder, source);
  }
}
