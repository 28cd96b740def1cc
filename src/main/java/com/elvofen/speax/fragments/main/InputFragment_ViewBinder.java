/*
 * Binds views for InputFragment by returning a new InputFragmentBinder built from the target,
 * finder and source.
 */
package com.elvofen.speax.fragments.main;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class InputFragment_ViewBinder implements ViewBinder<InputFragment> {
  @Override public Unbinder bind(Finder finder, InputFragment target, Object source) {
    return new InputFragmentBinder<>(target, finder, source);
  }
}
