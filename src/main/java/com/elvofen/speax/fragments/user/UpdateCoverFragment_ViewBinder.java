/*
 * Gives ButterKnife the binder for UpdateCoverFragment: bind wraps the fragment, finder and source
 * in an UpdateCoverFragmentUnbinder that the fragment keeps to unbind later.
 */
package com.elvofen.speax.fragments.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UpdateCoverFragment_ViewBinder
        implements ViewBinder<UpdateCoverFragment> {
    @Override
    public Unbinder bind(Finder finder, final UpdateCoverFragment target,
                         Object source) {
        return new UpdateCoverFragmentUnbinder<>(target, finder, source);
    }
}
