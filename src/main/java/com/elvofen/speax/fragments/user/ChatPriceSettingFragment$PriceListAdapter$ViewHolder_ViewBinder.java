/*
 * Implements Butter Knife's ViewBinder for the price list row holder by constructing a
 * PriceViewHolderUnbinder from the target, finder and source, and returning it as the Unbinder.
 */
package com.elvofen.speax.fragments.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatPriceSettingFragment$PriceListAdapter$ViewHolder_ViewBinder implements ViewBinder<ChatPriceSettingFragment.PriceListAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, final ChatPriceSettingFragment.PriceListAdapter.ViewHolder target, Object source) {
    return new PriceViewHolderUnbinder<>(target, finder, source);
  }


}
