/*
 * Binds one charge list row's views to its view holder: two balance text views and the recharge
 * button. Clicks on the button go through a debouncing listener to onClickRechargeButton. The
 * constructor does all binding at once, and unbind reverses it by nulling the holder's fields and
 * detaching the listener; it may run only once.
 */
package com.elvofen.speax.fragments.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.elvofen.speax.R;

public class ChargeListViewHolderUnbinder<T extends BaseRechargeFragment.ChargeListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  private View rechargeButtonTarget;

  public ChargeListViewHolderUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.blanceView = finder.findRequiredViewAsType(source, R.id.blance_view, "field 'blanceView'", TextView.class);
    target.giftBlanceView = finder.findRequiredViewAsType(source, R.id.gift_blance_view, "field 'giftBlanceView'", TextView.class);
    View view;
    view = finder.findRequiredView(source, R.id.recharge_button, "field 'rechargeButton' and method 'onClickRechargeButton'");
    target.rechargeButton = finder.castView(view, R.id.recharge_button, "field 'rechargeButton'", TextView.class);
    rechargeButtonTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRechargeButton(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.blanceView = null;
    target.giftBlanceView = null;
    target.rechargeButton = null;

    // The raw view is kept in its own field because the holder's rechargeButton is nulled above,
    // yet the listener still has to be removed from it.
    rechargeButtonTarget.setOnClickListener(null);
    rechargeButtonTarget = null;

    this.target = null;
  }
}
