/*
 * Shows a pull-to-refresh list of recently contacted users and lets the viewer open a profile or
 * start a call from each row. initRequest sends a RecentContactsRequest through NetSceneQueue.
 * onResult, registered for listener type 22, accepts only that exact request, maps each returned
 * user id to an Anchor from the local user table, and refreshes the adapter. The adapter reads the
 * shared contacts list directly, and each row's ViewHolder binds one Anchor and handles its
 * portrait and call-button clicks.
 */
package com.elvofen.speax.fragments.call;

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
import com.elvofen.speax.fragments.main.BaseFragment;
import com.elvofen.speax.fragments.user.UserFragment;
import com.elvofen.speax.proto.CallModels;
import com.elvofen.speax.h.message.Anchor;
import com.elvofen.speax.notification.AnalyticsHelper;
import com.elvofen.speax.notification.UserActions;
import com.elvofen.speax.protocol.request.RecentContactsRequest;
import com.elvofen.speax.protocol.request.CallAnchorRequest;
import com.elvofen.speax.response.CallAnchorResponse;
import com.elvofen.speax.response.RecentContactsResponse;
import com.elvofen.speax.scene.NetSceneQueue;
import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.ResultCallback;
import com.elvofen.speax.util.AppLog;
import com.elvofen.speax.views.Header;
import com.elvofen.speax.views.IconButton;
import com.elvofen.speax.views.swipeviews.SwipeRefreshLoadListViewLayout;

import java.util.ArrayList;
import java.util.List;

public class RecentContantsFragment extends BaseFragment implements ResultCallback, SwipeRefreshLoadListViewLayout.OnRefreshAndLoadingListener {

    @BindView(R.id.header)
    Header header;
    @BindView(R.id.recent_contacts_list_layout)
    SwipeRefreshLoadListViewLayout recentContactsListLayout;

    /**
     * Backing list for the adapter. onResult clears and refills it in place, so the adapter never
     * needs a new reference.
     */
    private List<Anchor> contacts = new ArrayList<>();
    private RecentContactsAdapter adapter;
    /**
     * Latest request sent; onResult compares scenes against it by identity to skip results of
     * other scenes.
     */
    private RecentContactsRequest request;

    /**
     * Set in onCreateView; it stays null if the view was never created, which onDestroyView checks
     * for.
     */
    Unbinder binder;

    public static RecentContantsFragment newInstance() {
        return new RecentContantsFragment();
    }

    @Override
    public void initRequest() {
        // Replaces any earlier request, so a result for a previous request no longer matches in
        // onResult.
        request = new RecentContactsRequest();
        NetSceneQueue.getInstance().runScene(request);
    }

    @Override
    public void onResult(int errType, int errCode, String errMsg, RequestDispatcher scene) {
        // This is a reference comparison: only the scene created by the latest initRequest is
        // handled, and any other type-22 result reaching this listener is ignored.
        if(request == scene) {
            // Runs before errType is checked, so the refresh indicator also stops when the request
            // fails.
            recentContactsListLayout.stopRefresh();
            if (errType == 0) {
                // Assumes this request's response is a RecentContactsResponse. Any other type throws
                // ClassCastException.
                CallModels.RecentContactsMessage msg = ((RecentContactsResponse) request.request.getResponse()).data;
                // A response without a base response changes nothing: the list stays as it was and
                // no message is shown.
                if(msg.hasBaseResponse()) {
                    if(msg.getBaseResponse().getCode() == 0) {
                        // The list is cleared only on a code-0 response; a nonzero code shows the
                        // server's message and keeps the previous rows.
                        contacts.clear();
                        for(CallModels.RecentContact contact: msg.getMessagesList()) {
                            Anchor user = DatabaseManager.getInstance().getUserTable().getUser(contact.getUserId());
                            // Ids not found in the local user table are skipped, so five contacts
                            // with two unknown ids give three rows.
                            if(user != null) {
                                contacts.add(user);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getMainActivity(), msg.getBaseResponse().getMessage(),Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    protected void registerListeners() {
        // Type 22 must match the value in unregisterListeners, or this fragment stays registered
        // for callbacks.
        NetSceneQueue.getInstance().registerListener(22, this);
    }

    @Override
    protected void unregisterListeners() {
        NetSceneQueue.getInstance().unregisterListener(22, this);
    }

    @Override
    protected void initData() {
        //pull to fresh
        recentContactsListLayout.startRefresh();
    }

    @Override
    public void onPageRefresh() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recent_contacts, container, false);

        // Binding must come first, because header and recentContactsListLayout are null until
        // ButterKnife fills them.
        binder = ButterKnife.bind(this, view);
        header.setTitleResWithVisibility(R.string.recent_contants, View.VISIBLE);
        header.initBackButton();

        recentContactsListLayout.setListViewId(R.id.recent_contacts_list);
        recentContactsListLayout.setCanLoadMore(false);			//设置可以加载更多
        recentContactsListLayout.setCanRefresh(true);			//设置下拉刷新
        // The adapter is created once per view and reads the fragment's contacts list, so it shows
        // onResult's updates once it is notified.
        adapter = new RecentContactsAdapter();
        recentContactsListLayout.setAdapter(adapter);
        recentContactsListLayout.setOnRefreshAndLoadingListener(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // binder is null if onCreateView never ran. Unbinding before super clears the header and
        // list-layout references.
        if(binder != null) {
            binder.unbind();
        }
        super.onDestroyView();
    }

    class RecentContactsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return contacts.size();
        }

        @Override
        public Object getItem(int position) {
            return contacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are user ids, so a given user keeps the same id across refreshes.
            return contacts.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Standard row recycling: a new row gets a ViewHolder stored as its tag, and a
            // recycled row reuses the holder from its tag.
            if(convertView == null) {
                convertView = View.inflate(getMainActivity(), R.layout.view_contact_user_list_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Rebinding on every call overwrites whatever a recycled row showed for its previous
            // user.
            holder.bindUser(contacts.get(position));

            return convertView;
        }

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
            @BindView(R.id.price_text_view)
            TextView priceTextView;
            @BindView(R.id.option_btn_price_layout)
            LinearLayout optionBtnPriceLayout;

            /**
             * The row's current user, set by bindUser; the click handlers read it so they act on
             * the row as it was last bound.
             */
            Anchor user;

            ViewHolder(View v) {
                // Fills the annotated fields and wires portrait and option-button clicks on this
                // row view to OnClick.
                ButterKnife.bind(this, v);

            }

            @OnClick({R.id.portrait_view, R.id.option_btn})
            public void OnClick(View v) {
                // Both ids come from the row layout, and the switch picks the action by the
                // clicked view's id.
                switch (v.getId()) {
                    case R.id.portrait_view:
                        if(user != null) {
                            // Opens UserFragment for this row's user id.
                            getMainActivity().showFragment(RecentContantsFragment.this, UserFragment.newInstance(user.id), true);
                        }
                        break;
                    case R.id.option_btn: {
                        if (user != null) {
                            // Passes the option button and the user id to the user menu. The
                            // callback shows a progress dialog in onStart and dismisses it in
                            // onFinish.
                            UserActions.showUserMenu(RecentContantsFragment.this, optionBtn, user.id, new UserActions.ActionCallback() {
                                @Override
                                public void onStart(RequestDispatcher scene) {
                                    getMainActivity().showProgress(getString(R.string.calling, "..."), false);
                                }

                                @Override
                                public void onFinish(RequestDispatcher scene) {
                                    getMainActivity().dismissProgress();
                                }

                                @Override
                                public void onSuccess(RequestDispatcher scene) {
                                    // Assumes the scene is a CallAnchorRequest whose response
                                    // is a CallAnchorResponse. Any other type throws
                                    // ClassCastException.
                                    CallModels.CallAnchorData data = ((CallAnchorResponse) ((CallAnchorRequest) scene).request.getResponse()).data;
                                    // With no base response, nothing happens: no navigation and no
                                    // message.
                                    if (data.hasBaseResponse()) {
                                        // On code 0, the timeout and call time from the reply are
                                        // logged and passed to CallingFragment with this row's
                                        // user id. Any other code shows the server's message in a
                                        // toast.
                                        if (data.getBaseResponse().getCode() == 0) {
                                            AppLog.info("RecentContantsFragment end call anchor timeout = %s, callTime = %s", data.getTimeout(), data.getCallTime());
                                            ((BaseActivity) getActivity()).showFragment(RecentContantsFragment.this, CallingFragment.newInstance(user.id, data.getTimeout(), data.getCallTime()), true);
                                        } else {
                                            Toast.makeText(getActivity(), data.getBaseResponse().getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            });
                        }
                        // Sent on every option-button click, outside the user check, so it fires
                        // even when user is null.
                        AnalyticsHelper.onEventWithPairs(getMainActivity(), "EVENT_CLICK_CALL_ANCHOR_BTN", "callSource", "3");
                    }
                    break;
                }
            }

            public void bindUser(Anchor user) {
                this.user = user;
                portraitView.setImageURI(user.portrait);
                gradeIconView.setImageURI(user.gradeIcon);
                nameView.setText(user.nickname);
                generView.setImageResource(user.female ? R.mipmap.a_ic_data_girl : R.mipmap.a_ic_data_boy);
                loveNumView.setText(getResources().getString(R.string.love_num, user.loveNum));
                optionBtn.setButtonIcon(R.drawable.a_ic_call_btn);
                // result.code sets the call state: -1 hides the price, 0 shows it and enables the
                // button, and any other value shows the price with the button disabled.
                optionBtnPriceLayout.setVisibility(user.result.code == -1 ? View.GONE : View.VISIBLE);
                optionBtn.setEnabled(user.result.code == 0);
                optionBtn.setButtonText(user.result.message);

                // unitPrice is narrowed to int before it is formatted into price_text.
                priceTextView.setText(getString(R.string.price_text, (int) user.unitPrice));
            }
        }
    }

}
