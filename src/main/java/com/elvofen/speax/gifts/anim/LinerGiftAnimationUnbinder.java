/*
 * Binds the liner animation's four image views (sea, boat, point and fish) by id and clears them
 * on unbind. Lookups fail on a missing or non-ImageView id, and unbinding twice throws.
 */
package com.elvofen.speax.gifts.anim;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elvofen.speax.R;

public class LinerGiftAnimationUnbinder<T extends LinerGiftAnimation> implements Unbinder {
  protected T target;

  public LinerGiftAnimationUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.sea = finder.findRequiredViewAsType(source, R.id.sea, "field 'sea'", ImageView.class);
    target.boat = finder.findRequiredViewAsType(source, R.id.boat, "field 'boat'", ImageView.class);
    target.point = finder.findRequiredViewAsType(source, R.id.point, "field 'point'", ImageView.class);
    target.fish = finder.findRequiredViewAsType(source, R.id.fish, "field 'fish'", ImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so its being null means the bindings are already
    // gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sea = null;
    target.boat = null;
    target.point = null;
    target.fish = null;

    this.target = null;
  }
}
