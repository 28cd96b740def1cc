/*
 * Looks up nine views of a settings row under the source and assigns them to a SettingsButton
 * target. unbind then nulls the same nine fields and the held target. The two dividers are bound
 * as plain Views, while the other fields are checked against their widget types.
 */
package com.elvofen.speax.views;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elvofen.speax.R;

public class SettingsButtonBinding<T extends SettingsButton> implements Unbinder {
  protected T target;

  public SettingsButtonBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredView does no cast, so a view of any type with the top_divider id satisfies this
    // field, unlike the typed lookups after it.
    target.topDivider = finder.findRequiredView(source, R.id.top_divider, "field 'topDivider'");
    target.leftIcon = finder.findRequiredViewAsType(source, R.id.left_icon, "field 'leftIcon'", ImageView.class);
    target.titleText = finder.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.secondText = finder.findRequiredViewAsType(source, R.id.second_text, "field 'secondText'", TextView.class);
    target.thirdText = finder.findRequiredViewAsType(source, R.id.third_text, "field 'thirdText'", TextView.class);
    target.rightBtn = finder.findRequiredViewAsType(source, R.id.right_btn, "field 'rightBtn'", TextView.class);
    target.contentContainer = finder.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", RelativeLayout.class);
    target.rightIcon = finder.findRequiredViewAsType(source, R.id.right_icon, "field 'rightIcon'", ImageView.class);
    target.bottomDivider = finder.findRequiredView(source, R.id.bottom_divider, "field 'bottomDivider'");
  }

  @Override public void unbind() {
    T target = this.target;
    // Reading target into a local and checking it makes unbind single-use; afterwards the binding
    // keeps no reference to the row.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topDivider = null;
    target.leftIcon = null;
    target.titleText = null;
    target.secondText = null;
    target.thirdText = null;
    target.rightBtn = null;
    target.contentContainer = null;
    target.rightIcon = null;
    target.bottomDivider = null;

    this.target = null;
  }
}
