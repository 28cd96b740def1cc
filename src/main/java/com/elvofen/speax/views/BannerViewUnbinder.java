/*
 * Fills BannerView's imageView from the layout when constructed and clears it in unbind, which may
 * run only once.
 */
package com.elvofen.speax.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elvofen.speax.R;

/**
 * Binds the banner's image view.
 */
public class BannerViewUnbinder<T extends BannerView> implements Unbinder {
  protected T target;

  public BannerViewUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Throws if the layout has no R.id.image_view view or it is not a SimpleDraweeView; the quoted
    // text names the field in that error.
    target.imageView = finder.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", SimpleDraweeView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageView = null;

    this.target = null;
  }
}
