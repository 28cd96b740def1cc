/*
 * Lets Butter Knife bind any PopWindowFragment by returning a new PopWindowFragmentBinder, built
 * from the given target, finder and source, as the Unbinder.
 */
package com.elvofen.speax.fragments.main;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PopWindowFragment_ViewBinder implements ViewBinder<PopWindowFragment> {
  @Override
  public Unbinder bind(Finder finder, PopWindowFragment target, Object source) {
    return new PopWindowFragmentBinder<>(target, finder, source);
  }
}
