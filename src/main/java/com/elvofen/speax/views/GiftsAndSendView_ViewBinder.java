/*
 * Butter Knife binder for GiftsAndSendView that creates a GiftsAndSendViewUnbinder from the target
 * view, finder and source object.
 */
package com.elvofen.speax.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class GiftsAndSendView_ViewBinder implements ViewBinder<GiftsAndSendView> {
  @Override
  public Unbinder bind(Finder finder, GiftsAndSendView target, Object source) {
    return new GiftsAndSendViewUnbinder<>(target, finder, source);
  }
}
