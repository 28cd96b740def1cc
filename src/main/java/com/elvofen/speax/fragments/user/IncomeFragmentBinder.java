/*
 * Binds IncomeFragment's header, income text and two buttons, and sends clicks on both buttons to
 * one onClick(View), so the fragment must tell them apart by the clicked view. Each button view is
 * also kept in a private field. unbind nulls the fragment's four fields, detaches both listeners
 * and then clears target, after which a second call throws.
 */
package com.elvofen.speax.fragments.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.elvofen.speax.R;
import com.elvofen.speax.views.Header;

public class IncomeFragmentBinder<T extends IncomeFragment> implements Unbinder {
  protected T target;

  private View incomeExchangeBtnView;
  private View incomeWithdrawCashBtnView;

  public IncomeFragmentBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.header = finder.findRequiredViewAsType(source, R.id.header, "field 'header'", Header.class);
    target.incomeTextView = finder.findRequiredViewAsType(source, R.id.income_text_view, "field 'incomeTextView'", TextView.class);
    view = finder.findRequiredView(source, R.id.income_exchange_button, "field 'incomeExchangeButton' and method 'onClick'");
    target.incomeExchangeButton = finder.castView(view, R.id.income_exchange_button, "field 'incomeExchangeButton'", TextView.class);
    incomeExchangeBtnView = view;
    // The anonymous listener captures the constructor's target parameter, which is why that
    // parameter is declared final.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The field is named incomeWithdrawCashButton but is looked up by
    // R.id.income_bind_chat_button, so renaming either side must keep this id pairing.
    view = finder.findRequiredView(source, R.id.income_bind_chat_button, "field 'incomeWithdrawCashButton' and method 'onClick'");
    target.incomeWithdrawCashButton = finder.castView(view, R.id.income_bind_chat_button, "field 'incomeWithdrawCashButton'", TextView.class);
    incomeWithdrawCashBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.header = null;
    target.incomeTextView = null;
    target.incomeExchangeButton = null;
    target.incomeWithdrawCashButton = null;

    incomeExchangeBtnView.setOnClickListener(null);
    incomeExchangeBtnView = null;
    incomeWithdrawCashBtnView.setOnClickListener(null);
    incomeWithdrawCashBtnView = null;

    this.target = null;
  }
}
