/*
 * Binds views for AnchorPopFragment by creating an AnchorPopFragmentUnbinder from the target,
 * finder and source and returning it as the Unbinder.
 */
package com.elvofen.speax.fragments.main;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AnchorPopFragment_ViewBinder implements ViewBinder<AnchorPopFragment> {
  @Override public Unbinder bind(Finder finder, AnchorPopFragment target, Object source) {
    return new AnchorPopFragmentUnbinder<>(target, finder, source);
  }
}
