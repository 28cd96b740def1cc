/*
 * Gives ButterKnife the binder for a favorite list row holder: bind passes the holder, finder and
 * source to a new FavoriteListViewHolderBinder and returns it as the Unbinder.
 */
package com.elvofen.speax.fragments.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FavoriteListFragment$FavoriteListAdapter$ViewHolder_ViewBinder implements ViewBinder<FavoriteListFragment.FavoriteListAdapter.ViewHolder> {
  @Override public Unbinder bind(Finder finder, FavoriteListFragment.FavoriteListAdapter.ViewHolder target, Object source) {
    return new FavoriteListViewHolderBinder<>(target, finder, source);
  }
}
