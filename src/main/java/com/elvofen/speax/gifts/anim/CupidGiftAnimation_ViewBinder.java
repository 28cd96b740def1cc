/*
 * Builds the ButterKnife unbinder for a CupidGiftAnimation by handing target, finder and source to
 * CupidGiftAnimationUnbinder.
 */
package com.elvofen.speax.gifts.anim;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CupidGiftAnimation_ViewBinder implements ViewBinder<CupidGiftAnimation> {
  @Override public Unbinder bind(Finder finder, CupidGiftAnimation target, Object source) {
    return new CupidGiftAnimationUnbinder<>(target, finder, source);
  }
}
