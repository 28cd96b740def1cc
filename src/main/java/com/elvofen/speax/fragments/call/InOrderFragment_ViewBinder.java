/*
 * ButterKnife binder that wraps the fragment, finder and source in a new
 * InOrderFragment_ViewBinding, returned as the Unbinder.
 */
package com.elvofen.speax.fragments.call;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class InOrderFragment_ViewBinder implements ViewBinder<InOrderFragment> {
  @Override
  public Unbinder bind(Finder finder, InOrderFragment target, Object source) {
    return new InOrderFragment_ViewBinding<>(target, finder, source);
  }
}
