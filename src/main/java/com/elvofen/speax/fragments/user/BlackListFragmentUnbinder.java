/*
 * Binds the header, the swipe-menu black list and its refresh layout from a layout into a
 * BlackListFragment, then clears them on unbind. No listeners are attached, so unbinding only
 * nulls those fields and the target reference.
 */
package com.elvofen.speax.fragments.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.elvofen.speax.R;
import com.elvofen.speax.views.Header;
import com.elvofen.speax.views.swipeviews.SwipeRefreshLoadListViewLayout;

public class BlackListFragmentUnbinder<T extends BlackListFragment> implements Unbinder {
  protected T target;

  public BlackListFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name goes into that error message.
    target.header = finder.findRequiredViewAsType(source, R.id.header, "field 'header'", Header.class);
    target.blackList = finder.findRequiredViewAsType(source, R.id.black_list, "field 'blackList'", SwipeMenuListView.class);
    target.blackListLayout = finder.findRequiredViewAsType(source, R.id.black_list_layout, "field 'blackListLayout'", SwipeRefreshLoadListViewLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.header = null;
    target.blackList = null;
    target.blackListLayout = null;

    this.target = null;
  }
}
