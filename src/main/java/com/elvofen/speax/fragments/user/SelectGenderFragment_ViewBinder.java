/*
 * Creates the ButterKnife view binding for a SelectGenderFragment and returns it as the Unbinder
 * that the fragment keeps and releases in onDestroyView.
 */
package com.elvofen.speax.fragments.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SelectGenderFragment_ViewBinder implements ViewBinder<SelectGenderFragment> {
  @Override
  public Unbinder bind(Finder finder, SelectGenderFragment target, Object source) {
    return new SelectGenderFragment_ViewBinding<>(target, finder, source);
  }
}
