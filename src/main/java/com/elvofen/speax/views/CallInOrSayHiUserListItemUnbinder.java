/*
 * Binds a user row's views into the CallInOrSayHiUserListItem fields when constructed, and unbind
 * clears them. The portrait and the option button get debouncing click listeners that pass the
 * clicked view to target.onClick. Both views are also kept here, so unbind can remove those
 * listeners. The constructor fills every field before unbind can run, and unbind may run only
 * once.
 */
package com.elvofen.speax.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elvofen.speax.R;

/**
 * Binds a call-in or say-hi user row; the portrait and the option button both go to
 * target.onClick.
 */
public class CallInOrSayHiUserListItemUnbinder<T extends CallInOrSayHiUserListItem> implements Unbinder {
  protected T target;

  /**
   * These are held only so unbind can drop the click listeners set on these views.
   */
  private View portraitClickView;
  private View optionClickView;

  public CallInOrSayHiUserListItemUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The view is found once and then used for the field, the listener and portraitClickView; a
    // missing view throws an error with this description.
    view = finder.findRequiredView(source, R.id.portrait_view, "field 'portraitView' and method 'onClick'");
    target.portraitView = finder.castView(view, R.id.portrait_view, "field 'portraitView'", SimpleDraweeView.class);
    portraitClickView = view;
    // DebouncingOnClickListener drops clicks that come too soon after one it has just handled, so
    // a fast double tap does not run target.onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.gradeIconView = finder.findRequiredViewAsType(source, R.id.grade_icon_view, "field 'gradeIconView'", SimpleDraweeView.class);
    target.nameView = finder.findRequiredViewAsType(source, R.id.name_view, "field 'nameView'", TextView.class);
    target.generView = finder.findRequiredViewAsType(source, R.id.gener_view, "field 'generView'", ImageView.class);
    target.lovesView = finder.findRequiredViewAsType(source, R.id.loves_view, "field 'lovesView'", TextView.class);
    // The option button follows the same steps as the portrait, and target.onClick tells the two
    // apart by the view it is given.
    view = finder.findRequiredView(source, R.id.option_btn, "field 'optionBtn' and method 'onClick'");
    target.optionBtn = finder.castView(view, R.id.option_btn, "field 'optionBtn'", IconButton.class);
    optionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.progressView = finder.findRequiredViewAsType(source, R.id.progress_view, "field 'progressView'", SuperProgressWheel.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.portraitView = null;
    target.gradeIconView = null;
    target.nameView = null;
    target.generView = null;
    target.lovesView = null;
    target.optionBtn = null;
    target.progressView = null;

    // Removing the listeners stops clicks from reaching the target after unbind, and nulling the
    // fields lets go of the views.
    portraitClickView.setOnClickListener(null);
    portraitClickView = null;
    optionClickView.setOnClickListener(null);
    optionClickView = null;

    // Target is cleared last, so a repeated unbind throws at the check above.
    this.target = null;
  }
}
