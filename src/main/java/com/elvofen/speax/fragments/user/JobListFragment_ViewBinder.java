/*
 * Implements ButterKnife's ViewBinder for JobListFragment by returning a JobListFragmentBinder
 * built from the target, finder and source.
 */
package com.elvofen.speax.fragments.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * 职业标签
 */
public final class JobListFragment_ViewBinder implements ViewBinder<JobListFragment> {
  @Override public Unbinder bind(Finder finder, JobListFragment target, Object source) {
    return new JobListFragmentBinder<>(target, finder, source);
  }
}
