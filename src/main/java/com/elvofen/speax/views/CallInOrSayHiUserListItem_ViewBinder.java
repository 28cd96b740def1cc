/*
 * ButterKnife binder for CallInOrSayHiUserListItem that returns a
 * CallInOrSayHiUserListItemUnbinder built over the given target, finder and source.
 */
package com.elvofen.speax.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CallInOrSayHiUserListItem_ViewBinder implements ViewBinder<CallInOrSayHiUserListItem> {
  @Override
  public Unbinder bind(final Finder finder, final CallInOrSayHiUserListItem target, Object source) {
    return new CallInOrSayHiUserListItemUnbinder<CallInOrSayHiUserListItem>(target, finder, source);
  }
}
