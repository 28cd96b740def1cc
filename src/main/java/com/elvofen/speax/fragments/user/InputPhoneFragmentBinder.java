/*
 * Extends PopWindowFragmentBinder, whose constructor runs first on the same target and source. It
 * then binds InputPhoneFragment's country picker, phone input and next button, plus close and
 * clear views that only take clicks and have no field on the fragment. All four clickable views
 * call the fragment's onClick(View) and are held in private fields for unbind. unbind delegates to
 * the superclass before clearing this class's own bindings.
 */
package com.elvofen.speax.fragments.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.elvofen.speax.R;
import com.elvofen.speax.fragments.main.PopWindowFragmentBinder;

public class InputPhoneFragmentBinder<T extends InputPhoneFragment> extends PopWindowFragmentBinder<T> {
  private View phoneCountryClickView;
  private View inputPhoneNextBtnView;
  private View closeBtnView;
  private View clearPhoneBtnView;

  public InputPhoneFragmentBinder(final T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    view = finder.findRequiredView(source, R.id.phone_country_view, "field 'phoneCountryView' and method 'onClick'");
    target.phoneCountryView = finder.castView(view, R.id.phone_country_view, "field 'phoneCountryView'", TextView.class);
    phoneCountryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.phoneInput = finder.findRequiredViewAsType(source, R.id.phone_input, "field 'phoneInput'", EditText.class);
    view = finder.findRequiredView(source, R.id.input_phone_next_btn, "field 'inputPhoneNextBtn' and method 'onClick'");
    target.inputPhoneNextBtn = finder.castView(view, R.id.input_phone_next_btn, "field 'inputPhoneNextBtn'", TextView.class);
    inputPhoneNextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Found only to attach the click handler: the description names just the method, and the
    // fragment has no field for this view.
    view = finder.findRequiredView(source, R.id.close_btn, "method 'onClick'");
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.clear_phone_btn, "method 'onClick'");
    clearPhoneBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // Read into a local before super.unbind(), so the fields below are cleared on this reference
    // whatever the superclass does with this.target.
    T target = this.target;

    super.unbind();

    target.phoneCountryView = null;
    target.phoneInput = null;
    target.inputPhoneNextBtn = null;

    // Each listener is removed while its view is still held, and only then is the private field
    // dropped.
    phoneCountryClickView.setOnClickListener(null);
    phoneCountryClickView = null;
    inputPhoneNextBtnView.setOnClickListener(null);
    inputPhoneNextBtnView = null;
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    clearPhoneBtnView.setOnClickListener(null);
    clearPhoneBtnView = null;
  }
}
