/*
 * Implements Butter Knife's ViewBinder for the price fragment by returning a new
 * ChatPriceSettingFragmentUnbinder built from the target, finder and source.
 */
package com.elvofen.speax.fragments.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatPriceSettingFragment_ViewBinder implements ViewBinder<ChatPriceSettingFragment> {
  @Override
  public Unbinder bind(Finder finder, final ChatPriceSettingFragment target, Object source) {
    return new ChatPriceSettingFragmentUnbinder<>(target, finder, source);
  }


}
