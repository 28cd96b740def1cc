/*
 * ButterKnife ViewBinder for a recent-contacts row holder. bind forwards to createUnbinder, whose
 * ViewHolderUnbinder constructor does all the view lookups and click wiring, and returns that
 * unbinder so the caller can release the views later.
 */
package com.elvofen.speax.fragments.call;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RecentContantsFragment$RecentContactsAdapter$ViewHolder_ViewBinder implements ViewBinder<RecentContantsFragment.RecentContactsAdapter.ViewHolder> {
  @Override public Unbinder bind(final Finder finder, final RecentContantsFragment.RecentContactsAdapter.ViewHolder target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder,
      RecentContantsFragment.RecentContactsAdapter.ViewHolder target, Object source) {
    return new ViewHolderUnbinder<>(target, finder, source);
  }
}
