/*
 * Binds the capsule animation's fourteen image views from a layout source into the target's
 * fields, and clears them again on unbind. The constructor does every lookup at once through the
 * Butterknife finder, which fails if any listed id is missing or is not an ImageView. After
 * unbind, both the target's view fields and this binder's reference are null.
 */
package com.elvofen.speax.gifts.anim;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elvofen.speax.R;

/**
 * The type parameter lets the same binder fill a subclass of the capsule animation.
 */
public class CasuleGiftAnimationUnbinder<T extends CasuleGiftAnimation> implements Unbinder {
  protected T target;

  /**
   * source is whatever the finder searches, such as a view or an activity. Each id is looked up in
   * it in turn.
   */
  public CasuleGiftAnimationUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.background = finder.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
    target.casule = finder.findRequiredViewAsType(source, R.id.casule, "field 'casule'", ImageView.class);
    target.yellowfirework3 = finder.findRequiredViewAsType(source, R.id.yellowfirework3, "field 'yellowfirework3'", ImageView.class);
    target.yellowfirework2 = finder.findRequiredViewAsType(source, R.id.yellowfirework2, "field 'yellowfirework2'", ImageView.class);
    target.yellowfirework = finder.findRequiredViewAsType(source, R.id.yellowfirework, "field 'yellowfirework'", ImageView.class);
    target.redfirework1 = finder.findRequiredViewAsType(source, R.id.redfirework1, "field 'redfirework1'", ImageView.class);
    target.redfirework2 = finder.findRequiredViewAsType(source, R.id.redfirework2, "field 'redfirework2'", ImageView.class);
    target.firststar = finder.findRequiredViewAsType(source, R.id.firststar, "field 'firststar'", ImageView.class);
    target.secondstar = finder.findRequiredViewAsType(source, R.id.secondstar, "field 'secondstar'", ImageView.class);
    target.thirdstar = finder.findRequiredViewAsType(source, R.id.thirdstar, "field 'thirdstar'", ImageView.class);
    target.fourthstar = finder.findRequiredViewAsType(source, R.id.fourthstar, "field 'fourthstar'", ImageView.class);
    target.fifthstar = finder.findRequiredViewAsType(source, R.id.fifthstar, "field 'fifthstar'", ImageView.class);
    target.sixthstar = finder.findRequiredViewAsType(source, R.id.sixthstar, "field 'sixthstar'", ImageView.class);
    target.movestar = finder.findRequiredViewAsType(source, R.id.movestar, "field 'movestar'", ImageView.class);
  }

  /**
   * This must be called only once per binder; the target reference is the flag that says whether
   * bindings are still live.
   */
  @Override public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.background = null;
    target.casule = null;
    target.yellowfirework3 = null;
    target.yellowfirework2 = null;
    target.yellowfirework = null;
    target.redfirework1 = null;
    target.redfirework2 = null;
    target.firststar = null;
    target.secondstar = null;
    target.thirdstar = null;
    target.fourthstar = null;
    target.fifthstar = null;
    target.sixthstar = null;
    target.movestar = null;

    // Dropping the target last lets the binder be released without holding the animation view
    // alive.
    this.target = null;
  }
}
