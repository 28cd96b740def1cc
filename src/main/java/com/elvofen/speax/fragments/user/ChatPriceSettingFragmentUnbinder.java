/*
 * Binds ChatPriceSettingFragment's header, current-price text, price ListView and two buttons.
 * Clicks on both buttons go through debounced listeners to the fragment's single onClick, which
 * receives the clicked view. Both button views are also kept here, because unbind nulls the
 * fragment's fields first and then detaches the listeners through these. A second unbind throws.
 */
package com.elvofen.speax.fragments.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.elvofen.speax.R;
import com.elvofen.speax.views.Header;

public class ChatPriceSettingFragmentUnbinder<T extends ChatPriceSettingFragment> implements Unbinder {
  protected T target;

  /**
   * Kept apart from target.customPriceBtn because unbind nulls that field before removing the
   * listener.
   */
  private View customPriceBtnView;

  private View setPriceFinishBtnView;

  public ChatPriceSettingFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.header = finder.findRequiredViewAsType(source, R.id.header, "field 'header'", Header.class);
    target.curPriceText = finder.findRequiredViewAsType(source, R.id.cur_price_text, "field 'curPriceText'", TextView.class);
    // Untyped lookup, so the one View can be cast into the field, saved here and given a listener.
    View view = finder.findRequiredView(source, R.id.custom_price_btn, "field 'customPriceBtn' and method 'onClick'");
    target.customPriceBtn = finder.castView(view, R.id.custom_price_btn, "field 'customPriceBtn'", ImageView.class);
    customPriceBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.priceListView = finder.findRequiredViewAsType(source, R.id.price_list_view, "field 'priceListView'", ListView.class);
    view = finder.findRequiredView(source, R.id.set_price_finish_btn, "field 'setPriceFinishBtn' and method 'onClick'");
    target.setPriceFinishBtn = finder.castView(view, R.id.set_price_finish_btn, "field 'setPriceFinishBtn'", TextView.class);
    setPriceFinishBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.header = null;
    target.curPriceText = null;
    target.customPriceBtn = null;
    target.priceListView = null;
    target.setPriceFinishBtn = null;

    // Clearing the listener drops the anonymous listener, which holds the final target, so the
    // view no longer keeps the fragment reachable.
    customPriceBtnView.setOnClickListener(null);
    customPriceBtnView = null;
    setPriceFinishBtnView.setOnClickListener(null);
    setPriceFinishBtnView = null;

    this.target = null;
  }
}
