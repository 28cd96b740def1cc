/*
 * Binds InterestListFragment's header and interests ListView, and forwards item clicks from the
 * list unchanged to the fragment's onItemClick. The list is cast to AdapterView to set an
 * item-click listener rather than a plain click listener. The same view is kept privately so
 * unbind can remove that listener.
 */
package com.elvofen.speax.fragments.user;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elvofen.speax.R;
import com.elvofen.speax.views.Header;

public class InterestListFragmentBinder<T extends InterestListFragment> implements Unbinder {
  protected T target;

  private View interestsListView;

  public InterestListFragmentBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.header = finder.findRequiredViewAsType(source, R.id.header, "field 'header'", Header.class);
    view = finder.findRequiredView(source, R.id.interests_list, "field 'interestsList' and method 'onItemClick'");
    target.interestsList = finder.castView(view, R.id.interests_list, "field 'interestsList'", ListView.class);
    interestsListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Parent, row view, position and row id pass through as received, so the fragment sees the
        // standard AdapterView callback.
        target.onItemClick(parent, itemView, position, id);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.header = null;
    target.interestsList = null;

    ((AdapterView<?>) interestsListView).setOnItemClickListener(null);
    interestsListView = null;

    this.target = null;
  }
}
