/*
 * Binds EditProfileFragment's header and thirteen settings rows. Eleven of them (name,
 * age-constellation, job, interest, favorites, fans, black list, feedback, abount, clear-cache and
 * logout) forward clicks through debounced listeners to the fragment's single onClick. genderBtn
 * and pushNotificationBtn are bound as fields only. Every clickable view is also kept in a field
 * of this binder, because unbind nulls the fragment's fields first and then needs these to detach
 * the listeners. A second unbind call throws.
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

/**
 * Holds the fragment until unbind; the listeners capture it separately through the final
 * constructor parameter.
 */
public class EditProfileFragmentUnbinder<T extends EditProfileFragment> implements Unbinder {
  protected T target;

  /**
   * Saved click views, each paired with the target field of the same stem (for example nameBtnView
   * with target.nameBtn), and held only until unbind.
   */
  private View nameBtnView;

  private View ageConstellationBtnView;

  private View jobBtnView;

  private View interestBtnView;

  private View favoritesBtnView;

  private View fansBtnView;

  private View blackListBtnView;

  private View feedBackBtnView;

  private View abountBtnView;

  private View clearCacheBtnView;

  /**
   * logoutBtnView points at a TextView, unlike the ten SettingsButton views above it.
   */
  private View logoutBtnView;

  /**
   * target must be final so the eleven anonymous listeners can capture it. Each listener holds the
   * fragment until unbind clears it from its view.
   */
  public EditProfileFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    // The header is a plain field with no listener, so it needs no saved view.
    target.header = finder.findRequiredViewAsType(source, R.id.header, "field 'header'", Header.class);
    // Untyped lookup, then castView to SettingsButton. This lets the raw View take the listener
    // and be saved while the field gets its declared type. A missing id or a wrong type throws
    // with this description.
    View nameBtn = finder.findRequiredView(source, R.id.name_btn, "field 'nameBtn' and method 'onClick'");
    target.nameBtn = finder.castView(nameBtn, R.id.name_btn, "field 'nameBtn'", SettingsButton.class);
    nameBtnView = nameBtn;
    // DebouncingOnClickListener drops a repeat click that arrives before it re-enables itself, so
    // a fast double tap calls onClick once.
    nameBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // genderBtn gets no listener here, so taps on it never reach onClick through this binder.
    target.genderBtn = finder.findRequiredViewAsType(source, R.id.gender_btn, "field 'genderBtn'", SettingsButton.class);
    View ageConstellationBtn = finder.findRequiredView(source, R.id.age_constellation_btn, "field 'ageConstellationBtn' and method 'onClick'");
    target.ageConstellationBtn = finder.castView(ageConstellationBtn, R.id.age_constellation_btn, "field 'ageConstellationBtn'", SettingsButton.class);
    ageConstellationBtnView = ageConstellationBtn;
    ageConstellationBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    View jobBtn = finder.findRequiredView(source, R.id.job_btn, "field 'jobBtn' and method 'onClick'");
    target.jobBtn = finder.castView(jobBtn, R.id.job_btn, "field 'jobBtn'", SettingsButton.class);
    jobBtnView = jobBtn;
    jobBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    View interestBtn = finder.findRequiredView(source, R.id.interest_btn, "field 'interestBtn' and method 'onClick'");
    target.interestBtn = finder.castView(interestBtn, R.id.interest_btn, "field 'interestBtn'", SettingsButton.class);
    interestBtnView = interestBtn;
    interestBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    View favoritesBtn = finder.findRequiredView(source, R.id.favorites_btn, "field 'favoritesBtn' and method 'onClick'");
    target.favoritesBtn = finder.castView(favoritesBtn, R.id.favorites_btn, "field 'favoritesBtn'", SettingsButton.class);
    favoritesBtnView = favoritesBtn;
    favoritesBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    View fansBtn = finder.findRequiredView(source, R.id.fans_btn, "field 'fansBtn' and method 'onClick'");
    target.fansBtn = finder.castView(fansBtn, R.id.fans_btn, "field 'fansBtn'", SettingsButton.class);
    fansBtnView = fansBtn;
    fansBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    View blackListBtn = finder.findRequiredView(source, R.id.black_list_btn, "field 'blackListBtn' and method 'onClick'");
    target.blackListBtn = finder.castView(blackListBtn, R.id.black_list_btn, "field 'blackListBtn'", SettingsButton.class);
    blackListBtnView = blackListBtn;
    blackListBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // pushNotificationBtn is also bound without a listener, like genderBtn.
    target.pushNotificationBtn = finder.findRequiredViewAsType(source, R.id.push_notification_btn, "field 'pushNotificationBtn'", SettingsButton.class);
    View feedBackBtn = finder.findRequiredView(source, R.id.feed_back_btn, "field 'feedBackBtn' and method 'onClick'");
    target.feedBackBtn = finder.castView(feedBackBtn, R.id.feed_back_btn, "field 'feedBackBtn'", SettingsButton.class);
    feedBackBtnView = feedBackBtn;
    feedBackBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    View abountBtn = finder.findRequiredView(source, R.id.abount_btn, "field 'abountBtn' and method 'onClick'");
    target.abountBtn = finder.castView(abountBtn, R.id.abount_btn, "field 'abountBtn'", SettingsButton.class);
    abountBtnView = abountBtn;
    abountBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    View clearCacheBtn = finder.findRequiredView(source, R.id.clear_cache_btn, "field 'clearCacheBtn' and method 'onClick'");
    target.clearCacheBtn = finder.castView(clearCacheBtn, R.id.clear_cache_btn, "field 'clearCacheBtn'", SettingsButton.class);
    clearCacheBtnView = clearCacheBtn;
    clearCacheBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // logoutBtn is cast to TextView rather than SettingsButton; castView throws if the layout
    // holds another type.
    View logoutBtn = finder.findRequiredView(source, R.id.logout_btn, "field 'logoutBtn' and method 'onClick'");
    target.logoutBtn = finder.castView(logoutBtn, R.id.logout_btn, "field 'logoutBtn'", TextView.class);
    logoutBtnView = logoutBtn;
    logoutBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran. Throwing stops a second pass from calling
    // setOnClickListener on the saved views, which are null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fragment fields are cleared first. The listeners are cleared next through this binder's own
    // saved views, since these fields are now null.
    target.header = null;
    target.nameBtn = null;
    target.genderBtn = null;
    target.ageConstellationBtn = null;
    target.jobBtn = null;
    target.interestBtn = null;
    target.favoritesBtn = null;
    target.fansBtn = null;
    target.blackListBtn = null;
    target.pushNotificationBtn = null;
    target.feedBackBtn = null;
    target.abountBtn = null;
    target.clearCacheBtn = null;
    target.logoutBtn = null;

    // Passing null removes the listener, and with it the anonymous object that holds the fragment.
    nameBtnView.setOnClickListener(null);
    nameBtnView = null;
    ageConstellationBtnView.setOnClickListener(null);
    ageConstellationBtnView = null;
    jobBtnView.setOnClickListener(null);
    jobBtnView = null;
    interestBtnView.setOnClickListener(null);
    interestBtnView = null;
    favoritesBtnView.setOnClickListener(null);
    favoritesBtnView = null;
    fansBtnView.setOnClickListener(null);
    fansBtnView = null;
    blackListBtnView.setOnClickListener(null);
    blackListBtnView = null;
    feedBackBtnView.setOnClickListener(null);
    feedBackBtnView = null;
    abountBtnView.setOnClickListener(null);
    abountBtnView = null;
    clearCacheBtnView.setOnClickListener(null);
    clearCacheBtnView = null;
    logoutBtnView.setOnClickListener(null);
    logoutBtnView = null;

    // Clearing target last makes any later unbind hit the check above.
    this.target = null;
  }
}
