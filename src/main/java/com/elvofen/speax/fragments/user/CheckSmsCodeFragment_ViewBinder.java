/*
 * Implements Butter Knife's ViewBinder for the SMS code fragment by returning a new
 * CheckSmsCodeFragmentUnbinder built from the target, finder and source.
 */
package com.elvofen.speax.fragments.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CheckSmsCodeFragment_ViewBinder implements ViewBinder<CheckSmsCodeFragment> {
  @Override
  public Unbinder bind(Finder finder, final CheckSmsCodeFragment target, Object source) {
    return new CheckSmsCodeFragmentUnbinder<>(target, finder, source);
  }


}
