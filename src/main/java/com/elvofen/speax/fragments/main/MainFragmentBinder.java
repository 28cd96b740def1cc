/*
 * Butter Knife view binding for MainFragment's two-tab screen. The constructor fills the header
 * and the view pager, plus an icon, a label and a layout for each of the recommend and anchor
 * tabs. Each tab layout then forwards debounced clicks to target.onClick(View). unbind() reverses
 * all of it in one call. The binder holds its own references to the two clickable layouts so their
 * listeners can be detached after the target's fields are nulled, and a second call throws
 * IllegalStateException.
 */
package com.elvofen.speax.fragments.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.elvofen.speax.R;
import com.elvofen.speax.views.Header;
import com.elvofen.speax.views.ScrollableViewPager;

public class MainFragmentBinder<T extends MainFragment> implements Unbinder {
  protected T target;

  private View recommendPageLayoutView;

  private View anchorPageLayoutView;

  public MainFragmentBinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.header = finder.findRequiredViewAsType(source, R.id.header, "field 'header'", Header.class);
    target.contentViewpager = finder.findRequiredViewAsType(source, R.id.content_viewpager, "field 'contentViewpager'", ScrollableViewPager.class);
    target.recommendPageBtn = finder.findRequiredViewAsType(source, R.id.recommend_page_btn, "field 'recommendPageBtn'", ImageView.class);
    target.recommendPageText = finder.findRequiredViewAsType(source, R.id.recommend_page_text, "field 'recommendPageText'", TextView.class);
    // The message names both the field and the click method, so a missing id reports that both
    // bindings depend on this one view.
    View view = finder.findRequiredView(source, R.id.recommend_page_layout, "field 'recommendPageLayout' and method 'onClick'");
    target.recommendPageLayout = finder.castView(view, R.id.recommend_page_layout, "field 'recommendPageLayout'", LinearLayout.class);
    this.recommendPageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Clicks on either tab layout reach the same method, with the layout itself as the
        // argument, so the target must branch on the view.
        target.onClick(v);
      }
    });
    target.anchorPageBtn = finder.findRequiredViewAsType(source, R.id.anchor_page_btn, "field 'anchorPageBtn'", ImageView.class);
    target.anchorPageText = finder.findRequiredViewAsType(source, R.id.anchor_page_text, "field 'anchorPageText'", TextView.class);
    view = finder.findRequiredView(source, R.id.anchor_page_layout, "field 'anchorPageLayout' and method 'onClick'");
    target.anchorPageLayout = finder.castView(view, R.id.anchor_page_layout, "field 'anchorPageLayout'", LinearLayout.class);
    this.anchorPageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind(), which makes double unbinding an error rather
    // than a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.header = null;
    target.contentViewpager = null;
    target.recommendPageBtn = null;
    target.recommendPageText = null;
    target.recommendPageLayout = null;
    target.anchorPageBtn = null;
    target.anchorPageText = null;
    target.anchorPageLayout = null;

    this.recommendPageLayoutView.setOnClickListener(null);
    this.recommendPageLayoutView = null;
    this.anchorPageLayoutView.setOnClickListener(null);
    this.anchorPageLayoutView = null;

    this.target = null;
  }
}
