/*
 * Hands ButterKnife an AboutFragmentUnbinder that binds an AboutFragment's views from the given
 * finder and source.
 */
package com.elvofen.speax.fragments.main;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AboutFragment_ViewBinder
    implements ViewBinder {
  public Unbinder bindFragment(Finder finder, AboutFragment target, Object source) {
    return new AboutFragmentUnbinder<>(target, finder, source);
  }

  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    // The target must be an AboutFragment, or this cast throws.
    return bindFragment(finder, (AboutFragment) target, source);
  }
}
