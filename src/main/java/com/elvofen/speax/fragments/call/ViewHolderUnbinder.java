/*
 * Binds the eight views of a recent-contacts row into its ViewHolder and wires the portrait and
 * option button to the holder's OnClick through debouncing listeners. Those two clickable views
 * are kept in private fields so unbind can detach their listeners after the holder's fields are
 * cleared. A missing or wrongly typed view makes the lookup fail during construction. unbind works
 * once and then throws.
 */
package com.elvofen.speax.fragments.call;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elvofen.speax.R;
import com.elvofen.speax.views.IconButton;

public class ViewHolderUnbinder<T extends RecentContantsFragment.RecentContactsAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Kept only to detach this view's listener in unbind; optionClickView serves the same purpose.
   */
  private View portraitClickView;

  private View optionClickView;

  public ViewHolderUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Fetched untyped first so the same view can be cast into portraitView and also given a
    // listener.
    view = finder.findRequiredView(source, R.id.portrait_view, "field 'portraitView' and method 'OnClick'");
    target.portraitView = finder.castView(view, R.id.portrait_view, "field 'portraitView'", SimpleDraweeView.class);
    portraitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both listeners call the same OnClick, which branches on the view id.
        target.OnClick(p0);
      }
    });
    target.gradeIconView = finder.findRequiredViewAsType(source, R.id.grade_icon_view, "field 'gradeIconView'", SimpleDraweeView.class);
    target.nameView = finder.findRequiredViewAsType(source, R.id.name_view, "field 'nameView'", TextView.class);
    target.generView = finder.findRequiredViewAsType(source, R.id.gener_view, "field 'generView'", ImageView.class);
    target.loveNumView = finder.findRequiredViewAsType(source, R.id.love_num_view, "field 'loveNumView'", TextView.class);
    view = finder.findRequiredView(source, R.id.option_btn, "field 'optionBtn' and method 'OnClick'");
    target.optionBtn = finder.castView(view, R.id.option_btn, "field 'optionBtn'", IconButton.class);
    optionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.priceTextView = finder.findRequiredViewAsType(source, R.id.price_text_view, "field 'priceTextView'", TextView.class);
    target.optionBtnPriceLayout = finder.findRequiredViewAsType(source, R.id.option_btn_price_layout, "field 'optionBtnPriceLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared last, so this check catches a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.portraitView = null;
    target.gradeIconView = null;
    target.nameView = null;
    target.generView = null;
    target.loveNumView = null;
    target.optionBtn = null;
    target.priceTextView = null;
    target.optionBtnPriceLayout = null;

    // The listeners capture target, so they are removed to let the holder be released.
    portraitClickView.setOnClickListener(null);
    portraitClickView = null;
    optionClickView.setOnClickListener(null);
    optionClickView = null;

    this.target = null;
  }
}
