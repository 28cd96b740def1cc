/*
 * Binds JobListFragment's header and jobs ListView, and relays each list item click, with its
 * parent, row view, position and id, to the fragment's onItemClick. unbind nulls both fragment
 * fields, removes the item-click listener from the held list view and clears target. Calling it
 * twice throws IllegalStateException.
 */
package com.elvofen.speax.fragments.user;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elvofen.speax.R;
import com.elvofen.speax.views.Header;

public class JobListFragmentBinder<T extends JobListFragment> implements Unbinder {
  protected T target;

  private View jobsListView;

  public JobListFragmentBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.header = finder.findRequiredViewAsType(source, R.id.header, "field 'header'", Header.class);
    view = finder.findRequiredView(source, R.id.jobs_list, "field 'jobsList' and method 'onItemClick'");
    target.jobsList = finder.castView(view, R.id.jobs_list, "field 'jobsList'", ListView.class);
    // Held as a plain View; unbind casts it back to AdapterView to remove the item-click listener.
    jobsListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onItemClick(parent, itemView, position, id);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.header = null;
    target.jobsList = null;

    ((AdapterView<?>) jobsListView).setOnItemClickListener(null);
    jobsListView = null;

    this.target = null;
  }
}
