/*
 * Connects nine child views of a recommend list row, found under the source by id, to the matching
 * fields of a RecommendListItemView target. unbind clears those same fields before dropping the
 * target. Lookups run one at a time in field order, so a missing id aborts construction with the
 * earlier fields already set.
 */
package com.elvofen.speax.views;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elvofen.speax.R;

public class RecommendListItemViewBinding<T extends RecommendListItemView> implements Unbinder {
  protected T target;

  public RecommendListItemViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.photoView = finder.findRequiredViewAsType(source, R.id.photo_view, "field 'photoView'", SimpleDraweeView.class);
    target.nameView = finder.findRequiredViewAsType(source, R.id.name_view, "field 'nameView'", TextView.class);
    // The authentication_view id feeds the field named authenticationImage; the id and field names
    // differ, so renaming either one must keep this pairing.
    target.authenticationImage = finder.findRequiredViewAsType(source, R.id.authentication_view, "field 'authenticationImage'", SimpleDraweeView.class);
    target.authenticationText = finder.findRequiredViewAsType(source, R.id.authentication_text, "field 'authenticationText'", TextView.class);
    // StarsView resolves to a type in this package, so the found view is checked against that
    // custom class rather than a platform widget.
    target.starsView = finder.findRequiredViewAsType(source, R.id.stars_view, "field 'starsView'", StarsView.class);
    target.scoreView = finder.findRequiredViewAsType(source, R.id.score_view, "field 'scoreView'", TextView.class);
    target.scoreContainerView = finder.findRequiredViewAsType(source, R.id.score_container_view, "field 'scoreContainerView'", LinearLayout.class);
    target.stateIconView = finder.findRequiredViewAsType(source, R.id.state_icon_view, "field 'stateIconView'", ImageView.class);
    target.stateTextView = finder.findRequiredViewAsType(source, R.id.state_text_view, "field 'stateTextView'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.photoView = null;
    target.nameView = null;
    target.authenticationImage = null;
    target.authenticationText = null;
    target.starsView = null;
    target.scoreView = null;
    target.scoreContainerView = null;
    target.stateIconView = null;
    target.stateTextView = null;

    this.target = null;
  }
}
