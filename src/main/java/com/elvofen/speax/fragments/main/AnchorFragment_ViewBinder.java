/*
 * Binds views for AnchorFragment by creating an AnchorFragmentUnbinder from the target, finder and
 * source and returning it as the Unbinder.
 */
package com.elvofen.speax.fragments.main;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AnchorFragment_ViewBinder implements ViewBinder<AnchorFragment> {
  @Override public Unbinder bind(Finder finder, AnchorFragment target, Object source) {
    return new AnchorFragmentUnbinder<>(target, finder, source);
  }
}
