/*
 * Shows the user's favorites in a pull-to-refresh list backed by the local database. onCreateView
 * binds the views, builds the adapter from the ids already stored, and registers this fragment as
 * the layout's refresh listener. initData asks the layout to refresh automatically. onRefresh
 * queues GetFavoriteListRequest, and its result comes back through onResult because
 * registerListeners subscribes to type 27. On result code 0 the adapter reloads its ids. In each
 * row, tapping the portrait opens the user's page, and tapping the option button opens the user
 * menu, whose call action can lead to CallingFragment.
 */
package com.elvofen.speax.fragments.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elvofen.speax.R;
import com.elvofen.speax.activities.main.BaseActivity;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.h.message.Anchor;
import com.elvofen.speax.fragments.call.CallingFragment;
import com.elvofen.speax.fragments.main.BaseFragment;
import com.elvofen.speax.notification.AnalyticsHelper;
import com.elvofen.speax.notification.UserActions;
import com.elvofen.speax.proto.CallModels;
import com.elvofen.speax.scene.NetSceneQueue;
import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.ResultCallback;
import com.elvofen.speax.scene.request.GetFavoriteListRequest;
import com.elvofen.speax.protocol.request.CallAnchorRequest;
import com.elvofen.speax.response.CallAnchorResponse;
import com.elvofen.speax.response.FavoriteListResponse;
import com.elvofen.speax.util.AppLog;
import com.elvofen.speax.views.Header;
import com.elvofen.speax.views.IconButton;
import com.elvofen.speax.views.swipeviews.SwipeRefreshLoadListViewLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Favorites are read from the local group list table. A refresh (scene type 27) only updates the
 * database, and the adapter rereads the ids after a successful response.
 */
public class FavoriteListFragment extends BaseFragment implements ResultCallback, SwipeRefreshLoadListViewLayout.OnRefreshAndLoadingListener{
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;
    @BindView(R.id.header)
    Header header;
    @BindView(R.id.favorite_list_layout)
    SwipeRefreshLoadListViewLayout favoriteListLayout;

    /**
     * Created in onCreateView. onResult calls it after a successful type-27 response, so that
     * response must arrive after the view exists.
     */
    private FavoriteListAdapter adapter;

    public static FavoriteListFragment newInstance() {
        return new FavoriteListFragment();
    }

    @Override
    public void onRefresh() {
        // Only queues the request. Stopping the indicators and reloading the list both happen in
        // onResult.
        NetSceneQueue.getInstance().runScene(new GetFavoriteListRequest());
    }

    /**
     * Left empty because onCreateView turns load-more off and a failed refresh keeps it off.
     */
    @Override
    public void onLoadingMore() {

    }
    
    /**
     * Holds only ids. Each row reads its Anchor from the user table when bound, so a row shows
     * the database state at draw time.
     */
    class FavoriteListAdapter extends BaseAdapter {
        /**
         * Caches the bound row views for one recycled row. The constructor binds the fields, and
         * each getView call repoints user to the current row through bindUser.
         */
        class ViewHolder {
            @BindView(R.id.portrait_view)
            SimpleDraweeView portraitView;
            @BindView(R.id.grade_icon_view)
            SimpleDraweeView gradeIconView;
            @BindView(R.id.name_view)
            TextView nameView;
            @BindView(R.id.gener_view)
            ImageView generView;
            @BindView(R.id.love_num_view)
            TextView loveNumView;
            @BindView(R.id.option_btn)
            IconButton optionBtn;
            @BindView(R.id.option_btn_price_layout)
            LinearLayout optionBtnPriceLayout;
            @BindView(R.id.price_text_view)
            TextView priceTextView;

            /**
             * Null until bindUser first runs. Both click branches check it before they use
             * user.id.
             */
            Anchor user;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }

            @OnClick({R.id.portrait_view, R.id.option_btn})
            public void OnClick(View view) {
                switch(view.getId()) {
                    case R.id.portrait_view: {
                        if(user != null) {
                            getMainActivity().showFragment(FavoriteListFragment.this,
                                    UserFragment.newInstance(user.id), true);
                        }
                    }
                    break;
                    case R.id.option_btn: {
                        if(user != null) {
                            // The callback brackets the menu action. onStart shows a progress
                            // dialog, onFinish dismisses it, and onSuccess reads the call data.
                            UserActions.showUserMenu(FavoriteListFragment.this, optionBtn, user.id,
                                    new UserActions.ActionCallback() {
                                        @Override
                                        public void onStart(RequestDispatcher scene) {
                                            getMainActivity().showProgress(
                                                    getString(R.string.calling, "..."), false);
                                        }

                                        @Override
                                        public void onFinish(RequestDispatcher scene) {
                                            getMainActivity().dismissProgress();
                                        }

                                        @Override
                                        public void onSuccess(RequestDispatcher scene) {
                                            // The casts expect the dispatcher from UserActions to
                                            // be a CallAnchorRequest whose response is a
                                            // CallAnchorResponse. Any other type throws
                                            // ClassCastException.
                                            CallModels.CallAnchorData data = ((CallAnchorResponse) (((CallAnchorRequest)
                                                    scene).request.getResponse())).data;
                                            // With no result set nothing happens. Code 0 opens
                                            // CallingFragment with the server's timeout and call
                                            // time, and any other code shows the server message as
                                            // a toast.
                                            if (data.hasResult()) {
                                                if (data.getResult().getCode() == 0) {
                                                    AppLog.info("FavoriteListFragment end call anchor timeout = %s, callTime = %s",
                                                            data.getTimeout(), data.getCallTime());
                                                    ((BaseActivity)getActivity()).showFragment(FavoriteListFragment.this,
                                                            CallingFragment.newInstance(user.id, data.getTimeout(), data.getCallTime()), true);
                                                } else
                                                    Toast.makeText(getActivity(), data.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                        }
                        // This sits outside the null check, so the event is logged on every option
                        // tap, even before a user is bound.
                        AnalyticsHelper.onEventWithPairs(getMainActivity(), "EVENT_CLICK_CALL_ANCHOR_BTN",
                                "callSource", "4");
                    }
                    break;
                }
            }

            /**
             * Fills the row from the Anchor. result.code sets the button state: -1 hides the price
             * layout, 0 shows the price and enables the button, and any other code shows the price
             * but disables the button. For example, code 2 leaves the price visible and shows
             * result.message on a button that cannot be pressed.
             */
            public void bindUser(Anchor anchor) {
                this.user = anchor;
                portraitView.setImageURI(anchor.portrait);
                gradeIconView.setImageURI(anchor.gradeIcon);
                nameView.setText(anchor.nickname);
                generView.setImageResource(anchor.female ? R.mipmap.a_ic_data_girl :
                        R.mipmap.a_ic_data_boy);
                loveNumView.setText(getResources().getString(R.string.love_num, anchor.loveNum));
                // The icon is set on every bind, so a recycled row always shows the call icon.
                optionBtn.setButtonIcon(R.drawable.a_ic_call_btn);
                optionBtnPriceLayout.setVisibility(anchor.result.code == -1 ? View.GONE : View.VISIBLE);
                optionBtn.setEnabled(anchor.result.code == 0);
                optionBtn.setButtonText(anchor.result.message);
                priceTextView.setText(getString(R.string.price_text, (int)anchor.unitPrice));
            }
        }

        /**
         * Row order is the order returned by findItemIds(2L, 1).
         */
        private List<Long> favoriteIds = new ArrayList<>();

        /**
         * Loads the ids once at creation with the same query as notifyDataSetChanged, so the list
         * shows stored favorites before any refresh finishes.
         */
        public FavoriteListAdapter() {
            favoriteIds.addAll(DatabaseManager.getInstance().getGroupListTable()
                    .findItemIds(2L, 1));
        }

        /**
         * Looks the user up in the user table on every call, so each getView and getItem reads the
         * database. The position must lie between 0 and getCount() - 1, or favoriteIds.get throws
         * IndexOutOfBoundsException.
         */
        public Anchor getUserInfo(int position) {
            return DatabaseManager.getInstance().getUserTable().getUser(favoriteIds.get(position));
        }

        @Override
        public int getCount() {
            return favoriteIds.size();
        }

        @Override
        public Object getItem(int position) {
            return getUserInfo(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns the user id itself as the row id.
            return favoriteIds.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // The first use of a row inflates the layout and stores its holder as the view tag.
            // Recycled views get the holder back from the tag instead of binding again.
            if(convertView == null) {
                convertView = View.inflate(getMainActivity(), R.layout.view_favorite_list_item, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder)convertView.getTag();
            }
            // Rebinds on every call so that a recycled view never keeps the previous row's user.
            viewHolder.bindUser(getUserInfo(position));
            return convertView;
        }

        /**
         * Every notify rereads the ids from the database first, so any caller refreshes the list
         * from stored data. Clearing before addAll keeps ids from being listed twice.
         */
        @Override
        public void notifyDataSetChanged() {
            favoriteIds.clear();
            favoriteIds.addAll(DatabaseManager.getInstance().getGroupListTable()
                    .findItemIds(2L, 1));
            super.notifyDataSetChanged();
        }
    }

    @Override
    protected void registerListeners() {
        // The 27 here must match the case in onResult. unregisterListeners removes the same pair.
        NetSceneQueue.getInstance().registerListener(27, this);
    }

    @Override
    protected void unregisterListeners() {
        NetSceneQueue.getInstance().unregisterListener(27, this);
    }

    @Override
    protected void initData() {
        // Starts a refresh as soon as the data phase begins, so opening the screen fetches the
        // list.
        favoriteListLayout.autoRefresh();
    }

    @Override
    public void onResult(int errorType, int errorCode, String errorMsg, RequestDispatcher scene) {
        // errorType 0 takes the response path. Any other value only resets the refresh layout.
        if(errorType == 0) {
            if(scene != null) {
                switch (scene.getType()) {
                    case 27: {
                        // The indicators stop before the response is parsed, so they stop even
                        // when the result code is not 0.
                        favoriteListLayout.stopRefresh();
                        favoriteListLayout.stopLoadMore();
                        CallModels.FavoriteListData data = ((FavoriteListResponse) ((GetFavoriteListRequest) scene).request.getResponse()).data;
                        if(data.hasResult()) {
                            // Only code 0 reloads the ids. Other codes leave the current rows as
                            // they are.
                            switch (data.getResult().getCode()) {
                                case 0:
                                    adapter.notifyDataSetChanged();
                                    break;
                            }
                        }
                    }
                }
            }
        } else {
            // On failure the indicators stop and load-more is switched off again.
            switch(scene.getType()) {
                case 27: {
                    favoriteListLayout.stopRefresh();
                    favoriteListLayout.stopLoadMore();
                    favoriteListLayout.setCanLoadMore(false);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_favorite_list, container, false);
        unbinder = ButterKnife.bind(this, root);
        // Load-more starts off and refresh on. The adapter is set before the listener, so the
        // stored favorites show at once.
        favoriteListLayout.initListView(R.id.favorite_list);
        header.setTitle(R.string.favorite_list, View.VISIBLE);
        header.showBackButton();
        favoriteListLayout.setCanLoadMore(false);
        favoriteListLayout.setCanRefresh(true);
        adapter = new FavoriteListAdapter();
        favoriteListLayout.setAdapter(adapter);
        favoriteListLayout.setOnRefreshAndLoadingListener(this);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // ButterKnife's unbind clears the bound view fields, so they must not be used after this
        // call.
        unbinder.unbind();
        super.onDestroyView();
    }
}
