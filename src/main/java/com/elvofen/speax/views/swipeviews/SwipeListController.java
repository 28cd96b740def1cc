package com.elvofen.speax.views.swipeviews;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.elvofen.speax.views.ListLoadingFooterView;

/**
 * Load-more for a ListView: when the last row comes into view and loading more is enabled, a
 * loading footer is shown and the listener asked for the next page, once, until finishLoading.
 * A load starts only as the end comes into view or as rows are added there, so a failed load is
 * not retried on its own: scrolling back to the end retries it.
 */
public class SwipeListController {

    public interface SwipeListener {
        void onLoadMore();
    }

    private ListView listView;

    private ListLoadingFooterView footer;

    /**
     * Keeps the footer from being added twice or removed when it is not in the list.
     */
    private boolean footerAdded;

    private SwipeListener swipeListener;

    private AbsListView.OnScrollListener scrollListener;

    private boolean loadMoreEnabled = true;

    private boolean loading;

    /**
     * Edge state: a load starts on entering the end, or when the row count changes while at the
     * end.
     */
    private boolean wasAtEnd;

    private int lastRows;

    // Posted, because the footer cannot be added while the list is laying out its rows.
    private Runnable showFooter = new Runnable() {
        @Override
        public void run() {
            // Runs later than it was posted, so it checks again that the load is still on and the
            // footer not yet added.
            if (loading && !footerAdded) {
                footer.setLoading(true, null);
                // Not selectable, so a tap on the footer does nothing.
                listView.addFooterView(footer, null, false);
                footerAdded = true;
            }
        }
    };

    public SwipeListController(Context context, ListView listView) {
        this.listView = listView;
        footer = new ListLoadingFooterView(context);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The screen's own listener sees the list before a load starts here.
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                int footers = SwipeListController.this.listView.getFooterViewsCount();
                // Counts adapter rows only. Example: 1 header, 20 rows and the footer shown give a
                // total of 22 and rows of 20.
                int rows = totalItemCount - SwipeListController.this.listView.getHeaderViewsCount() - footers;
                // at the end once the last row is in view, whether or not the footer is
                boolean atEnd = visibleItemCount > 0 && rows > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - footers;
                // Staying at the end does not start a request on every scroll frame; only arriving
                // there or new rows do.
                if (atEnd && (!wasAtEnd || rows != lastRows)) {
                    startLoading();
                }
                // Updated on every callback, including ones where startLoading returned early.
                wasAtEnd = atEnd;
                lastRows = rows;
            }
        });
    }

    private void startLoading() {
        if (loading || !loadMoreEnabled || swipeListener == null || !canStartLoading()) {
            return;
        }
        loading = true;
        // Posted before the listener is called, so a listener that calls finishLoading at once
        // also cancels the footer.
        listView.post(showFooter);
        swipeListener.onLoadMore();
    }

    /**
     * Lets a wrapping view hold loading back, for example while it refreshes.
     */
    protected boolean canStartLoading() {
        return true;
    }

    public void setSwipeListener(SwipeListener listener) {
        this.swipeListener = listener;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public ListView getListView() {
        return listView;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Ends a load, whether it brought rows or failed.
     */
    public void finishLoading() {
        // With no load running, this only clears the flag.
        loading = false;
        listView.removeCallbacks(showFooter);
        if (footerAdded) {
            listView.removeFooterView(footer);
            footerAdded = false;
        }
    }

    public void stopLoading() {
        finishLoading();
    }
}
