/*
 * Shows a paged list of recommended anchors below a banner. Rows come from the local
 * recommend-anchor table, and neighbouring pages are requested through NetSceneQueue as the user
 * scrolls in either direction. onScroll tells the scroll direction from an estimated offset. At
 * the bottom of the list it sends the next page at once; elsewhere it defers a neighbouring page
 * by 500 ms through scheduleLoad. recentPages and pendingLoad are shared by these paths so that a
 * page among the last three requested is not sent again. onResult handles type 2 page results and
 * type 26 say-hi results.
 */
package com.elvofen.speax.fragments.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.elvofen.speax.R;
import com.elvofen.speax.notification.AnalyticsHelper;
import com.elvofen.speax.fragments.user.UserFragment;
import com.elvofen.speax.scene.NetSceneQueue;
import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.ResultCallback;
import com.elvofen.speax.response.GenericResponse;
import com.elvofen.speax.response.RecommendPayload;
import com.elvofen.speax.protocol.request.AnchorRankRequest;
import com.elvofen.speax.protocol.request.SayHiPushHandler;
import com.elvofen.speax.protocol.CallModels;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.h.message.Group;
import com.elvofen.speax.h.message.RecommendItem;
import com.elvofen.speax.util.AppContext;
import com.elvofen.speax.util.Clock;
import com.elvofen.speax.util.AppLog;
import com.elvofen.speax.common.ui.IndexedList;
import com.elvofen.speax.views.BannerView;
import com.elvofen.speax.views.RecommendListItemView;
import com.elvofen.speax.views.SayHiAnchorListItem;
import com.elvofen.speax.views.SayHiAnchorsView;
import com.elvofen.speax.views.swipeviews.SwipeRefreshLoadListViewLayout;

import java.util.LinkedList;
import java.util.Queue;

public class RecommendFragment extends BaseFragment implements AbsListView.OnScrollListener, ResultCallback,
    SwipeRefreshLoadListViewLayout.OnRefreshAndLoadingListener {

  private RecommendAdapter adapter;

  private SwipeRefreshLoadListViewLayout listLayout;

  private BannerView bannerView;

  private SayHiAnchorsView sayHiAnchorsView;

  /**
   * Holds at most one deferred page load, so that a request for another page can cancel it on the
   * main handler and a repeat for the same page can be dropped.
   */
  private PageLoadTask pendingLoad;

  /**
   * Offset from the previous onScroll call; comparing it with the new offset tells scrolling down
   * from scrolling up.
   */
  private int lastScrollY;

  // the pages requested most recently, at most three
  private Queue<Integer> recentPages = new LinkedList<Integer>();

  /**
   * Adds page unless it is already present, evicting the oldest entry once three are held: with
   * [1, 2, 3], recording 4 gives [2, 3, 4], and recording 3 changes nothing.
   */
  private void recordRecentPage(int page) {
    if (!recentPages.contains(page)) {
      if (recentPages.size() >= 3) {
        recentPages.poll();
      }
      recentPages.add(page);
    }
  }

  /**
   * A pending task for the same page is left to run, while one for another page is cancelled
   * first. Nothing new is scheduled if the page is in recentPages, so after a cancel no load may
   * be pending at all.
   */
  private void scheduleLoad(int targetPage, AnchorRankRequest scene) {
    AppLog.debug("RecommendFragment handleSendRecommendScene page = %s, run.page = %s", targetPage, pendingLoad != null ? pendingLoad.page : -1);
    if (pendingLoad != null) {
      if (pendingLoad.page == targetPage) {
        return;
      } else {
        AppContext.mainHandler.removeCallbacks(pendingLoad);
        pendingLoad = null;
      }
    }
    if (!recentPages.contains(targetPage)) {
      pendingLoad = new PageLoadTask(targetPage, scene);
      AppContext.mainHandler.postDelayed(pendingLoad, 500);
    }
  }

  private void updateCanLoadMore() {
    // Load-more stays enabled unless the group returned by findById(1L, 1) exists and has last
    // set; a missing group counts as more to load.
    Group group = DatabaseManager.getInstance().getGroupTable().findById(1L, 1);
    if (group != null && group.last) {
      listLayout.setCanLoadMore(!group.last);
    } else {
      listLayout.setCanLoadMore(true);
    }
  }

  @Override
  public void onRefresh() {
    // Clearing the recent pages lets every page be requested again after a pull-to-refresh; the
    // first page is then sent at once, not through scheduleLoad.
    recentPages.clear();
    NetSceneQueue.getInstance().runScene(new AnchorRankRequest(0, 10, 0, 0, 0));
  }

  /**
   * Left empty; the next pages are requested from onScroll instead.
   */
  @Override
  public void onLoadMore() {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View layout = inflater.inflate(R.layout.fragment_recommend, container, false);

    sayHiAnchorsView = layout.findViewById(R.id.say_hi_anchors_view);

    listLayout = layout.findViewById(R.id.recommend_list_view_layout);
    listLayout.initListView(R.id.recommend_list_view);

    bannerView = new BannerView(getContext());

    listLayout.setAdapter(adapter = new RecommendAdapter());
    bannerView.setListAdapter(adapter);

    listLayout.setOnScrollListener(this);
    listLayout.setCanRefresh(true);

    updateCanLoadMore();

    listLayout.setOnRefreshAndLoadingListener(this);
    listLayout.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemId returns -1 for the banner row and for out-of-range positions, so the uid > 0
        // check ignores clicks on the banner.
        long uid = parent.getAdapter().getItemId(position);
        if (uid > 0) {
          RecommendFragment.this.getMainActivity().startFragment(null, UserFragment.newInstance(uid), true);
          AnalyticsHelper.onEvent(RecommendFragment.this.getMainActivity(), "EVENT_CLICK_RECOMMEND_ANCHOR_LIST_ITEM");
        }
      }

    });

    return layout;
  }

  @Override
  protected void registerListeners() {
    // Type 2 is the scene that onResult casts to AnchorRankRequest, and type 26 the one it casts
    // to SayHiPushHandler; unregisterListeners removes the same two.
    NetSceneQueue.getInstance().registerListener(2, this);
    NetSceneQueue.getInstance().registerListener(26, this);
    bannerView.register();
  }

  @Override
  protected void unregisterListeners() {
    NetSceneQueue.getInstance().unregisterListener(26, this);
    NetSceneQueue.getInstance().unregisterListener(2, this);
    bannerView.unregister();
  }

  @Override
  protected void initData() {
    listLayout.startRefresh();
    bannerView.requestBanner();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    View firstChild = listView.getChildAt(0);
    // The offset is the number of rows above times the first child's height, plus how far that
    // child is scrolled off: position 2, height 100 and top -30 give 230. This assumes all rows
    // are the same height.
    int scrollY = firstChild == null ? 0 : -firstChild.getTop() + listView.getFirstVisiblePosition() * firstChild.getHeight();

    if (adapter.getCount() > 0 && !listLayout.isRefreshing()) {
      RecommendItem firstItem = adapter.getItemAt(firstVisibleItem);
      // When the load-more footer is showing, it is excluded so lastItem is the last real item.
      RecommendItem lastItem = adapter.getItemAt(firstVisibleItem + visibleItemCount - (listLayout.isLoadingMore() ? 1 : 0) - 1);

      AppLog.debug("RecommendFragment onScroll first = %s, count = %s, newScroll = %s, scroll = %s，lastPosition = %s, totalCount = %s, first = %s, last = %s， isLoading = %s",
          firstVisibleItem, visibleItemCount, scrollY, lastScrollY, listView.getLastVisiblePosition(), totalItemCount, firstItem, lastItem, listLayout.isLoadingMore());

      if (scrollY >= lastScrollY) { // scrolling towards the end of the list
        // True once the last visible position reaches the final row, after the list's header views
        // are subtracted from the count.
        if (listView.getLastVisiblePosition() >= (totalItemCount - 1 - listLayout.getListView().getHeaderViewsCount())) {
          if (listLayout.canLoadMore() && lastItem != null) {
            AppLog.debug("RecommendFragment onScroll page = %s, recentLoadedPage = %s", lastItem.page, recentPages);
            if (!recentPages.contains(lastItem.page + 1)) {
              recordRecentPage(lastItem.page + 1);
              AnchorRankRequest scene = new AnchorRankRequest(lastItem.start, 10, 0, lastItem.page + 1, lastItem.anchor.rankInfo.cursor);
              pendingLoad = new PageLoadTask(lastItem.page + 1, scene);
              pendingLoad.run();
            }
          }
        } else {
          // If the row just below the screen is on a later page than the last visible row, the
          // following page is deferred through scheduleLoad. For example, rows on pages 2 and 3
          // request page 3 unless it is in recentPages.
          RecommendItem nextItem = adapter.getItemAt(firstVisibleItem + visibleItemCount);
          if (nextItem != null && lastItem != null && nextItem.page > lastItem.page) {
            AnchorRankRequest scene = new AnchorRankRequest(lastItem.start, 10, 0, lastItem.page + 1, lastItem.anchor.rankInfo.cursor);
            scheduleLoad(lastItem.page + 1, scene);
          }
        }
      } else if (firstVisibleItem > 0) {
        // Scrolling up: when the row just above the screen is on an earlier page than the first
        // visible row, page firstItem.page - 1 is deferred. Backward loads pass 1 as the third
        // request argument, where forward loads pass 0.
        RecommendItem previousItem = adapter.getItemAt(firstVisibleItem - 1);
        if (previousItem != null && firstItem != null && previousItem.page < firstItem.page) {
          AnchorRankRequest scene = new AnchorRankRequest(firstItem.start, 10, 1, firstItem.page - 1, firstItem.anchor.rankInfo.cursor);
          scheduleLoad(firstItem.page - 1, scene);
        }
      }
    }

    lastScrollY = scrollY;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {

  }

  @Override
  public void onResult(int errType, int errCode, String errMsg, RequestDispatcher scene) {
    // errType 0 marks a completed scene. Only result code 0 in its payload changes data; other
    // codes just stop the indicators.
    if (errType == 0) {
      if (scene != null) {
        switch (scene.getType()) {
        case 2:
          listLayout.stopRefresh();
          listLayout.stopLoadMore();
          com.elvofen.speax.proto.CallModels.RecommendResult recommendResult = ((RecommendPayload) ((AnchorRankRequest) scene).request.getResponse()).result;
          if (recommendResult.hasResult()) {
            switch (recommendResult.getResult().getCode()) {
            case 0:
              // The page is recorded again to block an immediate repeat. notifyDataSetChanged here
              // is the overridden one, which rereads the table before redrawing.
              recordRecentPage(((AnchorRankRequest) scene).page);
              adapter.notifyDataSetChanged();
              updateCanLoadMore();
              break;
            }
          }
          break;
        case 26:
          com.elvofen.speax.model.CallModels.SayHiResult sayHiResult = (com.elvofen.speax.model.CallModels.SayHiResult) ((GenericResponse) ((SayHiPushHandler) scene).request.getResponse()).result;
          AppLog.debug("RecommendFragment end pushSayHiAnchor....");
          if (sayHiResult.hasResult()) {
            switch (sayHiResult.getResult().getCode()) {
            case 0:
              // Adds a countdown entry for the pushed anchor, whose user is looked up by id in the
              // user table. The countdown starts at the current clock time and uses the length
              // given in the result.
              sayHiAnchorsView.addAnchor(new SayHiAnchorListItem.AnchorCountdown(DatabaseManager.getInstance().getUserTable()
                  .getUser(sayHiResult.getAnchor().getUser().getId()), Clock.now(), sayHiResult.getAnchor().getCountdown()));
              break;
            }
          }
          break;
        }
      }
    } else {
      // On failure, a page request stops both indicators and disables load-more until a later
      // successful page runs updateCanLoadMore.
      switch (scene.getType()) {
      case 2:
        listLayout.stopRefresh();
        listLayout.stopLoadMore();
        listLayout.setCanLoadMore(false);
        break;
      }
    }
  }

  /**
   * While the banner is not GONE, it takes position 0 and every table row shifts down by one.
   */
  private class RecommendAdapter extends BaseAdapter {

    private IndexedList<RecommendItem> items;

    RecommendAdapter() {
      items = new IndexedList<RecommendItem>();
      items.merge(DatabaseManager.getInstance().getRecommendAnchorTable().findAll());
    }

    public RecommendItem getItemAt(int position) {
      // Returns null for the banner and for out-of-range positions. With the banner showing and 5
      // items, getCount is 6, position 0 gives null and position 3 gives items[2].
      if (position < 0 || position >= getCount() || (position == 0 && bannerView.getVisibility() != View.GONE)) {
        return null;
      }
      return items.get(position - (bannerView.getVisibility() != View.GONE ? 1 : 0));
    }

    @Override
    public int getCount() {
      int size = items.size();
      if (bannerView.getVisibility() != View.GONE) {
        return size + 1;
      }
      return size;
    }

    @Override
    public Object getItem(int position) {
      return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
      if (position < 0 || position >= getCount() || (position == 0 && bannerView.getVisibility() != View.GONE)) {
        return -1;
      }
      return items.get(position - (bannerView.getVisibility() != View.GONE ? 1 : 0)).anchor.id;
    }

    @Override
    public int getViewTypeCount() {
      // Two view types keep the banner (type 0) and anchor rows (type 1) from being recycled into
      // each other, which the cast to RecommendListItemView in getView relies on.
      return 2;
    }

    @Override
    public int getItemViewType(int position) {
      if (position == 0 && bannerView.getVisibility() != View.GONE) {
        return 0;
      }
      return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      FrameLayout view;
      if (position == 0 && bannerView.getVisibility() != View.GONE) {
        view = bannerView;
      } else {
        if (convertView == null) {
          view = new RecommendListItemView(getActivity());
        } else {
          view = (RecommendListItemView) convertView;
        }
        ((RecommendListItemView) view).bind(getItemAt(position).anchor);
      }
      return view;
    }

    @Override
    public void notifyDataSetChanged() {
      items.clear();
      items.merge(DatabaseManager.getInstance().getRecommendAnchorTable().findAll());
      super.notifyDataSetChanged();
    }

  }

  private class PageLoadTask implements Runnable {

    int page;

    AnchorRankRequest request;

    public PageLoadTask(int page, AnchorRankRequest request) {
      this.page = page;
      this.request = request;
    }

    @Override
    public void run() {
      // pendingLoad is cleared first so that scheduleLoad can queue another page. Recording the
      // page keeps onScroll and scheduleLoad from sending it again soon.
      pendingLoad = null;
      recordRecentPage(page);
      NetSceneQueue.getInstance().runScene(request);
    }

  }
}
