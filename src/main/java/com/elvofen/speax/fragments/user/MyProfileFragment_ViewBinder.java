/*
 * Implements ButterKnife's ViewBinder for MyProfileFragment by returning a MyProfileFragmentBinder
 * built from the target, finder and source.
 */
package com.elvofen.speax.fragments.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * 自己的资料详情
 */
public final class MyProfileFragment_ViewBinder implements ViewBinder<MyProfileFragment> {
  @Override public Unbinder bind(Finder finder, MyProfileFragment target, Object source) {
    return new MyProfileFragmentBinder<>(target, finder, source);
  }
}
