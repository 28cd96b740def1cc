/*
 * Binds FeedBackFragment's header, feedback text input and finish button, and wires the button to
 * the fragment's no-argument onClick. Only the finish button has a listener, so it is the one view
 * held privately for unbind to detach, after the fragment's three fields are nulled.
 */
package com.elvofen.speax.fragments.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.elvofen.speax.R;
import com.elvofen.speax.views.Header;

public class FeedBackFragmentBinder<T extends FeedBackFragment> implements Unbinder {
  protected T target;

  private View feedBackFinishBtnView;

  public FeedBackFragmentBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.header = finder.findRequiredViewAsType(source, R.id.header, "field 'header'", Header.class);
    target.feedBackContent = finder.findRequiredViewAsType(source, R.id.feed_back_content, "field 'feedBackContent'", EditText.class);
    view = finder.findRequiredView(source, R.id.feed_back_finish_btn, "field 'feedBackFinishBtn' and method 'onClick'");
    target.feedBackFinishBtn = finder.castView(view, R.id.feed_back_finish_btn, "field 'feedBackFinishBtn'", TextView.class);
    feedBackFinishBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is not passed on, because this fragment's onClick takes no arguments.
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.header = null;
    target.feedBackContent = null;
    target.feedBackFinishBtn = null;

    // Removing the listener drops its captured target reference from the view, which may still be
    // alive.
    feedBackFinishBtnView.setOnClickListener(null);
    feedBackFinishBtnView = null;

    this.target = null;
  }
}
