/*
 * Connects a ChatIncomeDialog's fields and button to views found in a source, then undoes that on
 * unbind. The constructor fills the two text fields and routes button clicks to the dialog's
 * onClick through a debouncing listener. Unbind clears those fields, detaches the listener and
 * drops the target.
 */
package com.elvofen.speax.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.elvofen.speax.R;

public class ChatIncomeDialogUnbinder<T extends ChatIncomeDialog> implements Unbinder {
  protected T target;

  private View chatIncomeButton;

  public ChatIncomeDialogUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.incomeTextView = finder.findRequiredViewAsType(source, R.id.income_text_view, "field 'incomeTextView'", TextView.class);
    target.incomeSourcesText = finder.findRequiredViewAsType(source, R.id.income_sources_text, "field 'incomeSourcesText'", TextView.class);
    chatIncomeButton = finder.findRequiredView(source, R.id.chat_income_button, "method 'onClick'");
    chatIncomeButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each instance can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.incomeTextView = null;
    target.incomeSourcesText = null;

    chatIncomeButton.setOnClickListener(null);
    chatIncomeButton = null;

    this.target = null;
  }
}
