/*
 * Binds the single runcar ImageView into the run-car animation and nulls it on unbind. A second
 * unbind throws.
 */
package com.elvofen.speax.gifts.anim;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elvofen.speax.R;

public class RunCarGiftAnimationUnbinder<T extends RunCarGiftAnimation> implements Unbinder {
  protected T target;

  public RunCarGiftAnimationUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.runcar = finder.findRequiredViewAsType(source, R.id.runcar, "field 'runcar'", ImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.runcar = null;

    this.target = null;
  }
}
