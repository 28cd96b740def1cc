/*
 * Extends the pop-window binding for an ActivitiesFragment. After the superclass constructor has
 * run, it binds the more-activities text view, which also forwards clicks to the fragment's
 * argument-less onClick(). It then binds the pager and the pointer container.
 */
package com.elvofen.speax.fragments.main;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.elvofen.speax.R;

public class ActivitiesFragmentUnbinder<T extends ActivitiesFragment> extends PopWindowFragmentBinder<T> {

  private View moreActivitiesClickView;

  public ActivitiesFragmentUnbinder(final T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    view = finder.findRequiredView(source, R.id.more_activities_view, "field 'moreActivitiesView' and method 'onClick'");
    target.moreActivitiesView = finder.castView(view, R.id.more_activities_view, "field 'moreActivitiesView'", TextView.class);
    moreActivitiesClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on, since ActivitiesFragment's onClick takes no argument.
        target.onClick();
      }
    });
    target.activitiesViewPager = finder.findRequiredViewAsType(source, R.id.activities_view_pager, "field 'activitiesViewPager'", ViewPager.class);
    target.navPointerContainer = finder.findRequiredViewAsType(source, R.id.nav_pointer_container, "field 'navPointerContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Read before super.unbind(), so the fields below are cleared on this local copy whatever
    // super.unbind() does to this.target.
    T target = this.target;

    super.unbind();
    target.moreActivitiesView = null;
    target.activitiesViewPager = null;
    target.navPointerContainer = null;

    moreActivitiesClickView.setOnClickListener(null);
    moreActivitiesClickView = null;
  }
}
