package com.elvofen.speax.views.swipeviews;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Wraps the ListView given in its layout: pulling the list down refreshes it, and reaching its end
 * loads more (SwipeListController), never both at once. The list's id is handed over with
 * initListView or setListViewId before anything else is called.
 */
public class SwipeRefreshLoadListViewLayout extends SwipeRefreshLayout {

    /**
     * Screens implement the names they use: onRefresh runs initRequest and onPageRefresh unless
     * overridden, onLoadMore runs onLoadingMore.
     */
    public interface OnRefreshAndLoadingListener {
        /**
         * initRequest runs before onPageRefresh; a screen overriding onRefresh replaces both.
         */
        default void onRefresh() {
            initRequest();
            onPageRefresh();
        }

        default void onLoadMore() {
            onLoadingMore();
        }

        default void onLoadingMore() {
        }

        default void initRequest() {
        }

        default void onPageRefresh() {
        }
    }

    private SwipeListController controller;

    private OnRefreshAndLoadingListener listener;

    public SwipeRefreshLoadListViewLayout(Context context) {
        super(context);
        init();
    }

    public SwipeRefreshLoadListViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setColorSchemeColors(0xffd3ab66);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no listener set, a pull only shows the spinner, which stays until
                // stopRefresh.
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
    }

    /**
     * Must run once the children are inflated, or findViewById returns null. Calling it again
     * builds a new controller, which takes over the list's scroll listener.
     */
    public void initListView(int listViewId) {
        final ListView listView = findViewById(listViewId);
        controller = new SwipeListController(getContext(), listView) {
            @Override
            protected boolean canStartLoading() {
                // Load-more is held back while the refresh spinner shows.
                return !isRefreshing();
            }
        };
        controller.setSwipeListener(new SwipeListController.SwipeListener() {
            @Override
            public void onLoadMore() {
                if (listener != null) {
                    listener.onLoadMore();
                }
            }
        });
        // The list may sit deeper than the direct child, so it is asked itself whether it can
        // still scroll up before a pull counts as a refresh.
        setOnChildScrollUpCallback(new OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
                return listView.canScrollVertically(-1);
            }
        });
    }

    public void setListViewId(int listViewId) {
        initListView(listViewId);
    }

    /**
     * controller is null until initListView runs, so this and the controller calls below throw
     * before it.
     */
    public ListView getListView() {
        return controller.getListView();
    }

    public void setAdapter(ListAdapter adapter) {
        controller.setAdapter(adapter);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener scrollListener) {
        controller.setOnScrollListener(scrollListener);
    }

    public void setOnRefreshAndLoadingListener(OnRefreshAndLoadingListener listener) {
        this.listener = listener;
    }

    /**
     * Turns the pull gesture on or off; startRefresh and autoRefresh work either way.
     */
    public void setCanRefresh(boolean canRefresh) {
        setEnabled(canRefresh);
    }

    public void setCanLoadMore(boolean canLoadMore) {
        controller.setLoadMoreEnabled(canLoadMore);
    }

    public boolean canLoadMore() {
        return controller.isLoadMoreEnabled();
    }

    public boolean isLoadingMore() {
        return controller.isLoading();
    }

    /**
     * Shows the refresh spinner and asks the listener to refresh, as a pull would.
     */
    public void startRefresh() {
        // The spinner is set first, so isRefreshing is already true while the listener runs and
        // load-more cannot start meanwhile.
        setRefreshing(true);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void autoRefresh() {
        startRefresh();
    }

    public void stopRefresh() {
        // Load-more may start again after this, but only on the next arrival at the end or when
        // new rows come in.
        setRefreshing(false);
    }

    public void stopLoadMore() {
        // Call this on a failed load too; otherwise loading stays set and no further load starts.
        controller.finishLoading();
    }
}
