package com.elvofen.speax.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SettingsButton_ViewBinder implements ViewBinder<SettingsButton> {
  @Override
  public Unbinder bind(Finder finder, SettingsButton target, Object source) {
    return new SettingsButtonBinding<>(target, finder, source);
  }
}
