/*
 * Adds the SMS-code check views of CheckSmsCodeFragment on top of what PopWindowFragmentBinder
 * binds. These are the back, close and resend buttons, the phone text, the fakeSmsCodeEditText
 * field and four code TextViews, which are also collected into the smsCodes array. Seven views
 * forward clicks to the fragment's single onClick method, and their View references are kept here
 * so unbind can detach those listeners. The superclass constructor runs first, and its unbind runs
 * before this class clears its own fields.
 */
package com.elvofen.speax.fragments.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.elvofen.speax.R;
import com.elvofen.speax.fragments.main.PopWindowFragmentBinder;

/**
 * The target field comes from PopWindowFragmentBinder; this class declares none of its own.
 */
public class CheckSmsCodeFragmentUnbinder<T extends CheckSmsCodeFragment> extends PopWindowFragmentBinder<T> {

  /**
   * These seven fields mirror the click-bound views. Unbind needs them because the target's own
   * fields are already null by the time the listeners are removed.
   */
  private View backBtnView;

  private View closeBtnView;

  private View resendSmsCodeBtnView;

  private View smsCode1View;

  private View smsCode2View;

  private View smsCode3View;

  private View smsCode4View;

  public CheckSmsCodeFragmentUnbinder(final T target, Finder finder, Object source) {
    // Runs first, so the superclass's views are bound before any of these.
    super(target, finder, source);

    // Untyped lookup, then castView: the raw View gets the listener and is stored in backBtnView,
    // while the cast view goes to the field. A wrong type throws here.
    View backBtn = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
    target.backBtn = finder.castView(backBtn, R.id.back_btn, "field 'backBtn'", ImageView.class);
    backBtnView = backBtn;
    backBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    View closeBtn = finder.findRequiredView(source, R.id.close_btn, "field 'closeBtn' and method 'onClick'");
    target.closeBtn = finder.castView(closeBtn, R.id.close_btn, "field 'closeBtn'", ImageView.class);
    closeBtnView = closeBtn;
    closeBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // phoneView and, below it, fakeSmsCodeEditText are bound without a click listener.
    target.phoneView = finder.findRequiredViewAsType(source, R.id.phone_view, "field 'phoneView'", TextView.class);
    View resendSmsCodeBtn = finder.findRequiredView(source, R.id.resend_sms_code_btn, "field 'resendSmsCodeBtn' and method 'onClick'");
    target.resendSmsCodeBtn = finder.castView(resendSmsCodeBtn, R.id.resend_sms_code_btn, "field 'resendSmsCodeBtn'", TextView.class);
    resendSmsCodeBtnView = resendSmsCodeBtn;
    resendSmsCodeBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.fakeSmsCodeEditText = finder.findRequiredViewAsType(source, R.id.fake_sms_code_edittext, "field 'fakeSmsCodeEditText'", EditText.class);
    // Tapping any of the four code boxes also reaches onClick, so the fragment sees the box's own
    // view as the clicked view.
    View smsCode1 = finder.findRequiredView(source, R.id.sms_code_1, "field 'smsCode1' and method 'onClick'");
    target.smsCode1 = finder.castView(smsCode1, R.id.sms_code_1, "field 'smsCode1'", TextView.class);
    smsCode1View = smsCode1;
    smsCode1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    View smsCode2 = finder.findRequiredView(source, R.id.sms_code_2, "field 'smsCode2' and method 'onClick'");
    target.smsCode2 = finder.castView(smsCode2, R.id.sms_code_2, "field 'smsCode2'", TextView.class);
    smsCode2View = smsCode2;
    smsCode2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    View smsCode3 = finder.findRequiredView(source, R.id.sms_code_3, "field 'smsCode3' and method 'onClick'");
    target.smsCode3 = finder.castView(smsCode3, R.id.sms_code_3, "field 'smsCode3'", TextView.class);
    smsCode3View = smsCode3;
    smsCode3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    View smsCode4 = finder.findRequiredView(source, R.id.sms_code_4, "field 'smsCode4' and method 'onClick'");
    target.smsCode4 = finder.castView(smsCode4, R.id.sms_code_4, "field 'smsCode4'", TextView.class);
    smsCode4View = smsCode4;
    smsCode4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Looks up the same four ids again. Utils.arrayOf keeps them in order 1 to 4, so smsCodes[0]
    // is the view in smsCode1 and smsCodes[3] is the one in smsCode4.
    target.smsCodes = Utils.arrayOf(
        finder.findRequiredViewAsType(source, R.id.sms_code_1, "field 'smsCodes'", TextView.class), 
        finder.findRequiredViewAsType(source, R.id.sms_code_2, "field 'smsCodes'", TextView.class), 
        finder.findRequiredViewAsType(source, R.id.sms_code_3, "field 'smsCodes'", TextView.class), 
        finder.findRequiredViewAsType(source, R.id.sms_code_4, "field 'smsCodes'", TextView.class));
  }

  @Override
  public void unbind() {
    // Read before super.unbind(), so this local still holds the fragment whichever fields the
    // superclass clears.
    T target = this.target;
    super.unbind();

    target.backBtn = null;
    target.closeBtn = null;
    target.phoneView = null;
    target.resendSmsCodeBtn = null;
    target.fakeSmsCodeEditText = null;
    target.smsCode1 = null;
    target.smsCode2 = null;
    target.smsCode3 = null;
    target.smsCode4 = null;
    // smsCodes is nulled together with the four single fields, so no array reference outlives the
    // binding.
    target.smsCodes = null;

    // Listeners are removed through the saved views, which drops the anonymous listeners that hold
    // the fragment.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    resendSmsCodeBtnView.setOnClickListener(null);
    resendSmsCodeBtnView = null;
    smsCode1View.setOnClickListener(null);
    smsCode1View = null;
    smsCode2View.setOnClickListener(null);
    smsCode2View = null;
    smsCode3View.setOnClickListener(null);
    smsCode3View = null;
    smsCode4View.setOnClickListener(null);
    smsCode4View = null;
  }
}
