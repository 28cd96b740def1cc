/*
 * Wires SelectGenderFragment's boy, girl and finish buttons. Each required view is found in the
 * source, cast to its field type and stored on the target. Each also gets a debouncing click
 * listener that forwards to target.onClick. The views are kept here as well, so unbind can remove
 * the listeners after clearing the target's fields.
 */
package com.elvofen.speax.fragments.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.elvofen.speax.R;
import com.elvofen.speax.fragments.main.PopWindowFragmentBinder;

public class SelectGenderFragment_ViewBinding<T extends SelectGenderFragment> extends PopWindowFragmentBinder<T> {
  private View boyButtonView;
  private View girlButtonView;
  private View finishButtonView;

  public SelectGenderFragment_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    // findRequiredView fails with an error naming the field when the id is missing, and castView
    // does the same when the view has another type.
    target.selectBoyBtn = finder.castView(
        view = finder.findRequiredView(source, R.id.select_boy_btn, "field 'selectBoyBtn' and method 'onClick'"),
        R.id.select_boy_btn, "field 'selectBoyBtn'", ImageView.class);
    boyButtonView = view;
    // DebouncingOnClickListener ignores clicks that follow another too quickly, so rapid taps
    // reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.selectGirlBtn = finder.castView(
        view = finder.findRequiredView(source, R.id.select_girl_btn, "field 'selectGirlBtn' and method 'onClick'"),
        R.id.select_girl_btn, "field 'selectGirlBtn'", ImageView.class);
    girlButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.selectGenderFinishBtn = finder.castView(
        view = finder.findRequiredView(source, R.id.select_gender_finish_btn, "field 'selectGenderFinishBtn' and method 'onClick'"),
        R.id.select_gender_finish_btn, "field 'selectGenderFinishBtn'", TextView.class);
    finishButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // Read into a local before super.unbind(), so the fields below can still be cleared through it
    // whatever the superclass does with its own reference.
    T target = this.target;

    super.unbind();

    target.selectBoyBtn = null;
    target.selectGirlBtn = null;
    target.selectGenderFinishBtn = null;

    // Listeners are removed so the views no longer hold anonymous classes that reference the
    // target.
    boyButtonView.setOnClickListener(null);
    boyButtonView = null;
    girlButtonView.setOnClickListener(null);
    girlButtonView = null;
    finishButtonView.setOnClickListener(null);
    finishButtonView = null;
  }
}
