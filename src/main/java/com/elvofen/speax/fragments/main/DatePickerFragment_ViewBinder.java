/*
 * Binds views for DatePickerFragment by returning a new DatePickerFragmentBinder made from the
 * target, finder and source.
 */
package com.elvofen.speax.fragments.main;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DatePickerFragment_ViewBinder implements ViewBinder<DatePickerFragment> {
  @Override public Unbinder bind(Finder finder, DatePickerFragment target, Object source) {
    return new DatePickerFragmentBinder<>(target, finder, source);
  }
}
