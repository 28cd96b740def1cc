/*
 * Adds an AnchorPopFragment's views to the pop-window binding. The photo, the blurred background
 * and the recommend text go into fields. The answer and refuse buttons are only looked up so their
 * clicks can go to the fragment's onClick(View). unbind() runs the superclass unbind first, then
 * clears these fields and listeners.
 */
package com.elvofen.speax.fragments.main;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elvofen.speax.R;

public class AnchorPopFragmentUnbinder<T extends AnchorPopFragment> extends PopWindowFragmentBinder<T> {

  private View answerClickView;

  private View refuseClickView;

  public AnchorPopFragmentUnbinder(final T target, Finder finder, Object source) {
    super(target, finder, source);

    target.photoView = finder.findRequiredViewAsType(source, R.id.photo_view, "field 'photoView'", SimpleDraweeView.class);
    target.blurBg = finder.findRequiredViewAsType(source, R.id.blur_bg, "field 'blurBg'", SimpleDraweeView.class);
    target.recommendView = finder.findRequiredViewAsType(source, R.id.recommend_view, "field 'recommendView'", TextView.class);
    View view;
    // The description names only the method because no field receives this view; answerClickView
    // is the sole reference, kept to detach the listener.
    view = finder.findRequiredView(source, R.id.answer_button, "method 'onClick'");
    answerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.refuse_btn, "method 'onClick'");
    refuseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Captured before super.unbind(), so the clearing below works on this local reference.
    T target = this.target;

    super.unbind();
    target.photoView = null;
    target.blurBg = null;
    target.recommendView = null;

    answerClickView.setOnClickListener(null);
    answerClickView = null;
    refuseClickView.setOnClickListener(null);
    refuseClickView = null;
  }
}
