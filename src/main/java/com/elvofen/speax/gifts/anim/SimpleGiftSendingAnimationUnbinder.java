/*
 * Binds the simple gift animation's views: a container, a Fresco portrait, a text view, an image
 * view and a custom count view. The fields are filled in the constructor and cleared by unbind,
 * and a repeated unbind throws. Each lookup fails if its id is absent from the source.
 */
package com.elvofen.speax.gifts.anim;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elvofen.speax.R;
import com.elvofen.speax.views.GiftCountTextView;

public class SimpleGiftSendingAnimationUnbinder<T extends SimpleGiftSendingAnimation> implements Unbinder {
  protected T target;

  public SimpleGiftSendingAnimationUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // This view is fetched with no type argument, so only its presence is checked, not its class.
    target.giftSendingView = finder.findRequiredView(source, R.id.gift_sending_view, "field 'giftSendingView'");
    target.portraitView = finder.findRequiredViewAsType(source, R.id.portrait_view, "field 'portraitView'", SimpleDraweeView.class);
    target.giftTextView = finder.findRequiredViewAsType(source, R.id.gift_text_view, "field 'giftTextView'", TextView.class);
    target.giftChatImageView = finder.findRequiredViewAsType(source, R.id.gift_chat_image_view, "field 'giftChatImageView'", ImageView.class);
    // The count view must be the custom GiftCountTextView type; a plain TextView at this id fails
    // the lookup.
    target.giftCountTextView = finder.findRequiredViewAsType(source, R.id.gift_count_text_view, "field 'giftCountTextView'", GiftCountTextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // unbind can run only once, because it clears target at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.giftSendingView = null;
    target.portraitView = null;
    target.giftTextView = null;
    target.giftChatImageView = null;
    target.giftCountTextView = null;

    this.target = null;
  }
}
