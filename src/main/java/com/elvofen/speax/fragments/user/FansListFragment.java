/*
 * Shows the fans list as a pull-to-refresh list that can load more pages. Rows come from the local
 * database: the adapter keeps only user ids read from the group list table, and each row looks up
 * its user when it is drawn. Refresh and load-more send a FansListRequest through NetSceneQueue.
 * onResult, listening for type 28, stops both spinners, reloads the ids from the table and uses
 * the stored group's last flag to turn loading more on or off.
 */
package com.elvofen.speax.fragments.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elvofen.speax.R;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.h.message.Anchor;
import com.elvofen.speax.h.message.Group;
import com.elvofen.speax.fragments.main.BaseFragment;
import com.elvofen.speax.proto.CallModels;
import com.elvofen.speax.scene.NetSceneQueue;
import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.ResultCallback;
import com.elvofen.speax.protocol.request.FansListRequest;
import com.elvofen.speax.response.FansListResponse;
import com.elvofen.speax.views.Header;
import com.elvofen.speax.views.swipeviews.SwipeRefreshLoadListViewLayout;

import java.util.ArrayList;
import java.util.List;

public class FansListFragment extends BaseFragment implements ResultCallback, SwipeRefreshLoadListViewLayout.OnRefreshAndLoadingListener {

    @BindView(R.id.fans_list_layout)
    SwipeRefreshLoadListViewLayout fansListLayout;
    @BindView(R.id.header)
    Header header;

    Unbinder unbinder;

    private FansListAdapter adapter;

    public static FansListFragment newInstance() {
        return new FansListFragment();
    }

    /**
     * Holds only user ids. Each row looks up its user in the user table when it is drawn.
     */
    class FansListAdapter extends BaseAdapter {

        private List<Long> userIds = new ArrayList<>();

        public FansListAdapter() {
            // Reads ids under the same (3L, 1) key that onResult uses for the group lookup, so
            // rows stored earlier show before any request is answered.
            userIds.addAll(DatabaseManager.getInstance().getGroupListTable().findItemIds(3L, 1));
        }

        /**
         * Looks the user up again on every call; getView calls it for each row it draws.
         */
        public Anchor getUser(int position) {
            return DatabaseManager.getInstance().getUserTable().getUser(userIds.get(position));
        }

        @Override
        public int getCount() {
            return userIds.size();
        }

        @Override
        public Object getItem(int position) {
            return getUser(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the user id itself.
            return userIds.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when no recycled view is given; a recycled view already carries
            // its holder as its tag.
            if (convertView == null) {
                convertView = View.inflate(getMainActivity(), R.layout.view_fans_user_list_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.bind(getUser(position));

            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            // Reloads the ids from the table before redrawing, so each call picks up whatever the
            // last reply stored; the list can shrink as well as grow.
            userIds.clear();
            userIds.addAll(DatabaseManager.getInstance().getGroupListTable().findItemIds(3L, 1));
            super.notifyDataSetChanged();
        }

        class ViewHolder {
            @BindView(R.id.portrait_view)
            SimpleDraweeView portraitView;
            @BindView(R.id.name_view)
            TextView nameView;
            @BindView(R.id.gener_view)
            ImageView generView;
            @BindView(R.id.grade_icon_view)
            SimpleDraweeView gradeIconView;
            @BindView(R.id.love_num_view)
            TextView loveNumView;

            Anchor user;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }

            public void bind(Anchor anchor) {
                // Keeps the user so a portrait click knows which profile to open.
                user = anchor;
                portraitView.setImageURI(user.portrait);

                gradeIconView.setImageURI(user.gradeIcon);

                nameView.setText(user.nickname);
                generView.setImageResource(user.female ? R.mipmap.a_ic_data_girl : R.mipmap.a_ic_data_boy);
                // user.loveNum fills the love-count text.
                loveNumView.setText(getResources().getString(R.string.love_num, user.loveNum));
            }

            @OnClick({R.id.portrait_view})
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.portrait_view:
                        // user is null only before the first bind.
                        if (user != null) {
                            getMainActivity().showFragment(FansListFragment.this, UserFragment.newInstance(user.id), true);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Refresh and load more send differently built requests; both replies arrive in onResult
        // as type 28.
        NetSceneQueue.getInstance().runScene(new FansListRequest(10));
    }

    @Override
    public void onLoadMore() {
        NetSceneQueue.getInstance().runScene(new FansListRequest(0, 10, ""));
    }

    @Override
    public void onResult(int errorType, int errorCode, String errorMsg, RequestDispatcher request) {
        if (errorType == 0) {
            if (request != null) {
                switch (request.getType()) {
                    case 28:
                        // Both spinners are stopped because this branch does not tell a refresh
                        // reply from a load-more reply.
                        fansListLayout.stopRefresh();
                        fansListLayout.stopLoadMore();
                        CallModels.FansListReply reply = ((FansListResponse) ((FansListRequest) request).request.getResponse()).result;

                        if (reply.hasResult()) {
                            // Code 0 reloads the rows; code 1 keeps them but still updates the
                            // load-more state; any other code leaves both unchanged.
                            if (reply.getResult().getCode() == 0) {
                                adapter.notifyDataSetChanged();
                            } else if (reply.getResult().getCode() != 1) {
                                break;
                            }

                            // group.last marks the final page; a null group, or one whose last
                            // flag is false, keeps loading more enabled.
                            Group group = DatabaseManager.getInstance().getGroupTable().findById(3L, 1);
                            if (group != null && group.last) {
                                fansListLayout.setCanLoadMore(false);
                            } else {
                                fansListLayout.setCanLoadMore(true);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        } else {
            // On an error both spinners stop and load more is turned off until a later successful
            // reply turns it back on.
            switch (request.getType()) {
                case 28:
                    fansListLayout.stopRefresh();
                    fansListLayout.stopLoadMore();
                    fansListLayout.setCanLoadMore(false);
                    break;
            }
        }
    }

    @Override
    protected void registerListeners() {
        NetSceneQueue.getInstance().registerListener(28, this);
    }

    @Override
    protected void unregisterListeners() {
        NetSceneQueue.getInstance().unregisterListener(28, this);
    }

    @Override
    protected void initData() {
        // Starts a refresh when the page first loads; meanwhile the adapter already shows the ids
        // stored in the table.
        fansListLayout.autoRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for type 28 here as well as in registerListeners; the queue keeps a listener
        // once per type, so unregisterListeners (onDestroyView) removes both.
        NetSceneQueue.getInstance().registerListener(28, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_fans_list, container, false);
        unbinder = ButterKnife.bind(this, v);

        fansListLayout.setListViewId(R.id.fans_list);
        header.setTitleResWithVisibility(R.string.fans_list, View.VISIBLE);
        header.initBackButton();
        fansListLayout.setCanLoadMore(true);
        fansListLayout.setCanRefresh(true);
        // The adapter is built here and reads the ids already stored, before any reply arrives.
        adapter = new FansListAdapter();
        fansListLayout.setAdapter(adapter);
        fansListLayout.setOnRefreshAndLoadingListener(this);

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // After unbind the bound view fields are null.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

}
