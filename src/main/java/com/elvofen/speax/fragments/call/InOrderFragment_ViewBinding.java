/*
 * Binds an InOrderFragment's header, three text views, empty layout, loading image and user list
 * into its fields, and routes clicks on the today-charm layout to target.onClick. That layout is
 * looked up only for its click and gets no field on the target, so the binding keeps it in
 * todayCharmLayoutView to detach the listener in unbind. unbind clears every bound field, drops
 * the listener and then the target, so it can be called only once.
 */
package com.elvofen.speax.fragments.call;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.elvofen.speax.R;
import com.elvofen.speax.views.Header;

public class InOrderFragment_ViewBinding<T extends InOrderFragment> implements Unbinder {
  protected T target;

  /**
   * The one clickable view, which is not stored on the target.
   */
  private View todayCharmLayoutView;

  public InOrderFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.header = finder.findRequiredViewAsType(source, R.id.header, "field 'header'", Header.class);
    target.anchorTodayCharmText = finder.findRequiredViewAsType(source, R.id.anchor_today_charm_text, "field 'anchorTodayCharmText'", TextView.class);
    target.anchorMonthIncomeText = finder.findRequiredViewAsType(source, R.id.anchor_month_income_text, "field 'anchorMonthIncomeText'", TextView.class);
    target.anchorScoreText = finder.findRequiredViewAsType(source, R.id.anchor_score_text, "field 'anchorScoreText'", TextView.class);
    target.emptyLayout = finder.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
    target.anchorInOrderLoadingImage = finder.findRequiredViewAsType(source, R.id.anchor_in_order_loading_image, "field 'anchorInOrderLoadingImage'", ImageView.class);
    target.callInOrSayHiUsersList = finder.findRequiredViewAsType(source, R.id.call_in_or_say_hi_users_list, "field 'callInOrSayHiUsersList'", ListView.class);
    // This is a required view, so a layout without anchor_today_charm_layout makes the lookup fail
    // at bind time.
    view = finder.findRequiredView(source, R.id.anchor_today_charm_layout, "method 'onClick'");
    todayCharmLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second or later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.header = null;
    target.anchorTodayCharmText = null;
    target.anchorMonthIncomeText = null;
    target.anchorScoreText = null;
    target.emptyLayout = null;
    target.anchorInOrderLoadingImage = null;
    target.callInOrSayHiUsersList = null;

    // The listener's anonymous class keeps the target reachable, so the listener is removed here.
    todayCharmLayoutView.setOnClickListener(null);
    todayCharmLayoutView = null;

    this.target = null;
  }
}
