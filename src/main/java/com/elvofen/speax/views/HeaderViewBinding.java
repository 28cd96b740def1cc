/*
 * Looks up the five header child views under the source by resource id and stores each one, cast
 * to its widget type, in the matching field of a Header target. unbind later sets those fields
 * back to null and drops the held target. Because the target is cleared, a second unbind call
 * throws instead of running again.
 */
package com.elvofen.speax.views;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elvofen.speax.R;

public class HeaderViewBinding<T extends Header> implements Unbinder {
  protected T target;

  public HeaderViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or has the wrong type, so a layout
    // without one of these ids stops construction partway through.
    target.headerLeftBtn = finder.findRequiredViewAsType(source, R.id.header_left_btn, "field 'headerLeftBtn'", ImageView.class);
    target.headerTitle = finder.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitle'", TextView.class);
    target.headerRightBtn = finder.findRequiredViewAsType(source, R.id.header_right_btn, "field 'headerRightBtn'", ImageView.class);
    target.headerRightPortraitView = finder.findRequiredViewAsType(source, R.id.header_right_portrait_view, "field 'headerRightPortraitView'", SimpleDraweeView.class);
    target.headerRightTextView = finder.findRequiredViewAsType(source, R.id.header_right_text_view, "field 'headerRightTextView'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headerLeftBtn = null;
    target.headerTitle = null;
    target.headerRightBtn = null;
    target.headerRightPortraitView = null;
    target.headerRightTextView = null;

    this.target = null;
  }
}
