/*
 * Builds the ButterKnife unbinder for a RunCarGiftAnimation by handing target, finder and source
 * to RunCarGiftAnimationUnbinder.
 */
package com.elvofen.speax.gifts.anim;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RunCarGiftAnimation_ViewBinder implements ViewBinder<RunCarGiftAnimation> {
  @Override public Unbinder bind(Finder finder, RunCarGiftAnimation target, Object source) {
    return new RunCarGiftAnimationUnbinder<>(target, finder, source);
  }
}
