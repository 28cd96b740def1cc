/*
 * Butterknife entry point for CasuleGiftAnimation: bind creates a CasuleGiftAnimationUnbinder over
 * the finder, target and source and returns it as the Unbinder.
 */
package com.elvofen.speax.gifts.anim;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CasuleGiftAnimation_ViewBinder implements ViewBinder<CasuleGiftAnimation> {
  @Override public Unbinder bind(Finder finder, CasuleGiftAnimation target, Object source) {
    return new CasuleGiftAnimationUnbinder<CasuleGiftAnimation>(target, finder, source);
  }
}
