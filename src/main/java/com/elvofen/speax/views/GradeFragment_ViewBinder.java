package com.elvofen.speax.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class GradeFragment_ViewBinder implements ViewBinder<GradeFragment> {
  /**
   * Creates the unbinder for GradeFragment's views.
   */
  @Override
  public Unbinder bind(Finder finder, GradeFragment target, Object source) {
    return new GradeFragmentUnbinder<>(target, finder, source);
  }
}
