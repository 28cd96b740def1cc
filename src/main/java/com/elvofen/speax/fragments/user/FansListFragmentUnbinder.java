/*
 * Binds the header and the swipe refresh-and-load list layout into FansListFragment and nulls both
 * on unbind. Unlike the black-list binder, it looks up no separate list view.
 */
package com.elvofen.speax.fragments.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elvofen.speax.R;
import com.elvofen.speax.views.Header;
import com.elvofen.speax.views.swipeviews.SwipeRefreshLoadListViewLayout;

public class FansListFragmentUnbinder<T extends FansListFragment> implements Unbinder {
  protected T target;

  public FansListFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.header = finder.findRequiredViewAsType(source, R.id.header, "field 'header'", Header.class);
    target.fansListLayout = finder.findRequiredViewAsType(source, R.id.fans_list_layout, "field 'fansListLayout'", SwipeRefreshLoadListViewLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here instead of nulling fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.header = null;
    target.fansListLayout = null;

    this.target = null;
  }
}
