/*
 * Fills the cupid animation's eleven image-view fields from a layout source and nulls them again
 * on unbind. Several resource ids are written with underscores, such as cupid_start, while the
 * matching fields are not, so the id-to-field pairing is spelled out for each one. Any missing
 * view or wrong view type makes construction fail. A second unbind throws.
 */
package com.elvofen.speax.gifts.anim;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elvofen.speax.R;

public class CupidGiftAnimationUnbinder<T extends CupidGiftAnimation> implements Unbinder {
  protected T target;

  public CupidGiftAnimationUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Every view is required, so the layout must contain all eleven ids as ImageViews.
    target.arrow = finder.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", ImageView.class);
    target.cupidstart = finder.findRequiredViewAsType(source, R.id.cupid_start, "field 'cupidstart'", ImageView.class);
    target.cupidover = finder.findRequiredViewAsType(source, R.id.cupid_over, "field 'cupidover'", ImageView.class);
    target.firststar = finder.findRequiredViewAsType(source, R.id.first_star, "field 'firststar'", ImageView.class);
    target.thirdstar = finder.findRequiredViewAsType(source, R.id.third_star, "field 'thirdstar'", ImageView.class);
    target.fourthstar = finder.findRequiredViewAsType(source, R.id.fourth_star, "field 'fourthstar'", ImageView.class);
    target.fifthstar = finder.findRequiredViewAsType(source, R.id.fifth_star, "field 'fifthstar'", ImageView.class);
    target.secondstar = finder.findRequiredViewAsType(source, R.id.second_star, "field 'secondstar'", ImageView.class);
    target.heart = finder.findRequiredViewAsType(source, R.id.heart, "field 'heart'", ImageView.class);
    target.circle = finder.findRequiredViewAsType(source, R.id.circle, "field 'circle'", ImageView.class);
    target.rec = finder.findRequiredViewAsType(source, R.id.rec, "field 'rec'", ImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.arrow = null;
    target.cupidstart = null;
    target.cupidover = null;
    target.firststar = null;
    target.thirdstar = null;
    target.fourthstar = null;
    target.fifthstar = null;
    target.secondstar = null;
    target.heart = null;
    target.circle = null;
    target.rec = null;

    // Clearing the target here is what makes the next unbind call throw.
    this.target = null;
  }
}
