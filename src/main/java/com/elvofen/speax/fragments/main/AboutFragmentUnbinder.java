/*
 * Binds the about screen's views into an AboutFragment and later releases them. The constructor
 * looks up each view by id through the Finder, stores it in the target's fields, and hooks the
 * three button views to the target's onClick(View). The same views are kept in private fields so
 * unbind() can detach those listeners. unbind() is meant to run once: it nulls the target's
 * fields, removes the listeners and drops the target, and a second call throws
 * IllegalStateException.
 */
package com.elvofen.speax.fragments.main;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.elvofen.speax.R;
import com.elvofen.speax.views.Header;
import com.elvofen.speax.views.SettingsButton;

public class AboutFragmentUnbinder<T extends AboutFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind(), which uses null as its already-cleared marker.
   */
  protected T target;

  private View checkVersionView;

  private View userProtocolView;

  private View contactUsView;

  public AboutFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.header = finder.findRequiredViewAsType(source, R.id.header, "field 'header'", Header.class);
    target.versionText = finder.findRequiredViewAsType(source, R.id.version_text, "field 'versionText'", TextView.class);
    View view;
    // One lookup serves both the field and the click handler, and the description string names
    // both, so a missing view's error says what needed it.
    view = finder.findRequiredView(source, R.id.check_version_btn, "field 'checkVersionBtn' and method 'onClick'");
    target.checkVersionBtn = finder.castView(view, R.id.check_version_btn, "field 'checkVersionBtn'", SettingsButton.class);
    checkVersionView = view;
    // Each button passes the clicked view on, so the single onClick(View) tells the buttons apart
    // by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_protocol_btn, "field 'userProtocolBtn' and method 'onClick'");
    target.userProtocolBtn = finder.castView(view, R.id.user_protocol_btn, "field 'userProtocolBtn'", SettingsButton.class);
    userProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.contact_us_btn, "field 'contactUsBtn' and method 'onClick'");
    target.contactUsBtn = finder.castView(view, R.id.contact_us_btn, "field 'contactUsBtn'", SettingsButton.class);
    contactUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.header = null;
    target.versionText = null;
    target.checkVersionBtn = null;
    target.userProtocolBtn = null;
    target.contactUsBtn = null;

    checkVersionView.setOnClickListener(null);
    checkVersionView = null;
    userProtocolView.setOnClickListener(null);
    userProtocolView = null;
    contactUsView.setOnClickListener(null);
    contactUsView = null;

    this.target = null;
  }
}
