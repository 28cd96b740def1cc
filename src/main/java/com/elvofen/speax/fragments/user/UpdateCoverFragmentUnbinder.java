/*
 * Binds the cover-update screen's header, photo view and finish button to an UpdateCoverFragment,
 * and routes clicks on three views to its one onClick method, which must tell them apart by the
 * view passed in. Each clickable view is kept in a private field so unbind can detach its listener
 * after the fragment's fields are nulled. Unbind may run only once.
 */
package com.elvofen.speax.fragments.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elvofen.speax.R;
import com.elvofen.speax.views.Header;

public class UpdateCoverFragmentUnbinder<T extends UpdateCoverFragment> implements Unbinder {
  protected T target;

  private View photoViewTarget;

  private View finishBtnTarget;

  private View photoImageTarget;

  public UpdateCoverFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.header = finder.findRequiredViewAsType(source, R.id.header, "field 'header'", Header.class);
    View view;
    view = finder.findRequiredView(source, R.id.photo_view, "field 'photoView' and method 'onClick'");
    target.photoView = finder.castView(view, R.id.photo_view, "field 'photoView'", SimpleDraweeView.class);
    photoViewTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.update_photo_finish_btn, "field 'updatePhotoFinishBtn' and method 'onClick'");
    target.updatePhotoFinishBtn = finder.castView(view, R.id.update_photo_finish_btn, "field 'updatePhotoFinishBtn'", TextView.class);
    finishBtnTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The settings photo image only gets a click handler; the fragment has no field for it, so the
    // view is held solely in photoImageTarget.
    view = finder.findRequiredView(source, R.id.settings_photo_image, "method 'onClick'");
    photoImageTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second call, since the first one sets this.target to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.header = null;
    target.photoView = null;
    target.updatePhotoFinishBtn = null;

    // Listeners come off through the saved views because the matching fragment fields were just
    // set to null.
    photoViewTarget.setOnClickListener(null);
    photoViewTarget = null;
    finishBtnTarget.setOnClickListener(null);
    finishBtnTarget = null;
    photoImageTarget.setOnClickListener(null);
    photoImageTarget = null;

    this.target = null;
  }
}
