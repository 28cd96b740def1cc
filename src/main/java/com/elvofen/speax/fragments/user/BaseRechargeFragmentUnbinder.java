/*
 * Binds the recharge list view of a BaseRechargeFragment on top of what its parent binder sets up,
 * and clears that field again on unbind after the parent's unbind has run.
 */
package com.elvofen.speax.fragments.user;

import android.widget.ListView;

import butterknife.internal.Finder;

import com.elvofen.speax.R;
import com.elvofen.speax.fragments.main.PopWindowFragmentBinder;

public class BaseRechargeFragmentUnbinder<T extends BaseRechargeFragment> extends PopWindowFragmentBinder<T> {

  public BaseRechargeFragmentUnbinder(final T target, Finder finder, Object source) {
    super(target, finder, source);

    target.rechargeList = finder.findRequiredViewAsType(source, R.id.recharge_list, "field 'rechargeList'", ListView.class);
  }

  @Override
  public void unbind() {
    // The target is copied before super.unbind() so the nulling below does not depend on what the
    // parent leaves in this.target.
    T target = this.target;

    super.unbind();

    target.rechargeList = null;

  }
}
