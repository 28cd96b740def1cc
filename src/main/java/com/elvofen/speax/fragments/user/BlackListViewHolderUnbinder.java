/*
 * Fills the five row views of a black-list adapter ViewHolder from a row layout and nulls them on
 * unbind. No click handling is attached, unlike the fans-list holder binder, which wires up its
 * portrait.
 */
package com.elvofen.speax.fragments.user;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elvofen.speax.R;

public class BlackListViewHolderUnbinder<T extends BlackListFragment.BlackListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public BlackListViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // The portrait and the grade icon are both Fresco SimpleDraweeView instances. A row layout
    // lacking any of these ids fails here with an exception rather than later with a null.
    target.portraitView = finder.findRequiredViewAsType(source, R.id.portrait_view, "field 'portraitView'", SimpleDraweeView.class);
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

    this.target = null;
  }
}
