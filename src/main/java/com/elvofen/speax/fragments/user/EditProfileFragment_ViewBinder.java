/*
 * Lets ButterKnife bind EditProfileFragment's views: bind passes the target, finder and source to
 * a new EditProfileFragmentUnbinder and returns it.
 */
package com.elvofen.speax.fragments.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EditProfileFragment_ViewBinder implements ViewBinder<EditProfileFragment> {
  @Override public Unbinder bind(Finder finder, EditProfileFragment target, Object source) {
    return new EditProfileFragmentUnbinder<>(target, finder, source);
  }
}
