/*
 * Fills and clears the view fields of a WebViewActivity. The constructor looks up each of the five
 * views by id in the given source and assigns it with its expected type. unbind sets all five
 * fields back to null and drops the target, so a second call throws.
 */
package com.elvofen.speax.activities.web;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elvofen.speax.R;
import com.elvofen.speax.views.Header;
import com.elvofen.speax.views.ProgressWebView;

public class WebViewUnbinder<T extends WebViewActivity> implements Unbinder {
  protected T target;

  public WebViewUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required. The quoted text names the field in the error raised when a view is
    // missing or has the wrong type.
    target.header = finder.findRequiredViewAsType(source, R.id.header, "field 'header'", Header.class);
    target.webView = finder.findRequiredViewAsType(source, R.id.webview_content, "field 'webView'", ProgressWebView.class);
    target.titlePopWindow = finder.findRequiredViewAsType(source, R.id.title_pop_window, "field 'titlePopWindow'", TextView.class);
    target.closePopWindow = finder.findRequiredViewAsType(source, R.id.close_pop_window, "field 'closePopWindow'", ImageView.class);
    target.headerPopWindowLayout = finder.findRequiredViewAsType(source, R.id.header_pop_window_layout, "field 'headerPopWindowLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.header = null;
    target.webView = null;
    target.titlePopWindow = null;
    target.closePopWindow = null;
    target.headerPopWindowLayout = null;

    this.target = null;
  }
}
