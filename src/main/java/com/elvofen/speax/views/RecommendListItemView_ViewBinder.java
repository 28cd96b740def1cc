/*
 * A ButterKnife binder for RecommendListItemView; bind wraps the target, finder and source in a
 * RecommendListItemViewBinding and returns it as the Unbinder.
 */
package com.elvofen.speax.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RecommendListItemView_ViewBinder implements ViewBinder<RecommendListItemView> {
  @Override public Unbinder bind(Finder finder, final RecommendListItemView target, Object source) {
    return new RecommendListItemViewBinding<>(target, finder, source);
  }
}
