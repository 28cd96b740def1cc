/*
 * Binds a FavoriteListFragment's header and swipe-refresh list layout from a view source through
 * ButterKnife's Finder, and clears both fields again on unbind.
 */
package com.elvofen.speax.fragments.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elvofen.speax.R;
import com.elvofen.speax.views.Header;
import com.elvofen.speax.views.swipeviews.SwipeRefreshLoadListViewLayout;

public class FavoriteListFragmentBinder<T extends FavoriteListFragment> implements Unbinder {
  protected T target;

  public FavoriteListFragmentBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.header = finder.findRequiredViewAsType(source, R.id.header, "field 'header'", Header.class);
    target.favoriteListLayout = finder.findRequiredViewAsType(source, R.id.favorite_list_layout, "field 'favoriteListLayout'", SwipeRefreshLoadListViewLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target already null and throws, so each binder can be unbound
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.header = null;
    target.favoriteListLayout = null;

    this.target = null;
  }
}
