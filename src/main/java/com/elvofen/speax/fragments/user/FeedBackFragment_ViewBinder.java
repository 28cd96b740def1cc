package com.elvofen.speax.fragments.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates the FeedBackFragmentBinder used by ButterKnife.bind in onCreateView.
 */
public final class FeedBackFragment_ViewBinder implements ViewBinder<FeedBackFragment> {
  @Override public Unbinder bind(Finder finder, FeedBackFragment target, Object source) {
    return new FeedBackFragmentBinder<>(target, finder, source);
  }
}
