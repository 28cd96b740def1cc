/*
 * Lets ButterKnife bind GiftGridItemView by creating a GiftGridItemView_ViewBinding for the target
 * and source.
 */
package com.elvofen.speax.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GiftGridItemView_ViewBinder implements ViewBinder<GiftGridItemView> {
  @Override public Unbinder bind(Finder finder, GiftGridItemView target, Object source) {
    return new GiftGridItemView_ViewBinding<>(target, finder, source);
  }
}
