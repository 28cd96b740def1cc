/*
 * Binds the five row views of a FansListAdapter ViewHolder and makes the portrait clickable,
 * forwarding its clicks to the holder's onClick. The other four views carry no listener. The
 * portrait View is kept in this binder so unbind can detach that listener after the holder's
 * fields are nulled.
 */
package com.elvofen.speax.fragments.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elvofen.speax.R;

public class FansListViewHolderUnbinder<T extends FansListFragment.FansListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Same view as target.portraitView, saved because unbind nulls that field before removing the
   * listener.
   */
  private View portraitClickView;

  public FansListViewHolderUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    // Untyped lookup first, so the raw View can be cast, saved and given the listener in one pass.
    View view = finder.findRequiredView(source, R.id.portrait_view, "field 'portraitView' and method 'onClick'");
    target.portraitView = finder.castView(view, R.id.portrait_view, "field 'portraitView'", SimpleDraweeView.class);
    portraitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.gradeIconView = finder.findRequiredViewAsType(source, R.id.grade_icon_view, "field 'gradeIconView'", SimpleDraweeView.class);
    target.nameView = finder.findRequiredViewAsType(source, R.id.name_view, "field 'nameView'", TextView.class);
    target.generView = finder.findRequiredViewAsType(source, R.id.gener_view, "field 'generView'", ImageView.class);
    target.loveNumView = finder.findRequiredViewAsType(source, R.id.love_num_view, "field 'loveNumView'", TextView.class);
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

    // Removing the listener releases the holder captured by the anonymous listener.
    portraitClickView.setOnClickListener(null);
    portraitClickView = null;

    this.target = null;
  }
}
