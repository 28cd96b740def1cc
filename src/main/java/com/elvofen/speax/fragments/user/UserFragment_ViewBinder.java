/*
 * Gives ButterKnife the binder for UserFragment: bind hands the fragment, finder and source to a
 * UserFragmentUnbinder, which UserFragment unbinds in onDestroyView.
 */
package com.elvofen.speax.fragments.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UserFragment_ViewBinder
        implements ViewBinder<UserFragment> {
    @Override
    public Unbinder bind(Finder finder, final UserFragment target, Object source) {
        return new UserFragmentUnbinder<>(target, finder, source);
    }
}
