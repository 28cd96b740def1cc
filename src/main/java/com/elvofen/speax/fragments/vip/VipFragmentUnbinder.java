/*
 * Binds and clears VipFragment's header, three SettingsButtons and detail view. The constructor
 * looks each one up by id in the source and assigns it to the target, and unbind nulls the same
 * fields. The target reference is cleared at the end of unbind, so a second call fails with
 * IllegalStateException.
 */
package com.elvofen.speax.fragments.vip;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elvofen.speax.R;
import com.elvofen.speax.views.Header;
import com.elvofen.speax.views.SettingsButton;

public class VipFragmentUnbinder<T extends VipFragment> implements Unbinder {
  protected T target;

  public VipFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field if the id is absent or the view
    // has another type.
    target.header = finder.findRequiredViewAsType(source, R.id.header, "field 'header'", Header.class);
    target.myVipLevelBtn = finder.findRequiredViewAsType(source, R.id.my_vip_level_btn, "field 'myVipLevelBtn'", SettingsButton.class);
    target.freeDurationBtn = finder.findRequiredViewAsType(source, R.id.free_duration_btn, "field 'freeDurationBtn'", SettingsButton.class);
    target.vipEndTimeBtn = finder.findRequiredViewAsType(source, R.id.vip_end_time_btn, "field 'vipEndTimeBtn'", SettingsButton.class);
    target.vipDetailView = finder.findRequiredViewAsType(source, R.id.vip_detail_view, "field 'vipDetailView'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.header = null;
    target.myVipLevelBtn = null;
    target.freeDurationBtn = null;
    target.vipEndTimeBtn = null;
    target.vipDetailView = null;

    this.target = null;
  }
}
