/*
 * Binds the views of one row holder in the favorite list adapter and routes clicks on the portrait
 * and the option button to the holder's OnClick. The constructor looks up each view by id and
 * casts it to the field's type. It also keeps the two clickable views in private fields, so unbind
 * can detach their listeners after nulling the holder's fields. unbind may run only once, because
 * the target reference doubles as the bound/unbound flag.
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
import com.elvofen.speax.views.IconButton;

public class FavoriteListViewHolderBinder<T extends FavoriteListFragment.FavoriteListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Kept apart from the holder's fields because unbind nulls those first and still needs these
   * views to remove their listeners.
   */
  private View portraitClickView;
  private View optionBtnClickView;

  public FavoriteListViewHolderBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The description names both the field and the click method because the same view serves both
    // bindings.
    view = finder.findRequiredView(source, R.id.portrait_view, "field 'portraitView' and method 'OnClick'");
    target.portraitView = finder.castView(view, R.id.portrait_view, "field 'portraitView'", SimpleDraweeView.class);
    portraitClickView = view;
    // DebouncingOnClickListener suppresses repeat clicks that arrive before it re-enables itself
    // on the next main-thread pass, so a quick double tap reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.gradeIconView = finder.findRequiredViewAsType(source, R.id.grade_icon_view, "field 'gradeIconView'", SimpleDraweeView.class);
    target.nameView = finder.findRequiredViewAsType(source, R.id.name_view, "field 'nameView'", TextView.class);
    target.generView = finder.findRequiredViewAsType(source, R.id.gener_view, "field 'generView'", ImageView.class);
    target.loveNumView = finder.findRequiredViewAsType(source, R.id.love_num_view, "field 'loveNumView'", TextView.class);
    view = finder.findRequiredView(source, R.id.option_btn, "field 'optionBtn' and method 'OnClick'");
    target.optionBtn = finder.castView(view, R.id.option_btn, "field 'optionBtn'", IconButton.class);
    optionBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.priceTextView = finder.findRequiredViewAsType(source, R.id.price_text_view, "field 'priceTextView'", TextView.class);
    target.optionBtnPriceLayout = finder.findRequiredViewAsType(source, R.id.option_btn_price_layout, "field 'optionBtnPriceLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.portraitView = null;
    target.gradeIconView = null;
    target.nameView = null;
    target.generView = null;
    target.loveNumView = null;
    target.optionBtn = null;
    target.priceTextView = null;
    target.optionBtnPriceLayout = null;

    // Removing the listeners means the views no longer hold the anonymous listeners, which capture
    // target.
    portraitClickView.setOnClickListener(null);
    portraitClickView = null;
    optionBtnClickView.setOnClickListener(null);
    optionBtnClickView = null;

    this.target = null;
  }
}
