/*
 * Gives ButterKnife the binder for the favorites fragment: bind builds a
 * FavoriteListFragmentBinder from the fragment, finder and source, and returns it as the Unbinder.
 */
package com.elvofen.speax.fragments.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FavoriteListFragment_ViewBinder implements ViewBinder<FavoriteListFragment> {
  @Override public Unbinder bind(Finder finder, FavoriteListFragment target, Object source) {
    return new FavoriteListFragmentBinder<>(target, finder, source);
  }
}
