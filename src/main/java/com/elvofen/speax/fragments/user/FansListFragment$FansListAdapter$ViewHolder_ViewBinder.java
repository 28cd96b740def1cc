/*
 * Lets ButterKnife bind a fans list row holder: bind returns a FansListViewHolderUnbinder built
 * from the holder, the finder and the source view.
 */
package com.elvofen.speax.fragments.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FansListFragment$FansListAdapter$ViewHolder_ViewBinder implements ViewBinder<FansListFragment.FansListAdapter.ViewHolder> {
  @Override public Unbinder bind(Finder finder, FansListFragment.FansListAdapter.ViewHolder target, Object source) {
    return new FansListViewHolderUnbinder<>(target, finder, source);
  }
}
