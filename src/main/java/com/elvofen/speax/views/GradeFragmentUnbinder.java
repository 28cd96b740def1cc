/*
 * Holds its GradeFragment from construction until unbind, filling all five view fields up front
 * and nulling them together at the end, so the fragment must not use them after unbind.
 */
package com.elvofen.speax.views;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elvofen.speax.R;

/**
 * Binds the grade screen's header, grade icon and text, and experience text and bar.
 */
public class GradeFragmentUnbinder<T extends GradeFragment> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws, naming the field, if the id is absent from source or its view is not of
   * the requested class.
   */
  public GradeFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.header = finder.findRequiredViewAsType(source, R.id.header, "field 'header'", Header.class);
    target.gradeIconView = finder.findRequiredViewAsType(source, R.id.grade_icon_view, "field 'gradeIconView'", SimpleDraweeView.class);
    target.gradeTextView = finder.findRequiredViewAsType(source, R.id.grade_text_view, "field 'gradeTextView'", TextView.class);
    target.expTextView = finder.findRequiredViewAsType(source, R.id.exp_text_view, "field 'expTextView'", TextView.class);
    target.expProgressBar = finder.findRequiredViewAsType(source, R.id.exp_progress_bar, "field 'expProgressBar'", SpeaxProgressBar.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so calling it twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.header = null;
    target.gradeIconView = null;
    target.gradeTextView = null;
    target.expTextView = null;
    target.expProgressBar = null;

    this.target = null;
  }
}
