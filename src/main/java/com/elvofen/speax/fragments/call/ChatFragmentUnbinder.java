/*
 * Binds the chat layout's views into a ChatFragment and tears them down again, following the
 * ButterKnife binding pattern. The constructor looks up fifteen required views by id and assigns
 * them to the target's fields. Five of them (portrait, favorite, speaker, right and open-gif) also
 * get a debouncing click listener that forwards to target.onClick. The unbinder keeps its own
 * references to those five clickable views so unbind can remove their listeners after the target's
 * fields are cleared. unbind may run only once; a second call throws.
 */
package com.elvofen.speax.fragments.call;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elvofen.speax.R;
import com.elvofen.speax.views.GiftsAndSendView;
import com.elvofen.speax.views.MsgListView;
import com.elvofen.speax.views.WaitForAnchorAnswerView;

public class ChatFragmentUnbinder<T extends ChatFragment> implements Unbinder {
  /**
   * Fragment whose fields are filled in; it is set to null at the end of unbind, which is how a
   * repeated call is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can clear this view's listener; the other click-view fields serve the same
   * purpose.
   */
  private View portraitClickView;

  private View favoriteClickView;

  private View speakerClickView;

  private View rightClickView;

  private View openGifClickView;

  public ChatFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    // Reused for each clickable view: findRequiredView fetches it untyped so it can both be cast
    // into the field and given a listener.
    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted string names the field in that error.
    target.fragmentChatLayout = finder.findRequiredViewAsType(source, R.id.fragment_chat_layout, "field 'fragmentChatLayout'", FrameLayout.class);
    target.waitForAnchorAnswerView = finder.findRequiredViewAsType(source, R.id.wait_for_anchor_answer_view, "field 'waitForAnchorAnswerView'", WaitForAnchorAnswerView.class);
    target.chatBlurBg = finder.findRequiredViewAsType(source, R.id.chat_blur_bg, "field 'chatBlurBg'", SimpleDraweeView.class);
    view = finder.findRequiredView(source, R.id.portrait_view, "field 'portraitView' and method 'onClick'");
    target.portraitView = finder.castView(view, R.id.portrait_view, "field 'portraitView'", SimpleDraweeView.class);
    portraitClickView = view;
    // DebouncingOnClickListener drops rapid repeat clicks. All five listeners call the same
    // target.onClick, which must tell the buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.authenticationView = finder.findRequiredViewAsType(source, R.id.authentication_view, "field 'authenticationView'", SimpleDraweeView.class);
    view = finder.findRequiredView(source, R.id.favorite_btn, "field 'favoriteBtn' and method 'onClick'");
    target.favoriteBtn = finder.castView(view, R.id.favorite_btn, "field 'favoriteBtn'", ImageView.class);
    favoriteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.timeInfoText = finder.findRequiredViewAsType(source, R.id.time_info_text, "field 'timeInfoText'", TextView.class);
    target.priceView = finder.findRequiredViewAsType(source, R.id.price_view, "field 'priceView'", TextView.class);
    target.freeCallView = finder.findRequiredViewAsType(source, R.id.free_call_view, "field 'freeCallView'", TextView.class);
    view = finder.findRequiredView(source, R.id.speaker_btn, "field 'speakerBtn' and method 'onClick'");
    target.speakerBtn = finder.castView(view, R.id.speaker_btn, "field 'speakerBtn'", ImageView.class);
    speakerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.right_btn, "field 'rightBtn' and method 'onClick'");
    target.rightBtn = finder.castView(view, R.id.right_btn, "field 'rightBtn'", ImageView.class);
    rightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.chatList = finder.findRequiredViewAsType(source, R.id.chat_list, "field 'chatList'", MsgListView.class);
    target.alertText = finder.findRequiredViewAsType(source, R.id.alert_text, "field 'alertText'", TextView.class);
    view = finder.findRequiredView(source, R.id.open_gif_btn, "field 'openGifBtn' and method 'onClick'");
    target.openGifBtn = finder.castView(view, R.id.open_gif_btn, "field 'openGifBtn'", ImageView.class);
    openGifClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.giftAndSendView = finder.findRequiredViewAsType(source, R.id.gift_and_send_view, "field 'giftAndSendView'", GiftsAndSendView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so a second call ends up here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields stops the fragment from holding on to the view tree once it is unbound.
    target.fragmentChatLayout = null;
    target.waitForAnchorAnswerView = null;
    target.chatBlurBg = null;
    target.portraitView = null;
    target.authenticationView = null;
    target.favoriteBtn = null;
    target.timeInfoText = null;
    target.priceView = null;
    target.freeCallView = null;
    target.speakerBtn = null;
    target.rightBtn = null;
    target.chatList = null;
    target.alertText = null;
    target.openGifBtn = null;
    target.giftAndSendView = null;

    // The anonymous listeners capture target, so they are removed from the views as well.
    portraitClickView.setOnClickListener(null);
    portraitClickView = null;
    favoriteClickView.setOnClickListener(null);
    favoriteClickView = null;
    speakerClickView.setOnClickListener(null);
    speakerClickView = null;
    rightClickView.setOnClickListener(null);
    rightClickView = null;
    openGifClickView.setOnClickListener(null);
    openGifClickView = null;

    this.target = null;
  }
}
