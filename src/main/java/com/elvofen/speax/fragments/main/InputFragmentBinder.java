/*
 * Butter Knife view binding for InputFragment. The constructor fills the target's header, text
 * field, clear icon and finish button from source, and wires both the clear icon and the finish
 * button to the same target.onClick(View). unbind() clears those fields, detaches both listeners
 * and forgets the target; calling it again throws.
 */
package com.elvofen.speax.fragments.main;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.elvofen.speax.R;
import com.elvofen.speax.views.Header;

public class InputFragmentBinder<T extends InputFragment> implements Unbinder {
  protected T target;

  /**
   * This field and inputFinishBtnView keep the clickable views so that unbind() can remove their
   * listeners.
   */
  private View clearContentView;

  private View inputFinishBtnView;

  public InputFragmentBinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.header = finder.findRequiredViewAsType(source, R.id.header, "field 'header'", Header.class);
    target.inputContent = finder.findRequiredViewAsType(source, R.id.input_content, "field 'inputContent'", EditText.class);
    View view = finder.findRequiredView(source, R.id.clear_content, "field 'clearContent' and method 'onClick'");
    target.clearContent = finder.castView(view, R.id.clear_content, "field 'clearContent'", ImageView.class);
    this.clearContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both listeners pass the clicked view, so onClick has to tell the clear icon from the
        // finish button by the view it receives.
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.input_finish_btn, "field 'inputFinishBtn' and method 'onClick'");
    target.inputFinishBtn = finder.castView(view, R.id.input_finish_btn, "field 'inputFinishBtn'", TextView.class);
    this.inputFinishBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.header = null;
    target.inputContent = null;
    target.clearContent = null;
    target.inputFinishBtn = null;

    // Listeners are removed before the references are dropped; otherwise a later click would still
    // call onClick on a target whose fields are null.
    this.clearContentView.setOnClickListener(null);
    this.clearContentView = null;
    this.inputFinishBtnView.setOnClickListener(null);
    this.inputFinishBtnView = null;

    this.target = null;
  }
}
