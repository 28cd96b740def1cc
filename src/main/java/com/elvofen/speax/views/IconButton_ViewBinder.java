package com.elvofen.speax.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class IconButton_ViewBinder implements ViewBinder<IconButton> {
  /**
   * Creates the binding object for IconButton's views.
   */
  @Override
  public Unbinder bind(Finder finder, IconButton target, Object source) {
    return new IconButtonBinding<>(target, finder, source);
  }
}
