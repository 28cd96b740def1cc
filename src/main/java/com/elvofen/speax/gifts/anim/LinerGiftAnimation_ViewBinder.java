/*
 * Builds the ButterKnife unbinder for a LinerGiftAnimation by handing target, finder and source to
 * LinerGiftAnimationUnbinder.
 */
package com.elvofen.speax.gifts.anim;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LinerGiftAnimation_ViewBinder implements ViewBinder<LinerGiftAnimation> {
  @Override public Unbinder bind(Finder finder, LinerGiftAnimation target, Object source) {
    return new LinerGiftAnimationUnbinder<>(target, finder, source);
  }
}
