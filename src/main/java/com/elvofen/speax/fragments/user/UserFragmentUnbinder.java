/*
 * Binds the profile screen's views to a UserFragment, nineteen view fields in all, four of which
 * are also click targets. All four clicks go through debouncing listeners to the fragment's single
 * onClick, so the handler has to distinguish them by the view it receives. The binder holds the
 * target until unbind, which nulls every bound field, removes the four listeners through the views
 * it saved, and then drops the target so that a second unbind throws.
 */
package com.elvofen.speax.fragments.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elvofen.speax.R;
import com.elvofen.speax.views.Header;
import com.elvofen.speax.views.SettingsButton;
import com.elvofen.speax.views.StarsView;

public class UserFragmentUnbinder<T extends UserFragment> implements Unbinder {
  protected T target;

  private View photoViewTarget;

  private View audioPlayBtnTarget;

  private View favoriteBtnTarget;

  private View callBtnTarget;

  /**
   * Every lookup is a required one, so a layout missing any of these ids fails here instead of
   * leaving a field null.
   */
  public UserFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.header = finder.findRequiredViewAsType(source, R.id.header, "field 'header'", Header.class);
    View view;
    // For a view that is both a field and a click target, the view is found once, cast for the
    // field, and the uncast reference kept for removing the listener later.
    view = finder.findRequiredView(source, R.id.photo_view, "field 'photoView' and method 'onClick'");
    target.photoView = finder.castView(view, R.id.photo_view, "field 'photoView'", SimpleDraweeView.class);
    photoViewTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.audio_signature_play_btn, "field 'audioSignaturePlayBtn' and method 'onClick'");
    target.audioSignaturePlayBtn = finder.castView(view, R.id.audio_signature_play_btn, "field 'audioSignaturePlayBtn'", ImageView.class);
    audioPlayBtnTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.favorite_btn, "field 'favoriteBtn' and method 'onClick'");
    target.favoriteBtn = finder.castView(view, R.id.favorite_btn, "field 'favoriteBtn'", ImageView.class);
    favoriteBtnTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.nameView = finder.findRequiredViewAsType(source, R.id.name_view, "field 'nameView'", TextView.class);
    target.genderView = finder.findRequiredViewAsType(source, R.id.gender_view, "field 'genderView'", ImageView.class);
    // authenticationView is a SimpleDraweeView while authenticationText further down is a
    // SettingsButton; both are plain bindings with no click handler.
    target.authenticationView = finder.findRequiredViewAsType(source, R.id.authentication_view, "field 'authenticationView'", SimpleDraweeView.class);
    target.starsView = finder.findRequiredViewAsType(source, R.id.stars_view, "field 'starsView'", StarsView.class);
    target.scoreView = finder.findRequiredViewAsType(source, R.id.score_view, "field 'scoreView'", TextView.class);
    target.rateTimesView = finder.findRequiredViewAsType(source, R.id.rate_times_view, "field 'rateTimesView'", TextView.class);
    target.loveNumButton = finder.findRequiredViewAsType(source, R.id.love_num_button, "field 'loveNumButton'", SettingsButton.class);
    target.ageConstellationButton = finder.findRequiredViewAsType(source, R.id.age_constellation_button, "field 'ageConstellationButton'", SettingsButton.class);
    target.jobButton = finder.findRequiredViewAsType(source, R.id.job_button, "field 'jobButton'", SettingsButton.class);
    target.authenticationText = finder.findRequiredViewAsType(source, R.id.authentication_text, "field 'authenticationText'", SettingsButton.class);
    target.interestButton = finder.findRequiredViewAsType(source, R.id.interest_button, "field 'interestButton'", SettingsButton.class);
    target.contentLayout = finder.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
    // The call button is bound after the other rows, but its clicks reach the same onClick as the
    // photo, audio and favorite views.
    view = finder.findRequiredView(source, R.id.call_btn, "field 'callBtn' and method 'onClick'");
    target.callBtn = finder.castView(view, R.id.call_btn, "field 'callBtn'", ImageView.class);
    callBtnTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.priceView = finder.findRequiredViewAsType(source, R.id.price_view, "field 'priceView'", TextView.class);
    target.blurBg = finder.findRequiredViewAsType(source, R.id.blur_bg, "field 'blurBg'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Fails fast if the bindings were already cleared, since this.target is nulled at the end of
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.header = null;
    target.photoView = null;
    target.audioSignaturePlayBtn = null;
    target.favoriteBtn = null;
    target.nameView = null;
    target.genderView = null;
    target.authenticationView = null;
    target.starsView = null;
    target.scoreView = null;
    target.rateTimesView = null;
    target.loveNumButton = null;
    target.ageConstellationButton = null;
    target.jobButton = null;
    target.authenticationText = null;
    target.interestButton = null;
    target.contentLayout = null;
    target.callBtn = null;
    target.priceView = null;
    target.blurBg = null;

    // Listeners are removed through the saved views because the fragment's matching fields were
    // just set to null.
    photoViewTarget.setOnClickListener(null);
    photoViewTarget = null;
    audioPlayBtnTarget.setOnClickListener(null);
    audioPlayBtnTarget = null;
    favoriteBtnTarget.setOnClickListener(null);
    favoriteBtnTarget = null;
    callBtnTarget.setOnClickListener(null);
    callBtnTarget = null;

    // Dropping the target both releases the fragment and marks this binder as spent for the check
    // at the top.
    this.target = null;
  }
}
