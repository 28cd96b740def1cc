/*
 * Fills the five view fields of a GiftGridItemView from its layout as soon as it is constructed,
 * and unbind sets them back to null so the cell keeps no views after it is released.
 */
package com.elvofen.speax.views;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elvofen.speax.R;

/**
 * Binds the five views of one gift cell.
 */
public class GiftGridItemView_ViewBinding<T extends GiftGridItemView> implements Unbinder {
  protected T target;

  /**
   * Each lookup is required: an id missing from source, or a view of a different class, fails here
   * with the quoted field name in the message.
   */
  public GiftGridItemView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.giftSmallImageView = finder.findRequiredViewAsType(source, R.id.gift_small_image_view, "field 'giftSmallImageView'", ImageView.class);
    target.batterImageView = finder.findRequiredViewAsType(source, R.id.batter_image_view, "field 'batterImageView'", ImageView.class);
    target.amountView = finder.findRequiredViewAsType(source, R.id.amount_view, "field 'amountView'", TextView.class);
    target.experienceView = finder.findRequiredViewAsType(source, R.id.experience_view, "field 'experienceView'", TextView.class);
    target.selectedImageView = finder.findRequiredViewAsType(source, R.id.selected_image_view, "field 'selectedImageView'", ImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.giftSmallImageView = null;
    target.batterImageView = null;
    target.amountView = null;
    target.experienceView = null;
    target.selectedImageView = null;

    this.target = null;
  }
}
