/*
 * Produces the Unbinder for a UserPopupFragment by creating a UserPopupFragmentBinder over the
 * given finder and source.
 */
package com.elvofen.speax.fragments.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UserPopupFragment_ViewBinder implements ViewBinder<UserPopupFragment> {
  @Override
  public Unbinder bind(Finder finder, UserPopupFragment target, Object source) {
    return new UserPopupFragmentBinder<>(target, finder, source);
  }
}
