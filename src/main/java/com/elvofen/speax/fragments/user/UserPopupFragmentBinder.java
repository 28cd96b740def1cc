/*
 * Binds a UserPopupFragment's popup views on top of what its parent PopWindowFragmentBinder binds,
 * twelve view fields in all, three of them buttons. The left, right and call buttons forward
 * clicks through debouncing listeners to the fragment's single onClick, which tells them apart by
 * view. Unbind lets the parent clear its part first, then nulls this class's fields and detaches
 * the three listeners through the views it saved.
 */
package com.elvofen.speax.fragments.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elvofen.speax.R;
import com.elvofen.speax.fragments.main.PopWindowFragmentBinder;
import com.elvofen.speax.views.InterestView;

public class UserPopupFragmentBinder<T extends UserPopupFragment> extends PopWindowFragmentBinder<T> {
  private View leftBtnTarget;

  private View rightBtnTarget;

  private View callBtnTarget;

  public UserPopupFragmentBinder(final T target, Finder finder, Object source) {
    // The parent binder runs first, so whatever it binds is in place before this class adds its
    // own fields.
    super(target, finder, source);

    // photoView is a plain binding here, not a click target as it is in UserFragmentUnbinder and
    // UpdateCoverFragmentUnbinder.
    target.photoView = finder.findRequiredViewAsType(source, R.id.photo_view, "field 'photoView'", SimpleDraweeView.class);
    View view;
    view = finder.findRequiredView(source, R.id.left_btn, "field 'leftBtn' and method 'onClick'");
    target.leftBtn = finder.castView(view, R.id.left_btn, "field 'leftBtn'", ImageView.class);
    leftBtnTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.right_btn, "field 'rightBtn' and method 'onClick'");
    target.rightBtn = finder.castView(view, R.id.right_btn, "field 'rightBtn'", ImageView.class);
    rightBtnTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.blurBg = finder.findRequiredViewAsType(source, R.id.blur_bg, "field 'blurBg'", SimpleDraweeView.class);
    target.gradeIconView = finder.findRequiredViewAsType(source, R.id.grade_icon_view, "field 'gradeIconView'", SimpleDraweeView.class);
    target.nameView = finder.findRequiredViewAsType(source, R.id.name_view, "field 'nameView'", TextView.class);
    target.genderView = finder.findRequiredViewAsType(source, R.id.gender_view, "field 'genderView'", ImageView.class);
    target.ageView = finder.findRequiredViewAsType(source, R.id.age_view, "field 'ageView'", TextView.class);
    target.constellationView = finder.findRequiredViewAsType(source, R.id.constellation_view, "field 'constellationView'", TextView.class);
    target.priceTextView = finder.findRequiredViewAsType(source, R.id.price_text_view, "field 'priceTextView'", TextView.class);
    target.interestView = finder.findRequiredViewAsType(source, R.id.interest_view, "field 'interestView'", InterestView.class);
    // The call button, like the left and right buttons, reaches the same onClick, which must tell
    // them apart by the view passed in.
    view = finder.findRequiredView(source, R.id.call_btn, "field 'callBtn' and method 'onClick'");
    target.callBtn = finder.castView(view, R.id.call_btn, "field 'callBtn'", ImageView.class);
    callBtnTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied before super.unbind() so the clearing below does not depend on what the
    // parent leaves in this.target.
    T target = this.target;

    super.unbind();

    target.photoView = null;
    target.leftBtn = null;
    target.rightBtn = null;
    target.blurBg = null;
    target.gradeIconView = null;
    target.nameView = null;
    target.genderView = null;
    target.ageView = null;
    target.constellationView = null;
    target.priceTextView = null;
    target.interestView = null;
    target.callBtn = null;

    // The saved views are used to remove listeners because the matching fields on the fragment
    // were nulled just above.
    leftBtnTarget.setOnClickListener(null);
    leftBtnTarget = null;
    rightBtnTarget.setOnClickListener(null);
    rightBtnTarget = null;
    callBtnTarget.setOnClickListener(null);
    callBtnTarget = null;
  }
}
