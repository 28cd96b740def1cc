/*
 * A ButterKnife binder for MsgListItem; bind wraps the target, finder and source in a
 * MsgListItemBinding and returns it as the Unbinder.
 */
package com.elvofen.speax.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MsgListItem_ViewBinder implements ViewBinder<MsgListItem> {
  @Override public Unbinder bind(Finder finder, final MsgListItem target, Object source) {
    return new MsgListItemBinding<>(target, finder, source);
  }
}
