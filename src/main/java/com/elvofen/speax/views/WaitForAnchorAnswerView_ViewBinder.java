/*
 * Each bind call creates a new WaitForAnchorAnswerViewBinding for the given target and source and
 * returns it as the Unbinder, caching nothing between calls.
 */
package com.elvofen.speax.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Binds WaitForAnchorAnswerView's annotated fields via WaitForAnchorAnswerViewBinding.
 */
public final class WaitForAnchorAnswerView_ViewBinder implements ViewBinder<WaitForAnchorAnswerView> {
  @Override public Unbinder bind(Finder finder, WaitForAnchorAnswerView target, Object source) {
    return new WaitForAnchorAnswerViewBinding<>(target, finder, source);
  }
}
