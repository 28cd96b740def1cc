/*
 * Creates the ButterKnife view binding for a SetDetailProfileFragment and returns it as the
 * Unbinder that the fragment keeps and releases in onDestroyView.
 */
package com.elvofen.speax.fragments.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SetDetailProfileFragment_ViewBinder implements ViewBinder<SetDetailProfileFragment> {
  @Override
  public Unbinder bind(Finder finder, SetDetailProfileFragment target, Object source) {
    return new SetDetailProfileFragment_ViewBinding<>(target, finder, source);
  }
}
