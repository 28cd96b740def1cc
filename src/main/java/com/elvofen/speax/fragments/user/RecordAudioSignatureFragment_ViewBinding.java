/*
 * Binds RecordAudioSignatureFragment's header, track view, record time text, play and record
 * controls with their labels, and finish button. Only the play button and the finish button get
 * debounced click listeners, and both call onClick(View). recordBtn is bound as a field with no
 * listener set here. The two clicked views are held privately so unbind can detach them after
 * nulling the eight fragment fields.
 */
package com.elvofen.speax.fragments.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.elvofen.speax.R;
import com.elvofen.speax.views.Header;
import com.elvofen.speax.views.TrackView;

public class RecordAudioSignatureFragment_ViewBinding<T extends RecordAudioSignatureFragment> implements Unbinder {
  protected T target;

  /**
   * Only views with listeners are stored here; the others need nothing beyond nulling the fragment
   * field.
   */
  private View playBtnView;
  private View recordFinishBtnView;

  public RecordAudioSignatureFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // This variable is reassigned for the finish button, so playBtnView must be saved before that
    // lookup.
    View view;
    target.header = finder.findRequiredViewAsType(source, R.id.header, "field 'header'", Header.class);
    target.trackView = finder.findRequiredViewAsType(source, R.id.track_view, "field 'trackView'", TrackView.class);
    target.recordTime = finder.findRequiredViewAsType(source, R.id.record_time, "field 'recordTime'", TextView.class);
    view = finder.findRequiredView(source, R.id.play_btn, "field 'playBtn' and method 'onClick'");
    target.playBtn = finder.castView(view, R.id.play_btn, "field 'playBtn'", ImageView.class);
    playBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.playText = finder.findRequiredViewAsType(source, R.id.play_text, "field 'playText'", TextView.class);
    // recordBtn gets no listener from this binder, unlike playBtn and recordFinishBtn.
    target.recordBtn = finder.findRequiredViewAsType(source, R.id.record_btn, "field 'recordBtn'", ImageView.class);
    target.recordText = finder.findRequiredViewAsType(source, R.id.record_text, "field 'recordText'", TextView.class);
    view = finder.findRequiredView(source, R.id.record_finish_btn, "field 'recordFinishBtn' and method 'onClick'");
    target.recordFinishBtn = finder.castView(view, R.id.record_finish_btn, "field 'recordFinishBtn'", TextView.class);
    recordFinishBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.header = null;
    target.trackView = null;
    target.recordTime = null;
    target.playBtn = null;
    target.playText = null;
    target.recordBtn = null;
    target.recordText = null;
    target.recordFinishBtn = null;

    // Listeners are detached after the fragment fields are nulled; this order works because the
    // private views are still set.
    playBtnView.setOnClickListener(null);
    playBtnView = null;
    recordFinishBtnView.setOnClickListener(null);
    recordFinishBtnView = null;

    this.target = null;
  }
}
