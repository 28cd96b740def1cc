/*
 * Lets ButterKnife bind FansListFragment's views by returning a FansListFragmentUnbinder built
 * from the fragment, finder and source.
 */
package com.elvofen.speax.fragments.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FansListFragment_ViewBinder implements ViewBinder<FansListFragment> {
  @Override public Unbinder bind(Finder finder, FansListFragment target, Object source) {
    return new FansListFragmentUnbinder<>(target, finder, source);
  }
}
