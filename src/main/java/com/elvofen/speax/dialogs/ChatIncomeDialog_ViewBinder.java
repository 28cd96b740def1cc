/*
 * Binds a ChatIncomeDialog by creating its unbinder, whose constructor wires the views at once,
 * and returns it so they can be cleared later.
 */
package com.elvofen.speax.dialogs;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatIncomeDialog_ViewBinder implements ViewBinder<ChatIncomeDialog> {
  @Override
  public Unbinder bind(Finder finder, ChatIncomeDialog target, Object source) {
    return new ChatIncomeDialogUnbinder<>(target, finder, source);
  }
}
