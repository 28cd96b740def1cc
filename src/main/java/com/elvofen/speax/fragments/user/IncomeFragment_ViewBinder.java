/*
 * Gives ButterKnife the binder for the income fragment: bind builds an IncomeFragmentBinder from
 * the fragment, finder and source, and returns it as the Unbinder.
 */
package com.elvofen.speax.fragments.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class IncomeFragment_ViewBinder implements ViewBinder<IncomeFragment> {
  @Override public Unbinder bind(Finder finder, IncomeFragment target, Object source) {
    return new IncomeFragmentBinder<>(target, finder, source);
  }
}
