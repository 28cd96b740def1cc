/*
 * Binds one withdrawal option row to its view holder: amount and required-income text, a grade
 * lock text and a withdraw button whose clicks go through a debouncing listener to
 * onClickWithdrawCashButton. Unbind nulls the four fields, detaches that listener and then drops
 * the holder, so calling it twice throws.
 */
package com.elvofen.speax.fragments.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.elvofen.speax.R;

public class WithdrawCashViewHolderBinder<T extends WithdrawCashFragment.WithdrawCashAdapter.ViewHolder> implements Unbinder {
  protected T target;

  private View withdrawCashButtonTarget;

  public WithdrawCashViewHolderBinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.moneyView = finder.findRequiredViewAsType(source, R.id.money_view, "field 'moneyView'", TextView.class);
    target.needIncomeView = finder.findRequiredViewAsType(source, R.id.need_income_view, "field 'needIncomeView'", TextView.class);
    View view;
    // The button view is found once, cast for the holder's field and kept uncast so unbind can
    // remove its listener.
    view = finder.findRequiredView(source, R.id.withdraw_cash_button, "field 'withdrawCashButton' and method 'onClickWithdrawCashButton'");
    target.withdrawCashButton = finder.castView(view, R.id.withdraw_cash_button, "field 'withdrawCashButton'", TextView.class);
    withdrawCashButtonTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWithdrawCashButton(p0);
      }
    });
    target.gradeLockView = finder.findRequiredViewAsType(source, R.id.grade_lock_view, "field 'gradeLockView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.moneyView = null;
    target.needIncomeView = null;
    target.withdrawCashButton = null;
    target.gradeLockView = null;

    // Removed through the saved view because withdrawCashButton on the holder was nulled just
    // above.
    withdrawCashButtonTarget.setOnClickListener(null);
    withdrawCashButtonTarget = null;

    this.target = null;
  }
}
