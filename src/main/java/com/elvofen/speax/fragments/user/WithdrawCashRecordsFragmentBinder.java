/*
 * Binds the header, total text and record list of a WithdrawCashRecordsFragment at construction
 * and clears them on unbind; there are no click handlers.
 */
package com.elvofen.speax.fragments.user;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elvofen.speax.R;
import com.elvofen.speax.views.Header;

public class WithdrawCashRecordsFragmentBinder<T extends WithdrawCashRecordsFragment> implements Unbinder {
  protected T target;

  public WithdrawCashRecordsFragmentBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.header = finder.findRequiredViewAsType(source, R.id.header, "field 'header'", Header.class);
    target.totalWithdrawCashText = finder.findRequiredViewAsType(source, R.id.total_withdraw_cash_text, "field 'totalWithdrawCashText'", TextView.class);
    // The list field is read from the id recharge_or_withdraw_cash_record_list, so the layout must
    // carry that id rather than one named after the field.
    target.withdrawCashRecordList = finder.findRequiredViewAsType(source, R.id.recharge_or_withdraw_cash_record_list, "field 'withdrawCashRecordList'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.header = null;
    target.totalWithdrawCashText = null;
    target.withdrawCashRecordList = null;

    this.target = null;
  }
}
