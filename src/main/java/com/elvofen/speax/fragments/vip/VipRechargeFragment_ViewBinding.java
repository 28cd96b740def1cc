/*
 * Binds the recharge fragment's payment views and list onto its fields, sends clicks on both
 * payment layouts to the fragment's single onClick, and undoes all of it in unbind. The
 * constructor must have run before unbind, which uses the two stored layout views.
 */
package com.elvofen.speax.fragments.vip;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.elvofen.speax.R;
import com.elvofen.speax.fragments.main.PopWindowFragmentBinder;

public class VipRechargeFragment_ViewBinding<T extends VipRechargeFragment> extends PopWindowFragmentBinder<T> {
  /**
   * Kept so unbind can detach the click listeners, because unbind nulls the fragment's own layout
   * fields before the listeners are cleared.
   */
  private View alipayLayoutView;
  private View wechatLayoutView;

  public VipRechargeFragment_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);
    target.alipaySelectImage = finder.findRequiredViewAsType(source, R.id.alipay_select_image, "field 'alipaySelectImage'", ImageView.class);
    // Fetched once as a plain View so the same object is cast into the field and also gets the
    // listener; the quoted text is what Butterknife reports if the id is missing.
    View view = finder.findRequiredView(source, R.id.alipay_layout, "field 'alipayLayout' and method 'onClick'");
    target.alipayLayout = finder.castView(view, R.id.alipay_layout, "field 'alipayLayout'", FrameLayout.class);
    alipayLayoutView = view;
    // Both layouts call the same onClick, so the fragment must tell them apart by the clicked
    // view; the debouncing listener drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.wechatSelectImage = finder.findRequiredViewAsType(source, R.id.wechat_select_image, "field 'wechatSelectImage'", ImageView.class);
    view = finder.findRequiredView(source, R.id.wechat_layout, "field 'wechatLayout' and method 'onClick'");
    target.wechatLayout = finder.castView(view, R.id.wechat_layout, "field 'wechatLayout'", FrameLayout.class);
    wechatLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.vipRechargeList = finder.findRequiredViewAsType(source, R.id.vip_recharge_list, "field 'vipRechargeList'", ListView.class);
  }

  @Override
  public void unbind() {
    // Read into a local before super.unbind() runs, so the clears below don't depend on what the
    // parent leaves in this.target.
    T target = this.target;
    super.unbind();
    target.alipaySelectImage = null;
    target.alipayLayout = null;
    target.wechatSelectImage = null;
    target.wechatLayout = null;
    target.vipRechargeList = null;
    alipayLayoutView.setOnClickListener(null);
    alipayLayoutView = null;
    wechatLayoutView.setOnClickListener(null);
    wechatLayoutView = null;
  }
}
