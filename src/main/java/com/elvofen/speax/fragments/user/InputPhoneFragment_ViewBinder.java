/*
 * Gives ButterKnife the binder for the phone input fragment: bind builds an
 * InputPhoneFragmentBinder from the fragment, finder and source, and returns it as the Unbinder.
 */
package com.elvofen.speax.fragments.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class InputPhoneFragment_ViewBinder implements ViewBinder<InputPhoneFragment> {
  @Override public Unbinder bind(Finder finder, InputPhoneFragment target, Object source) {
    return new InputPhoneFragmentBinder<>(target, finder, source);
  }
}
