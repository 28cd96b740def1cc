/*
 * Fills the icon and text fields of an IconButton target from views found under the source by id.
 * unbind clears both fields and the held target, so the views are no longer reachable through this
 * binding, and it may run only once per binding.
 */
package com.elvofen.speax.views;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elvofen.speax.R;

public class IconButtonBinding<T extends IconButton> implements Unbinder {
  protected T target;

  public IconButtonBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.buttonIcon = finder.findRequiredViewAsType(source, R.id.button_icon, "field 'buttonIcon'", ImageView.class);
    target.buttonText = finder.findRequiredViewAsType(source, R.id.button_text, "field 'buttonText'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.buttonIcon = null;
    target.buttonText = null;

    this.target = null;
  }
}
