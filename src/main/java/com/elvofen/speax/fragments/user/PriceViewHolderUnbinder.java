/*
 * Binds the price text, grade-lock text and selection image of a PriceListAdapter ViewHolder in
 * ChatPriceSettingFragment, and nulls them on unbind. No listeners are attached.
 */
package com.elvofen.speax.fragments.user;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elvofen.speax.R;

public class PriceViewHolderUnbinder<T extends ChatPriceSettingFragment.PriceListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public PriceViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // All three lookups throw if the row layout lacks the id or holds another view type.
    target.priceView = finder.findRequiredViewAsType(source, R.id.price_view, "field 'priceView'", TextView.class);
    target.gradeLockView = finder.findRequiredViewAsType(source, R.id.grade_lock_view, "field 'gradeLockView'", TextView.class);
    target.selectImage = finder.findRequiredViewAsType(source, R.id.select_image, "field 'selectImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.priceView = null;
    target.gradeLockView = null;
    target.selectImage = null;

    this.target = null;
  }
}
