/*
 * Binds MyProfileFragment's header, background photo, portrait, authentication view, VIP icon,
 * name, gender and love count, plus four SettingsButton rows for grade, VIP, income and balance.
 * The portrait and all four buttons send clicks to one onClick(View), so the fragment tells them
 * apart by the clicked view. These five clickable views are also kept in private fields. unbind
 * nulls the fragment's twelve fields, detaches the five listeners and clears target, and it throws
 * if called again.
 */
package com.elvofen.speax.fragments.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elvofen.speax.R;
import com.elvofen.speax.views.Header;
import com.elvofen.speax.views.SettingsButton;

public class MyProfileFragmentBinder<T extends MyProfileFragment> implements Unbinder {
  protected T target;

  /**
   * There is one private View per clicked view, in the order they are bound, and each must have a
   * matching detach in unbind.
   */
  private View portraitClickView;
  private View gradeBtnView;
  private View vipBtnView;
  private View incomeBtnView;
  private View balanceBtnView;

  public MyProfileFragmentBinder(final T target, Finder finder, Object source) {
    this.target = target;

    // This variable is reused for each clickable lookup, so each value must be stored in its own
    // field before the next lookup overwrites it.
    View view;
    target.header = finder.findRequiredViewAsType(source, R.id.header, "field 'header'", Header.class);
    target.photoBgView = finder.findRequiredViewAsType(source, R.id.photo_bg_view, "field 'photoBgView'", SimpleDraweeView.class);
    // The portrait is both a field and a click target, so it is found once and then cast, instead
    // of being bound with findRequiredViewAsType.
    view = finder.findRequiredView(source, R.id.portrait_view, "field 'portraitView' and method 'onClick'");
    target.portraitView = finder.castView(view, R.id.portrait_view, "field 'portraitView'", SimpleDraweeView.class);
    portraitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Display-only views are bound directly with a typed lookup and get no listener or private
    // field.
    target.authenticationView = finder.findRequiredViewAsType(source, R.id.authentication_view, "field 'authenticationView'", SimpleDraweeView.class);
    target.vipIconView = finder.findRequiredViewAsType(source, R.id.vip_icon_view, "field 'vipIconView'", ImageView.class);
    target.nameView = finder.findRequiredViewAsType(source, R.id.name_view, "field 'nameView'", TextView.class);
    target.genderView = finder.findRequiredViewAsType(source, R.id.gender_view, "field 'genderView'", ImageView.class);
    target.loveNumView = finder.findRequiredViewAsType(source, R.id.love_num_view, "field 'loveNumView'", TextView.class);
    // Each of the four SettingsButton rows follows the same steps: find and cast the view into the
    // fragment field, keep the raw view, then attach a debounced listener.
    view = finder.findRequiredView(source, R.id.grade_btn, "field 'gradeBtn' and method 'onClick'");
    target.gradeBtn = finder.castView(view, R.id.grade_btn, "field 'gradeBtn'", SettingsButton.class);
    gradeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.vip_btn, "field 'vipBtn' and method 'onClick'");
    target.vipBtn = finder.castView(view, R.id.vip_btn, "field 'vipBtn'", SettingsButton.class);
    vipBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.income_btn, "field 'incomeBtn' and method 'onClick'");
    target.incomeBtn = finder.castView(view, R.id.income_btn, "field 'incomeBtn'", SettingsButton.class);
    incomeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.balance_btn, "field 'balanceBtn' and method 'onClick'");
    target.balanceBtn = finder.castView(view, R.id.balance_btn, "field 'balanceBtn'", SettingsButton.class);
    balanceBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fragment fields are nulled first; the listeners are detached afterwards through the private
    // copies, which do not depend on those fields.
    target.header = null;
    target.photoBgView = null;
    target.portraitView = null;
    target.authenticationView = null;
    target.vipIconView = null;
    target.nameView = null;
    target.genderView = null;
    target.loveNumView = null;
    target.gradeBtn = null;
    target.vipBtn = null;
    target.incomeBtn = null;
    target.balanceBtn = null;

    portraitClickView.setOnClickListener(null);
    portraitClickView = null;
    gradeBtnView.setOnClickListener(null);
    gradeBtnView = null;
    vipBtnView.setOnClickListener(null);
    vipBtnView = null;
    incomeBtnView.setOnClickListener(null);
    incomeBtnView = null;
    balanceBtnView.setOnClickListener(null);
    balanceBtnView = null;

    // Clearing target last marks the binder as unbound, so the check above rejects any later call.
    this.target = null;
  }
}
