/*
 * Binds a WaitForAnchorAnswerView: seven single views go to named fields, and three animation
 * images are gathered into the animImages array. The hung_up_btn and speaker_btn views get
 * debounced listeners that both call the target's single onClick method. unbind nulls the fields
 * and the array, detaches the two listeners through the views kept in private fields, and then
 * drops the target.
 */
package com.elvofen.speax.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elvofen.speax.R;

public class WaitForAnchorAnswerViewBinding<T extends WaitForAnchorAnswerView> implements Unbinder {
  protected T target;

  private View hungUpView;
  private View speakerView;

  public WaitForAnchorAnswerViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.blurBg = finder.findRequiredViewAsType(source, R.id.blur_bg, "field 'blurBg'", SimpleDraweeView.class);
    target.portraitView = finder.findRequiredViewAsType(source, R.id.portrait_view, "field 'portraitView'", SimpleDraweeView.class);
    target.nameView = finder.findRequiredViewAsType(source, R.id.name_view, "field 'nameView'", TextView.class);
    target.callingView = finder.findRequiredViewAsType(source, R.id.calling_view, "field 'callingView'", TextView.class);
    target.callingTipsView = finder.findRequiredViewAsType(source, R.id.calling_tips_view, "field 'callingTipsView'", TextView.class);
    target.speakerImage = finder.findRequiredViewAsType(source, R.id.speaker_image, "field 'speakerImage'", ImageView.class);
    target.speakerModeText = finder.findRequiredViewAsType(source, R.id.speaker_mode_text, "field 'speakerModeText'", TextView.class);
    // Both buttons route to the same onClick, so the target can tell them apart only by the View
    // passed in.
    View view = finder.findRequiredView(source, R.id.hung_up_btn, "method 'onClick'");
    hungUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.speaker_btn, "method 'onClick'");
    speakerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Utils.arrayOf keeps argument order, so animImages[0] through [2] are anim_image_1 through
    // anim_image_3. All three share one field description for lookup error messages.
    target.animImages = Utils.arrayOf(
          finder.findRequiredViewAsType(source, R.id.anim_image_1, "field 'animImages'", ImageView.class),
          finder.findRequiredViewAsType(source, R.id.anim_image_2, "field 'animImages'", ImageView.class),
          finder.findRequiredViewAsType(source, R.id.anim_image_3, "field 'animImages'", ImageView.class));
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.blurBg = null;
    target.portraitView = null;
    target.nameView = null;
    target.callingView = null;
    target.callingTipsView = null;
    target.speakerImage = null;
    target.speakerModeText = null;
    target.animImages = null;

    // Listeners are removed before the references are dropped, so the buttons stop holding
    // anonymous listeners that capture the target.
    hungUpView.setOnClickListener(null);
    hungUpView = null;
    speakerView.setOnClickListener(null);
    speakerView = null;

    this.target = null;
  }
}
