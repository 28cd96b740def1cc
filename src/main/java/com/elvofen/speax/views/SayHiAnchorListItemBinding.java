/*
 * Wires a SayHiAnchorListItem row by storing six child views in the target's fields and attaching
 * debounced click listeners. Those listeners forward taps on the portrait, the hidden menu's
 * profile entry and its call entry to the target's handler methods. The clicked views are also
 * kept in private fields, so unbind can detach the listeners after it nulls the target fields and
 * before it drops its own target reference.
 */
package com.elvofen.speax.views;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elvofen.speax.R;

public class SayHiAnchorListItemBinding<T extends SayHiAnchorListItem> implements Unbinder {
  protected T target;

  /**
   * These three references exist only so unbind can remove the click listeners. The two hidden
   * menu views have no target field at all.
   */
  private View portraitClickView;
  private View anchorProfileView;
  private View callAnchorView;

  /**
   * target is final because the anonymous listeners below capture it and call its handlers long
   * after the constructor returns.
   */
  public SayHiAnchorListItemBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.hiddenMenuLayout = finder.findRequiredViewAsType(source, R.id.hidden_menu_layout, "field 'hiddenMenuLayout'", LinearLayout.class);
    target.priceView = finder.findRequiredViewAsType(source, R.id.price_view, "field 'priceView'", TextView.class);
    target.portraitProgressViewLayout = finder.findRequiredViewAsType(source, R.id.portrait_progress_view_layout, "field 'portraitProgressViewLayout'", FrameLayout.class);
    // The portrait view is both a field and a click source. It is found once untyped, cast for the
    // field, and then reused for the listener.
    View view = finder.findRequiredView(source, R.id.portrait_view, "field 'portraitView' and method 'OnClickPortrait_view'");
    target.portraitView = finder.castView(view, R.id.portrait_view, "field 'portraitView'", SimpleDraweeView.class);
    portraitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickPortrait_view(v);
      }
    });
    target.progressView = finder.findRequiredViewAsType(source, R.id.progress_view, "field 'progressView'", SuperProgressWheel.class);
    target.playSayHiBtn = finder.findRequiredViewAsType(source, R.id.play_say_hi_btn, "field 'playSayHiBtn'", ImageView.class);
    view = finder.findRequiredView(source, R.id.hidden_menu_anchor_profile, "method 'onClickAnchorProfileBtn'");
    anchorProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAnchorProfileBtn(v);
      }
    });
    view = finder.findRequiredView(source, R.id.hidden_menu_call_anchor, "method 'onClickCallAnchorBtn'");
    callAnchorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCallAnchorBtn(v);
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.hiddenMenuLayout = null;
    target.priceView = null;
    target.portraitProgressViewLayout = null;
    target.portraitView = null;
    target.progressView = null;
    target.playSayHiBtn = null;

    portraitClickView.setOnClickListener(null);
    portraitClickView = null;
    anchorProfileView.setOnClickListener(null);
    anchorProfileView = null;
    callAnchorView.setOnClickListener(null);
    callAnchorView = null;

    this.target = null;
  }
}
