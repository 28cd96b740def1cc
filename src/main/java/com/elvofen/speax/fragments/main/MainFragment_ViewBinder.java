/*
 * Lets Butter Knife bind a MainFragment by handing target, finder and source to a new
 * MainFragmentBinder, returned as the Unbinder.
 */
package com.elvofen.speax.fragments.main;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MainFragment_ViewBinder implements ViewBinder<MainFragment> {
  @Override
  public Unbinder bind(Finder finder, MainFragment target, Object source) {
    return new MainFragmentBinder<>(target, finder, source);
  }
}
