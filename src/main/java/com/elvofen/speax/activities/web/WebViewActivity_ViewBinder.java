/*
 * Connects WebViewActivity to its view binding: each bind call returns a new WebViewUnbinder that
 * fills the activity's view fields.
 */
package com.elvofen.speax.activities.web;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WebViewActivity_ViewBinder implements ViewBinder<WebViewActivity> {
  @Override public Unbinder bind(Finder finder, WebViewActivity target, Object source) {
    return new WebViewUnbinder<>(target, finder, source);
  }
}
