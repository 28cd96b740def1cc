/*
 * Draws the blacklist from the local database. The adapter re-reads its ids from the group list
 * table whenever it is notified, either after a fetch reply or after a local removal. onRefresh
 * and onLoadMore send BlackListRequest calls through NetSceneQueue. For type 19, onResult stops
 * both spinners, reloads the adapter and uses the group record's last flag to decide whether more
 * rows can be loaded. Swiping a row offers a remove action that sends a BlockRequest with false
 * and deletes the user from the relation and group list tables without waiting for the reply. Pull
 * refresh is turned off, and initData starts the first load by calling autoRefresh on the layout.
 */
package com.elvofen.speax.fragments.user;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elvofen.speax.R;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.h.message.Anchor;
import com.elvofen.speax.h.message.Group;
import com.elvofen.speax.fragments.main.BaseFragment;
import com.elvofen.speax.protocol.CallModels;
import com.elvofen.speax.scene.NetSceneQueue;
import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.ResultCallback;
import com.elvofen.speax.protocol.request.BlockRequest;
import com.elvofen.speax.protocol.request.BlackListRequest;
import com.elvofen.speax.scene.response.BlackListResponse;
import com.elvofen.speax.common.ui.DisplayUtils;
import com.elvofen.speax.views.Header;
import com.elvofen.speax.views.swipeviews.SwipeRefreshLoadListViewLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the blacklist, ids from the group list table under key 4L and kind 1, with swipe-to-remove
 * and paged loading.
 */
public class BlackListFragment extends BaseFragment implements ResultCallback, SwipeRefreshLoadListViewLayout.OnRefreshAndLoadingListener {

    @BindView(R.id.black_list)
    SwipeMenuListView blackList;
    @BindView(R.id.black_list_layout)
    SwipeRefreshLoadListViewLayout blackListLayout;
    private Unbinder unbinder;
    @BindView(R.id.header)
    Header header;
    private BlackListAdapter adapter;


    public static BlackListFragment newInstance() {
        return new BlackListFragment();
    }

    @Override
    public void onRefresh() {
        // Sends BlackListRequest(0, 10); its reply comes to onResult under type 19.
        NetSceneQueue.getInstance().runScene(new BlackListRequest(0, 10));
    }

    @Override
    public void onResult(int code, int subCode, String msg, RequestDispatcher request) {
        if (code == 0) {
            if (request != null) {
                switch (request.getType()) {
                    case 19: {
                        // Both spinners stop before the rcode is checked, so they end whatever the
                        // server answers.
                        blackListLayout.stopRefresh();
                        blackListLayout.stopLoadMore();

                        BlackListResponse response = (BlackListResponse) ((BlackListRequest) request).request.getResponse();
                        CallModels.BlackListResult result = response.result;
                        if (result.hasRet()) {
                            switch (result.getRet().getRcode()) {
                                // Case 0 has no break. rcode 0 reloads the rows and then, like
                                // rcode 1, updates load-more; rcode 1 leaves the rows untouched.
                                case 0:
                                    adapter.notifyDataSetChanged();
                                case 1: {
                                    Group group =  DatabaseManager.getInstance().getGroupTable().findById(4L, 1);
                                    // A group record with last set marks the final page; with no
                                    // record, further loading stays allowed.
                                    if (group !=null && group.last) {
                                        blackListLayout.setCanLoadMore(false);
                                    }else {
                                        blackListLayout.setCanLoadMore(true);
                                    }
                                    break;
                                }
                            }

                        }
                        break;
                    }
                }
            }
        } else {
            switch (request.getType()) {
                case 19: {
                    blackListLayout.stopRefresh();
                    blackListLayout.stopLoadMore();
                    // On a failed request both spinners stop and load-more is turned off.
                    blackListLayout.setCanLoadMore(false);
                    break;
                }

            }

        }
    }

    @Override
    protected void registerListeners() {
        NetSceneQueue.getInstance().registerListener(19, this);
    }

    @Override
    protected void unregisterListeners() {
        NetSceneQueue.getInstance().unregisterListener(19, this);
    }

    @Override
    protected void initData() {
        blackListLayout.autoRefresh();
    }

    @Override
    public void onLoadMore() {
        // Sends BlackListRequest(10) for further rows; the reply is handled under type 19, the
        // same as a refresh.
        NetSceneQueue.getInstance().runScene(new BlackListRequest(10));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_black_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Tells the layout the id of the list it wraps, before the adapter and listeners are
        // attached.
        blackListLayout.setListViewId(R.id.black_list);
        header.setTitleResWithVisibility(R.string.blacks_list, View.VISIBLE);
        header.initBackButton();
        SwipeMenuCreator menuCreator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // Each row gets a single remove button, 90 dp wide, with fixed background and
                // title colours and a title size of 20.
                SwipeMenuItem deleteItem = new SwipeMenuItem(getMainActivity());
                deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.color_d3ab66)));
                deleteItem.setWidth(DisplayUtils.dpToPx(90.0F));
                deleteItem.setTitle(getString(R.string.remove));
                deleteItem.setTitleSize(20);
                deleteItem.setTitleColor(getResources().getColor(R.color.color_201e1f));
                menu.addMenuItem(deleteItem);
            }
        };
        blackList.setMenuCreator(menuCreator);
        blackList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu swipeMenu, int index) {
                // Unblocks on the server with false; the local removal below does not wait for the
                // reply.
                NetSceneQueue.getInstance().runScene(new BlockRequest(adapter.getItemId(position), false));

                // The relation of kind 2 is keyed by the session uid, so it is only deleted while
                // a session is logged in.
                if (DatabaseManager.getInstance().getSessionTable().isLoggedIn()) {
                    DatabaseManager.getInstance().getUserRelationTable().deleteRelation(DatabaseManager.getInstance().getSessionTable().getUid(), adapter.getItemId(position), 2);

                }
                // Removing the id here is what drops the row, because notifyDataSetChanged
                // re-reads the ids from this table. The id is read from the adapter before that
                // reload.
                DatabaseManager.getInstance().getGroupListTable().deleteEntry(4L, adapter.getItemId(position), 1);

                adapter.notifyDataSetChanged();
                // Returning false lets the list close the swiped menu.
                return false;
            }
        });
        Group group =  DatabaseManager.getInstance().getGroupTable().findById(4L, 1);
        // Load-more starts from the stored last flag, so an already complete cached list does not
        // offer paging.
        blackListLayout.setCanLoadMore(group == null || !group.last);
        blackListLayout.setCanRefresh(false);
        adapter = new BlackListAdapter();
        blackListLayout.setAdapter(adapter);
        blackListLayout.setOnRefreshAndLoadingListener(this);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {

        // Releases the bound views once the fragment's view goes away.
        unbinder.unbind();
        super.onDestroyView();
    }

    /**
     * Holds only ids; each row loads its Anchor from the user table while drawing.
     */
    class BlackListAdapter extends BaseAdapter {

        /**
         * Ids only, in the order the group list table returns them.
         */
        private List<Long> blackUserIds = new ArrayList<>();

        public BlackListAdapter() {

            // Filled from the table at construction, so cached entries show before the first
            // reply.
            blackUserIds.addAll(DatabaseManager.getInstance().getGroupListTable().findItemIds(4L, 1));
        }

        public Anchor getBlackUser(int position) {
            // Looks the user up in the user table each time a row is drawn or fetched.
            return  DatabaseManager.getInstance().getUserTable().getUser(blackUserIds.get(position));
        }

        @Override
        public int getCount() {
            return blackUserIds.size();
        }

        @Override
        public Object getItem(int position) {
            return getBlackUser(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the user id, which the remove action sends to the server and deletes
            // locally.
            return blackUserIds.get(position);
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                view = View.inflate(getMainActivity(), R.layout.view_black_user_list_item, null);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.bindUser(getBlackUser(position));
            return view;
        }

        /**
         * Re-reads the ids from the group list table on every notify, so local removals and fetched
         * pages appear.
         */
        @Override
        public void notifyDataSetChanged() {
            blackUserIds.clear();
            blackUserIds.addAll(DatabaseManager.getInstance().getGroupListTable().findItemIds(4L, 1));
            super.notifyDataSetChanged();
        }

        class ViewHolder {

            @BindView(R.id.portrait_view)
            SimpleDraweeView portraitView;
            @BindView(R.id.gener_view)
            ImageView generView;
            @BindView(R.id.grade_icon_view)
            SimpleDraweeView gradeIconView;
            @BindView(R.id.name_view)
            TextView nameView;
            @BindView(R.id.love_num_view)
            TextView loveNumView;

            Anchor user;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }

            /**
             * Fills the row from the stored user: portrait and grade icon URIs, nickname, a girl
             * or boy icon chosen by the female flag, and the love count.
             */
            public void bindUser(Anchor user) {
                this.user = user;
                portraitView.setImageURI(user.portrait);
                gradeIconView.setImageURI(user.gradeIcon);
                nameView.setText(user.nickname);
                generView.setImageResource(user.female ? R.mipmap.a_ic_data_girl : R.mipmap.a_ic_data_boy);
                loveNumView.setText(getResources().getString(R.string.love_num, user.loveNum));
            }
        }
    }
}
