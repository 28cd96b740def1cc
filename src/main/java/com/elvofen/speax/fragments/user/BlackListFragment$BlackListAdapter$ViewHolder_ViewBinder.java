/*
 * Gives ButterKnife the binder for a blacklist row's ViewHolder; bind returns a
 * BlackListViewHolderUnbinder built from the target, finder and source.
 */
package com.elvofen.speax.fragments.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BlackListFragment$BlackListAdapter$ViewHolder_ViewBinder implements ViewBinder<BlackListFragment.BlackListAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, BlackListFragment.BlackListAdapter.ViewHolder target, Object source) {
    return new BlackListViewHolderUnbinder<>(target, finder, source);
  }
}
