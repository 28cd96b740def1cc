/*
 * Builds the ButterKnife unbinder for a SimpleGiftSendingAnimation by handing target, finder and
 * source to SimpleGiftSendingAnimationUnbinder.
 */
package com.elvofen.speax.gifts.anim;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SimpleGiftSendingAnimation_ViewBinder implements ViewBinder<SimpleGiftSendingAnimation> {
  @Override public Unbinder bind(Finder finder, SimpleGiftSendingAnimation target, Object source) {
    return new SimpleGiftSendingAnimationUnbinder<>(target, finder, source);
  }
}
