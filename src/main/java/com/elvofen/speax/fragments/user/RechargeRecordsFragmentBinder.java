/*
 * Binds RechargeRecordsFragment's header and record ListView, finding the list by the id
 * recharge_or_withdraw_cash_record_list, and nulls both on unbind.
 */
package com.elvofen.speax.fragments.user;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elvofen.speax.R;
import com.elvofen.speax.views.Header;

public class RechargeRecordsFragmentBinder<T extends RechargeRecordsFragment> implements Unbinder {
  protected T target;

  public RechargeRecordsFragmentBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.header = finder.findRequiredViewAsType(source, R.id.header, "field 'header'", Header.class);
    target.rechargeRecordList = finder.findRequiredViewAsType(source, R.id.recharge_or_withdraw_cash_record_list, "field 'rechargeRecordList'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: null means unbind already ran, so a second call throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.header = null;
    target.rechargeRecordList = null;

    this.target = null;
  }
}
