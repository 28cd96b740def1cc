/*
 * Binds an AnchorFragment's views and routes taps on four of them to the fragment. Each clickable
 * view is found once, cast to its field type, kept in a private field and given a debounced
 * listener that calls target.onClick(View). The price text and the two portrait layouts are bound
 * as fields only. unbind() clears all seven fields, detaches the four listeners and drops the
 * target; calling it a second time throws IllegalStateException.
 */
package com.elvofen.speax.fragments.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elvofen.speax.R;

public class AnchorFragmentUnbinder<T extends AnchorFragment> implements Unbinder {
  /**
   * Set in the constructor and nulled only by unbind(), which checks it to reject a repeated call.
   */
  protected T target;

  private View photoClickView;

  private View inOrderClickView;

  private View recordClickView;

  /**
   * Second in-order button, held on its own so its listener can be detached separately.
   */
  private View inOrderClickView2;

  public AnchorFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the source, so every view listed here must
    // exist in the layout being bound.
    view = finder.findRequiredView(source, R.id.photo_view, "field 'photoView' and method 'onClick'");
    target.photoView = finder.castView(view, R.id.photo_view, "field 'photoView'", SimpleDraweeView.class);
    photoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.in_order_btn, "field 'inOrderBtn' and method 'onClick'");
    target.inOrderBtn = finder.castView(view, R.id.in_order_btn, "field 'inOrderBtn'", ImageView.class);
    inOrderClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.record_btn, "field 'recordBtn' and method 'onClick'");
    target.recordBtn = finder.castView(view, R.id.record_btn, "field 'recordBtn'", ImageView.class);
    recordClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.priceTextView = finder.findRequiredViewAsType(source, R.id.price_text_view, "field 'priceTextView'", TextView.class);
    target.hasPortraitLayout = finder.findRequiredViewAsType(source, R.id.has_portrait_layout, "field 'hasPortraitLayout'", LinearLayout.class);
    // Both in-order buttons call the same onClick(View); the view passed in, with its id
    // R.id.in_order_btn_2, is what separates them.
    view = finder.findRequiredView(source, R.id.in_order_btn_2, "field 'inOrderBtn2' and method 'onClick'");
    target.inOrderBtn2 = finder.castView(view, R.id.in_order_btn_2, "field 'inOrderBtn2'", ImageView.class);
    inOrderClickView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.hasNoPortraitLayout = finder.findRequiredViewAsType(source, R.id.has_no_portrait_layout, "field 'hasNoPortraitLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.photoView = null;
    target.inOrderBtn = null;
    target.recordBtn = null;
    target.priceTextView = null;
    target.hasPortraitLayout = null;
    target.inOrderBtn2 = null;
    target.hasNoPortraitLayout = null;

    // Listeners are removed before the view references are dropped, so the views no longer hold
    // handlers that point at the target.
    photoClickView.setOnClickListener(null);
    photoClickView = null;
    inOrderClickView.setOnClickListener(null);
    inOrderClickView = null;
    recordClickView.setOnClickListener(null);
    recordClickView = null;
    inOrderClickView2.setOnClickListener(null);
    inOrderClickView2 = null;

    this.target = null;
  }
}
