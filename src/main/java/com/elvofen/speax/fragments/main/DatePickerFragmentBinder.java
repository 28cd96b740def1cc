/*
 * Butter Knife view binding for DatePickerFragment. The constructor finds the header, two settings
 * buttons, the date picker and the finish button in source and writes them into the target's
 * fields. It then routes debounced finish-button clicks to target.onClick(). unbind() undoes all
 * of this and may be called only once.
 */
package com.elvofen.speax.fragments.main;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.elvofen.speax.R;
import com.elvofen.speax.views.DatePickerView;
import com.elvofen.speax.views.Header;
import com.elvofen.speax.views.SettingsButton;

public class DatePickerFragmentBinder<T extends DatePickerFragment> implements Unbinder {
  protected T target;

  /**
   * Kept apart from target.inputFinishBtn so that unbind() can still detach the click listener
   * after the target's fields are cleared.
   */
  private View inputFinishBtnView;

  public DatePickerFragmentBinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.header = finder.findRequiredViewAsType(source, R.id.header, "field 'header'", Header.class);
    target.ageBtn = finder.findRequiredViewAsType(source, R.id.age_btn, "field 'ageBtn'", SettingsButton.class);
    target.constellationBtn = finder.findRequiredViewAsType(source, R.id.constellation_btn, "field 'constellationBtn'", SettingsButton.class);
    target.datePickerView = finder.findRequiredViewAsType(source, R.id.date_picker_view, "field 'datePickerView'", DatePickerView.class);
    // findRequiredView throws if the id is missing, so a layout without the finish button fails
    // here rather than later on a null field.
    View view = finder.findRequiredView(source, R.id.input_finish_btn, "field 'inputFinishBtn' and method 'onClick'");
    target.inputFinishBtn = finder.castView(view, R.id.input_finish_btn, "field 'inputFinishBtn'", TextView.class);
    this.inputFinishBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() ends here, because the first one sets target to null as its last step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.header = null;
    target.ageBtn = null;
    target.constellationBtn = null;
    target.datePickerView = null;
    target.inputFinishBtn = null;

    this.inputFinishBtnView.setOnClickListener(null);
    this.inputFinishBtnView = null;

    this.target = null;
  }
}
