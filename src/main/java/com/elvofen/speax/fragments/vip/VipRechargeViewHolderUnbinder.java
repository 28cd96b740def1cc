/*
 * Binds one recharge list row. The constructor assigns the time, description and recharge button
 * TextViews to the holder, and gives the button a debouncing listener that forwards clicks to the
 * holder's onClick. The button is also kept here so unbind can drop the listener. unbind fails
 * with IllegalStateException if the target was already cleared.
 */
package com.elvofen.speax.fragments.vip;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.elvofen.speax.R;

public class VipRechargeViewHolderUnbinder<T extends VipRechargeFragment.VipRechargeListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  private View buttonView;

  public VipRechargeViewHolderUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.timeView = finder.findRequiredViewAsType(source, R.id.time_view, "field 'timeView'", TextView.class);
    target.descriptionView = finder.findRequiredViewAsType(source, R.id.description_view, "field 'descriptionView'", TextView.class);
    target.vipRechargeButton = finder.castView(
        view = finder.findRequiredView(source, R.id.vip_recharge_button, "field 'vipRechargeButton' and method 'onClick'"),
        R.id.vip_recharge_button, "field 'vipRechargeButton'", TextView.class);
    // Kept because unbind nulls the holder's own field first but still has to remove the listener
    // from this view.
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.timeView = null;
    target.descriptionView = null;
    target.vipRechargeButton = null;

    buttonView.setOnClickListener(null);
    buttonView = null;

    this.target = null;
  }
}
