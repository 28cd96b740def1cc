/*
 * Binds the four text views of one withdrawal record row to its view holder when constructed, with
 * no click handling, and nulls them again on unbind.
 */
package com.elvofen.speax.fragments.user;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elvofen.speax.R;

public class WithdrawCashRecordViewHolderBinder<T extends WithdrawCashRecordsFragment.WithdrawCashRecordAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Each lookup is required, so a row layout without one of these ids fails at construction.
   */
  public WithdrawCashRecordViewHolderBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.payModeText = finder.findRequiredViewAsType(source, R.id.pay_mode_text, "field 'payModeText'", TextView.class);
    target.payMoneyText = finder.findRequiredViewAsType(source, R.id.pay_money_text, "field 'payMoneyText'", TextView.class);
    target.payTimeText = finder.findRequiredViewAsType(source, R.id.pay_time_text, "field 'payTimeText'", TextView.class);
    target.rechargeBanlanceText = finder.findRequiredViewAsType(source, R.id.recharge_banlance_text, "field 'rechargeBanlanceText'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first sets this.target to null after clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.payModeText = null;
    target.payMoneyText = null;
    target.payTimeText = null;
    target.rechargeBanlanceText = null;

    this.target = null;
  }
}
