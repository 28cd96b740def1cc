/*
 * Binds a WithdrawCashFragment's two payment-method choices, each a clickable layout with a
 * selection image, along with the withdrawal list and a times text view, on top of what
 * PopWindowFragmentBinder binds. Clicks on either layout go through debouncing listeners to the
 * fragment's single onClick. Unbind runs the parent's unbind first, then nulls the six fields and
 * detaches both listeners.
 */
package com.elvofen.speax.fragments.user;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.elvofen.speax.R;
import com.elvofen.speax.fragments.main.PopWindowFragmentBinder;

public class WithdrawCashFragmentBinder<T extends WithdrawCashFragment> extends PopWindowFragmentBinder<T> {
  private View alipayLayoutTarget;

  private View wechatLayoutTarget;

  public WithdrawCashFragmentBinder(final T target, Finder finder, Object source) {
    super(target, finder, source);

    // Only the two layouts are clickable; the select images beside them are plain fields with no
    // handler.
    target.alipaySelectImage = finder.findRequiredViewAsType(source, R.id.alipay_select_image, "field 'alipaySelectImage'", ImageView.class);
    View view;
    view = finder.findRequiredView(source, R.id.alipay_layout, "field 'alipayLayout' and method 'onClick'");
    target.alipayLayout = finder.castView(view, R.id.alipay_layout, "field 'alipayLayout'", FrameLayout.class);
    alipayLayoutTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.wechatSelectImage = finder.findRequiredViewAsType(source, R.id.wechat_select_image, "field 'wechatSelectImage'", ImageView.class);
    view = finder.findRequiredView(source, R.id.wechat_layout, "field 'wechatLayout' and method 'onClick'");
    target.wechatLayout = finder.castView(view, R.id.wechat_layout, "field 'wechatLayout'", FrameLayout.class);
    wechatLayoutTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.withdrawCashList = finder.findRequiredViewAsType(source, R.id.withdraw_cash_list, "field 'withdrawCashList'", ListView.class);
    target.withdrawCashTimes = finder.findRequiredViewAsType(source, R.id.withdraw_cash_times, "field 'withdrawCashTimes'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copied before super.unbind() so the nulling below still reaches the fragment whatever the
    // parent does to this.target.
    T target = this.target;

    super.unbind();

    target.alipaySelectImage = null;
    target.alipayLayout = null;
    target.wechatSelectImage = null;
    target.wechatLayout = null;
    target.withdrawCashList = null;
    target.withdrawCashTimes = null;

    // Listeners come off through the saved views, since alipayLayout and wechatLayout on the
    // fragment are already null.
    alipayLayoutTarget.setOnClickListener(null);
    alipayLayoutTarget = null;
    wechatLayoutTarget.setOnClickListener(null);
    wechatLayoutTarget = null;
  }
}
