/*
 * Creates the ButterKnife binding for a SayHiAnchorListItem and returns it as the Unbinder.
 */
package com.elvofen.speax.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SayHiAnchorListItem_ViewBinder implements ViewBinder<SayHiAnchorListItem> {
  @Override
  public Unbinder bind(Finder finder, SayHiAnchorListItem target, Object source) {
    return new SayHiAnchorListItemBinding<>(target, finder, source);
  }
}
