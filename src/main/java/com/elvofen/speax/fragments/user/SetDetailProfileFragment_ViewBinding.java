/*
 * Binds a SetDetailProfileFragment's header and five buttons from a source through a Finder. Each
 * button is found once, cast into the fragment's field and given a debouncing listener that
 * forwards every click to the fragment's single onClick, with the clicked view as argument. The
 * clickable views are also kept in this binder's own fields, because unbind must detach their
 * listeners after the fragment's fields are nulled. The target reference works as the bound flag:
 * unbind throws when it is already null and sets it to null as its last step, so a binding can be
 * unbound exactly once.
 */
package com.elvofen.speax.fragments.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.elvofen.speax.R;
import com.elvofen.speax.views.Header;
import com.elvofen.speax.views.SettingsButton;

public class SetDetailProfileFragment_ViewBinding<T extends SetDetailProfileFragment> implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, and a null value makes any later unbind throw.
   */
  protected T target;

  /**
   * This field and the four below exist only so unbind can remove the click listeners from the
   * same view objects.
   */
  private View nameBtnView;

  private View ageConstellationBtnView;

  private View jobBtnView;

  private View interestBtnView;

  private View finishBtnView;

  public SetDetailProfileFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.header = finder.findRequiredViewAsType(source, R.id.header, "field 'header'", Header.class);
    // A single lookup feeds both the cast field and the listener; the description names both uses,
    // so a missing view reports the field and the method together.
    View nameView = finder.findRequiredView(source, R.id.name_btn, "field 'nameBtn' and method 'onClick'");
    target.nameBtn = finder.castView(nameView, R.id.name_btn, "field 'nameBtn'", SettingsButton.class);
    nameBtnView = nameView;
    // DebouncingOnClickListener drops rapid repeat clicks; every button ends up in the same
    // target.onClick, so that method has to tell the buttons apart by the view it receives.
    nameView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    View ageConstellationView = finder.findRequiredView(source, R.id.age_constellation_btn, "field 'ageConstellationBtn' and method 'onClick'");
    target.ageConstellationBtn = finder.castView(ageConstellationView, R.id.age_constellation_btn, "field 'ageConstellationBtn'", SettingsButton.class);
    ageConstellationBtnView = ageConstellationView;
    ageConstellationView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    View jobView = finder.findRequiredView(source, R.id.job_btn, "field 'jobBtn' and method 'onClick'");
    target.jobBtn = finder.castView(jobView, R.id.job_btn, "field 'jobBtn'", SettingsButton.class);
    jobBtnView = jobView;
    jobView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    View interestView = finder.findRequiredView(source, R.id.interest_btn, "field 'interestBtn' and method 'onClick'");
    target.interestBtn = finder.castView(interestView, R.id.interest_btn, "field 'interestBtn'", SettingsButton.class);
    interestBtnView = interestView;
    interestView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The finish button is cast to TextView rather than SettingsButton, unlike the four buttons
    // before it.
    View finishView = finder.findRequiredView(source, R.id.set_detail_profile_finish_btn, "field 'setDetailProfileFinishBtn' and method 'onClick'");
    target.setDetailProfileFinishBtn = finder.castView(finishView, R.id.set_detail_profile_finish_btn, "field 'setDetailProfileFinishBtn'", TextView.class);
    finishBtnView = finishView;
    finishView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails fast here rather than hitting the nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.header = null;
    target.nameBtn = null;
    target.ageConstellationBtn = null;
    target.jobBtn = null;
    target.interestBtn = null;
    target.setDetailProfileFinishBtn = null;

    // Each listener is removed before its reference is dropped; the order matters because the
    // field is the only handle to the view.
    nameBtnView.setOnClickListener(null);
    nameBtnView = null;
    ageConstellationBtnView.setOnClickListener(null);
    ageConstellationBtnView = null;
    jobBtnView.setOnClickListener(null);
    jobBtnView = null;
    interestBtnView.setOnClickListener(null);
    interestBtnView = null;
    finishBtnView.setOnClickListener(null);
    finishBtnView = null;

    // Cleared last, so the state check above rejects any later unbind.
    this.target = null;
  }
}
