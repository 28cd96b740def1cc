/*
 * Implements ButterKnife's ViewBinder for InterestListFragment by returning an
 * InterestListFragmentBinder built from the target, finder and source.
 */
package com.elvofen.speax.fragments.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * 兴趣标签
 */
public final class InterestListFragment_ViewBinder implements ViewBinder<InterestListFragment> {
  @Override public Unbinder bind(Finder finder, InterestListFragment target, Object source) {
    return new InterestListFragmentBinder<>(target, finder, source);
  }
}
