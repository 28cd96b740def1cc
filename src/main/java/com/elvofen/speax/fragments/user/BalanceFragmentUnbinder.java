/*
 * Binds BalanceFragment's views from a source through a Finder, on top of the bindings the base
 * recharge binder makes in its constructor. The alipay, wechat and recharge-problem views each get
 * a debouncing click listener that forwards to the target's single onClick, and those three views
 * are kept in fields so unbind can detach the listeners. Unbind runs the base unbind first, then
 * nulls the fragment's view fields and clears and drops the three listener references.
 */
package com.elvofen.speax.fragments.user;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.elvofen.speax.R;
import com.elvofen.speax.views.Header;

public class BalanceFragmentUnbinder<T extends BalanceFragment> extends BaseRechargeFragmentUnbinder<T> {
  /**
   * Held only so unbind can remove its click listener; the fragment's own alipayLayout field is
   * nulled separately.
   */
  private View alipayLayoutView;

  private View wechatLayoutView;

  private View rechargeProblemView;

  public BalanceFragmentUnbinder(final T target, Finder finder, Object source) {
    // The base constructor runs first, so its bindings exist before this class adds the
    // balance-specific ones.
    super(target, finder, source);

    target.header = finder.findRequiredViewAsType(source, R.id.header, "field 'header'", Header.class);
    target.blanceView = finder.findRequiredViewAsType(source, R.id.blance_view, "field 'blanceView'", TextView.class);
    target.alipaySelectImage = finder.findRequiredViewAsType(source, R.id.alipay_select_image, "field 'alipaySelectImage'", ImageView.class);
    // One lookup serves both the field and the click listener; the description names both, so a
    // missing view reports that both depend on it.
    View alipayView = finder.findRequiredView(source, R.id.alipay_layout, "field 'alipayLayout' and method 'onClick'");
    target.alipayLayout = finder.castView(alipayView, R.id.alipay_layout, "field 'alipayLayout'", FrameLayout.class);
    alipayLayoutView = alipayView;
    alipayView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.wechatSelectImage = finder.findRequiredViewAsType(source, R.id.wechat_select_image, "field 'wechatSelectImage'", ImageView.class);
    View wechatView = finder.findRequiredView(source, R.id.wechat_layout, "field 'wechatLayout' and method 'onClick'");
    target.wechatLayout = finder.castView(wechatView, R.id.wechat_layout, "field 'wechatLayout'", FrameLayout.class);
    wechatLayoutView = wechatView;
    wechatView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.selectPlatformText = finder.findRequiredViewAsType(source, R.id.select_platform_text, "field 'selectPlatformText'", TextView.class);
    View view;
    // This view gets a listener but no field on the target, so it is reachable afterwards only
    // through rechargeProblemView.
    view = finder.findRequiredView(source, R.id.recharge_problem, "method 'onClick'");
    rechargeProblemView = view;
    // All three listeners call the same target.onClick, passing the clicked view so the handler
    // can tell the sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local before super.unbind(), so the later nulling still has it
    // even if the base clears its own reference.
    T target = this.target;
    // the base binder checks for a second unbind and clears its own bindings
    super.unbind();

    target.header = null;
    target.blanceView = null;
    target.alipaySelectImage = null;
    target.alipayLayout = null;
    target.wechatSelectImage = null;
    target.wechatLayout = null;
    target.selectPlatformText = null;

    // Listeners are cleared after the target's fields, and each view reference is dropped so the
    // binder holds no views after unbind.
    alipayLayoutView.setOnClickListener(null);
    alipayLayoutView = null;
    wechatLayoutView.setOnClickListener(null);
    wechatLayoutView = null;
    rechargeProblemView.setOnClickListener(null);
    rechargeProblemView = null;
  }
}
