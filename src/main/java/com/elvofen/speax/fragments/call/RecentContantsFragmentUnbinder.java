/*
 * Binds RecentContantsFragment's header and swipe list layout from the given source and clears
 * both in unbind. No click listeners are set, so unbind only sets the fields and the target to
 * null.
 */
package com.elvofen.speax.fragments.call;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elvofen.speax.R;
import com.elvofen.speax.views.Header;
import com.elvofen.speax.views.swipeviews.SwipeRefreshLoadListViewLayout;

public class RecentContantsFragmentUnbinder<T extends RecentContantsFragment> implements Unbinder {
  protected T target;

  public RecentContantsFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.header = finder.findRequiredViewAsType(source, R.id.header, "field 'header'", Header.class);
    target.recentContactsListLayout = finder.findRequiredViewAsType(source, R.id.recent_contacts_list_layout, "field 'recentContactsListLayout'", SwipeRefreshLoadListViewLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.header = null;
    target.recentContactsListLayout = null;


    this.target = null;
  }
}
