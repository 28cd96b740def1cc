/*
 * Binds a MsgListItem target's time text, portrait image and content frame to the views with those
 * ids under the source. unbind nulls those fields and then its own target reference.
 */
package com.elvofen.speax.views;

import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elvofen.speax.R;

public class MsgListItemBinding<T extends MsgListItem> implements Unbinder {
  protected T target;

  public MsgListItemBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.msgTimeTextView = finder.findRequiredViewAsType(source, R.id.msg_time_text_view, "field 'msgTimeTextView'", TextView.class);
    target.portraitView = finder.findRequiredViewAsType(source, R.id.portrait_view, "field 'portraitView'", SimpleDraweeView.class);
    target.msgContentView = finder.findRequiredViewAsType(source, R.id.msg_content_view, "field 'msgContentView'", FrameLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeat call throws instead of silently clearing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.msgTimeTextView = null;
    target.portraitView = null;
    target.msgContentView = null;

    this.target = null;
  }
}
