/*
 * Wires a GiftsAndSendView to its layout by filling four view fields and giving the recharge text
 * and the send button each a debouncing click listener. Both listeners forward to the same
 * target.onClick, which tells the two apart by the view it is passed. The two clickable views are
 * also kept here so that unbind can detach their listeners.
 */
package com.elvofen.speax.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.elvofen.speax.R;

/**
 * Binds the gift grid, balance and the two buttons; recharge and send both go to target.onClick.
 */
public class GiftsAndSendViewUnbinder<T extends GiftsAndSendView> implements Unbinder {
  protected T target;

  /**
   * These are kept apart from the target's fields, which unbind nulls before it clears the
   * listeners.
   */
  private View rechargeBanlanceClickView;
  private View sendGiftClickView;

  public GiftsAndSendViewUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.giftGridView = finder.findRequiredViewAsType(source, R.id.gift_grid_view, "field 'giftGridView'", GiftGridView.class);
    target.balanceView = finder.findRequiredViewAsType(source, R.id.balance_view, "field 'balanceView'", TextView.class);
    // One lookup serves both bindings: findRequiredView fetches the view for the click listener,
    // and castView types that same view as a TextView for the field.
    view = finder.findRequiredView(source, R.id.recharge_banlance_text, "field 'rechargeBanlanceText' and method 'onClick'");
    target.rechargeBanlanceText = finder.castView(view, R.id.recharge_banlance_text, "field 'rechargeBanlanceText'", TextView.class);
    rechargeBanlanceClickView = view;
    // The debouncing listener drops a tap that comes right after another, so a quick double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sendGiftBtn, "field 'sendGiftBtn' and method 'onClick'");
    target.sendGiftBtn = finder.castView(view, R.id.sendGiftBtn, "field 'sendGiftBtn'", TextView.class);
    sendGiftClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.giftGridView = null;
    target.balanceView = null;
    target.rechargeBanlanceText = null;
    target.sendGiftBtn = null;

    rechargeBanlanceClickView.setOnClickListener(null);
    rechargeBanlanceClickView = null;
    sendGiftClickView.setOnClickListener(null);
    sendGiftClickView = null;

    this.target = null;
  }
}
