/*
 * ButterKnife binder for BannerView that returns a BannerViewUnbinder built over the given target,
 * finder and source.
 */
package com.elvofen.speax.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BannerView_ViewBinder implements ViewBinder<BannerView> {
  @Override
  public Unbinder bind(final Finder finder, final BannerView target, Object source) {
    return new BannerViewUnbinder<BannerView>(target, finder, source);
  }
}
