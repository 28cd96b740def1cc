/*
 * Butter Knife binder for ChatFragment that returns a ChatFragmentUnbinder built from the target,
 * finder and source.
 */
package com.elvofen.speax.fragments.call;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatFragment_ViewBinder implements ViewBinder {
  public Unbinder bind(Finder finder, ChatFragment target, Object source) {
    return new ChatFragmentUnbinder<>(target, finder, source);
  }

  @Override public Unbinder bind(Finder finder, Object target, Object source) {
    // A target that is not a ChatFragment throws ClassCastException here.
    return bind(finder, (ChatFragment) target, source);
  }
}
