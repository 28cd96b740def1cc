/*
 * Binds one recharge record row holder's four text views (pay mode, money, time and balance) and
 * nulls them again on unbind. There are no listeners, so no views are held besides target, and a
 * second unbind throws IllegalStateException.
 */
package com.elvofen.speax.fragments.user;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elvofen.speax.R;

public class RechargeRecordViewHolderBinder<T extends RechargeRecordsFragment.RechargeRecordAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public RechargeRecordViewHolderBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.payModeText = finder.findRequiredViewAsType(source, R.id.pay_mode_text, "field 'payModeText'", TextView.class);
    target.payMoneyText = finder.findRequiredViewAsType(source, R.id.pay_money_text, "field 'payMoneyText'", TextView.class);
    target.payTimeText = finder.findRequiredViewAsType(source, R.id.pay_time_text, "field 'payTimeText'", TextView.class);
    // The field and the id both keep the spelling Banlance, so a rename must change the layout id,
    // the holder field and this line together.
    target.rechargeBanlanceText = finder.findRequiredViewAsType(source, R.id.recharge_banlance_text, "field 'rechargeBanlanceText'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.payModeText = null;
    target.payMoneyText = null;
    target.payTimeText = null;
    target.rechargeBanlanceText = null;

    this.target = null;
  }
}
