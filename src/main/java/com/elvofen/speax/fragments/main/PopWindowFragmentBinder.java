/*
 * Butter Knife binding that assigns the required pop_view to PopWindowFragment.popView and clears
 * it in unbind(). No click listeners are attached, and unbinding twice throws
 * IllegalStateException.
 */
package com.elvofen.speax.fragments.main;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elvofen.speax.R;

public class PopWindowFragmentBinder<T extends PopWindowFragment> implements Unbinder {
  protected T target;

  public PopWindowFragmentBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.popView = finder.findRequiredView(source, R.id.pop_view, "field 'popView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.popView = null;

    this.target = null;
  }
}
