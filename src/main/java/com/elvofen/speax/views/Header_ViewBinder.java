package com.elvofen.speax.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class Header_ViewBinder implements ViewBinder<Header> {
  /**
   * Creates the binding object for Header's views.
   */
  @Override
  public Unbinder bind(Finder finder, Header target, Object source) {
    return new HeaderViewBinding<>(target, finder, source);
  }
}
