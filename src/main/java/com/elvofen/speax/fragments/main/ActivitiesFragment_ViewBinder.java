/*
 * Hands ButterKnife an ActivitiesFragmentUnbinder that binds an ActivitiesFragment's views from
 * the given finder and source.
 */
package com.elvofen.speax.fragments.main;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ActivitiesFragment_ViewBinder
    implements ViewBinder {
  public Unbinder bindFragment(Finder finder, ActivitiesFragment target, Object source) {
    return new ActivitiesFragmentUnbinder<>(target, finder, source);
  }

  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    // Any target that is not an ActivitiesFragment makes this cast throw.
    return bindFragment(finder, (ActivitiesFragment) target, source);
  }
}
