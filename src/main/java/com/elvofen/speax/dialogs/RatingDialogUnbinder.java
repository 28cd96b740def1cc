/*
 * Connects a RatingDialog's portrait, rating and content fields and its rate button to views found
 * in a source, and reverses that on unbind. Button clicks go through a debouncing listener to the
 * dialog's no-argument onClick, so the clicked view is not passed on.
 */
package com.elvofen.speax.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elvofen.speax.R;
import com.elvofen.speax.views.RatingView;

public class RatingDialogUnbinder<T extends RatingDialog> implements Unbinder {
  protected T target;

  private View dialogRatingBtn;

  public RatingDialogUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.portraitView = finder.findRequiredViewAsType(source, R.id.portrait_view, "field 'portraitView'", SimpleDraweeView.class);
    target.ratingView = finder.findRequiredViewAsType(source, R.id.rating_view, "field 'ratingView'", RatingView.class);
    target.dialogRatingContent = finder.findRequiredViewAsType(source, R.id.dialog_rating_content, "field 'dialogRatingContent'", TextView.class);
    dialogRatingBtn = finder.findRequiredView(source, R.id.dialog_rating_btn, "method 'onClick'");
    dialogRatingBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws if called twice, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.portraitView = null;
    target.ratingView = null;
    target.dialogRatingContent = null;

    // Detaching the listener keeps the button from calling into a dialog whose fields are now
    // null.
    dialogRatingBtn.setOnClickListener(null);
    dialogRatingBtn = null;

    this.target = null;
  }
}
