/*
 * Binds a RatingDialog by building its unbinder, which wires the views in its constructor, and
 * hands it back.
 */
package com.elvofen.speax.dialogs;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RatingDialog_ViewBinder implements ViewBinder<RatingDialog> {
  @Override
  public Unbinder bind(Finder finder, RatingDialog target, Object source) {
    return new RatingDialogUnbinder<>(target, finder, source);
  }
}
