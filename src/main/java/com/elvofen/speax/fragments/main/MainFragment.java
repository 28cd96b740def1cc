/*
 * Hosts the main screen: a two-page pager with recommend and anchor pages, a header and tab
 * buttons. onCreateView binds views, registers on the EventBus, wires header, tab and page
 * listeners, builds the pager adapter and styles tab 0; onDestroyView undoes the bus registration
 * and the binding. Page changes, whether from tab clicks or the pager, flow through updateTabs to
 * restyle the tabs and header. On each resume it may send one TimestampSyncRequest, whose result,
 * matched by reference in onResult, offers the activities popup. User events from the bus refresh
 * the header portrait.
 */
package com.elvofen.speax.fragments.main;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.elvofen.speax.R;
import com.elvofen.speax.SpeaxCore;
import com.elvofen.speax.activities.main.EntryPointActivity;
import com.elvofen.speax.common.ui.HostConfig;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.dialogs.DialogController;
import com.elvofen.speax.dialogs.builders.DialogBuilder;
import com.elvofen.speax.fragments.call.RecentContantsFragment;
import com.elvofen.speax.fragments.user.MyProfileFragment;
import com.elvofen.speax.h.message.Anchor;
import com.elvofen.speax.h.model.wrapper.AnchorHolder;
import com.elvofen.speax.notification.AnalyticsHelper;
import com.elvofen.speax.protocol.request.TimestampSyncRequest;
import com.elvofen.speax.scene.NetSceneQueue;
import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.ResultCallback;
import com.elvofen.speax.util.AppContext;
import com.elvofen.speax.views.Header;
import com.elvofen.speax.views.ScrollableViewPager;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFragment extends BaseFragment implements ResultCallback {

    @BindView(R.id.recommend_page_btn)
    ImageView recommendPageBtn;
    @BindView(R.id.recommend_page_text)
    TextView recommendPageText;
    @BindView(R.id.anchor_page_btn)
    ImageView anchorPageBtn;
    @BindView(R.id.anchor_page_text)
    TextView anchorPageText;
    /**
     * Returned by ButterKnife.bind in onCreateView and null until then, which the null check in
     * onDestroyView relies on.
     */
    Unbinder unbinder;
    @BindView(R.id.content_viewpager)
    ScrollableViewPager contentViewpager;
    @BindView(R.id.header)
    Header header;
    @BindView(R.id.recommend_page_layout)
    LinearLayout recommendPageLayout;
    @BindView(R.id.anchor_page_layout)
    LinearLayout anchorPageLayout;

    /**
     * Both page fragments are created in setupViewPager and returned by the adapter for positions
     * 0 and 1.
     */
    private RecommendFragment recommendFragment;
    private AnchorFragment anchorFragment;
    /**
     * The request in flight, or null; onResume sends a new one only while this is null, and
     * onResult clears it.
     */
    private TimestampSyncRequest activitiesConfigRequest;

    @Override
    public boolean isCallable() {
        return false;
    }

    private void initListeners() {

        //初始化时刷新头像
        updatePortrait(DatabaseManager.getInstance().getUserTable().getUser(
                DatabaseManager.getInstance().getSessionTable().getUid()));
        // A limit of 2 keeps both pages of the two-page adapter alive while the other is shown.
        contentViewpager.setOffscreenPageLimit(2);
        contentViewpager.setCanScroll(false);
        header.setOnPortraitClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DatabaseManager.getInstance().getSessionTable().isLoggedIn()) {
                    getMainActivity().showFragment(null, MyProfileFragment.newInstance(), true);
                } else {
                    getMainActivity().showPhoneInput();
                }
                HashMap<String, String> args = new HashMap<>();
                // Pages are reported 1-based: the recommend page, item 0, is sent as "1", and the
                // anchor page as "2".
                args.put("page", String.valueOf(contentViewpager.getCurrentItem() + 1));
                AnalyticsHelper.onEventWithMap(getMainActivity(), "EVENT_CLICK_MY_PROTRAIT", args);
            }
        });
        header.setOnLeftIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DatabaseManager.getInstance().getSessionTable().isLoggedIn()) {
                    getMainActivity().showFragment(null, RecentContantsFragment.newInstance(), true);
                } else {
                    getMainActivity().showPhoneInput();
                }
                AnalyticsHelper.onEvent(getMainActivity(), "EVENT_CLICK_RECENT_CONTACT_BTN");

            }
        });
        // Keeps the tabs and header in step with the page shown, whichever way the page was
        // changed.
        contentViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTabs(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // 调试模式下长按切换服务器
        if (AppContext.debugEnabled) {
            anchorPageLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showServerChoiceDialog();
                    return true;
                }
            });
        }
    }

    /**
     * Restyles the tabs and header for page 0 or 1; any other position leaves them as they are.
     */
    private void updateTabs(int position) {
        switch (position) {
            case 0:
                setTabStyle(R.mipmap.a_ic_recommend_normal, R.mipmap.a_ic_call_disabled, R.color.color_d3ab66, R.color.color_646464);
                header.setTitleResWithVisibility(R.string.recommend_page_title, View.VISIBLE);
                // The left button is hidden, then shown again by the call below (its second argument
                // is the visibility); page 1 makes it INVISIBLE.
                header.setViewVisibility(R.id.header_left_btn, View.GONE);
                header.setLeftIconWithPadding(R.drawable.a_ic_time_call, View.VISIBLE, 0, 0, 0, 0);
                break;
            case 1:
                setTabStyle(R.mipmap.a_ic_recommend_disabled, R.mipmap.a_ic_call_normal, R.color.color_646464, R.color.color_d3ab66);
                header.setTitleResWithVisibility(R.string.anchor_page_top_title, View.VISIBLE);
                header.setLeftIconWithPadding(R.drawable.a_ic_time_call, View.INVISIBLE, 0, 0, 0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * The arguments are resource ids: two drawables for the tab icons and two color ids, resolved
     * here through getResources().getColor.
     */
    private void setTabStyle(int recommendStyle, int anchorStyle, int recommendTextStyle, int anchorTextStyle) {
        recommendPageBtn.setImageResource(recommendStyle);
        anchorPageBtn.setImageResource(anchorStyle);
        recommendPageText.setTextColor(getResources().getColor(recommendTextStyle));
        anchorPageText.setTextColor(getResources().getColor(anchorTextStyle));
    }

    private void updatePortrait(Anchor account) {
        if (account != null) {
            header.setRightPortrait(account.portrait);
        } else {
            // 默认头像资源
            header.setRightPortrait("res://" + AppContext.getPackageName() + "/" + R.mipmap.a_ic_default_portrait);
        }
    }

    /**
     * Shows an editable dialog titled with the stored host config, or with a prompt string when
     * none is stored. Only which == 1 acts: the text found under "dialog_input" is written as the
     * new config before SpeaxCore.exit() is called.
     */
    private void showServerInputDialog() {
        String config = HostConfig.read();
        Dialog dialog = DialogBuilder.showEditDialog(getActivity(), TextUtils.isEmpty(config) ? getString(R.string.input_server_title) : config, "host port hc",
                "203.0.113.10 9100 hc",
                new DialogBuilder.ResultListener() {
                    @Override
                    public void onResult(int which, Bundle data) {
                        if (which == 1) {
                            HostConfig.write(data.getString("dialog_input"));
                            SpeaxCore.exit();
                        }
                    }
                });
        new DialogController(getMainActivity(), dialog).show();
    }

    /**
     * Debug-only server picker, reached by long-pressing the anchor tab. The first three rows
     * write a fixed config whose text is the row's label with the colon replaced by a space and "
     * hc" appended. The last row opens the free-text dialog instead.
     */
    private void showServerChoiceDialog() {
        String config = HostConfig.read();
        Dialog dialog = DialogBuilder.showListDialog(getActivity(), TextUtils.isEmpty(config) ? getString(R.string.input_server_title) : config,
                new String[]{"192.168.6.12:9000", "203.0.113.10:9100", "203.0.113.10:9000", "custom"}, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Positions match the label array above by index; any other position falls
                        // through with no effect.
                        switch (position) {
                            case 0:
                                HostConfig.write("192.168.6.12 9000 hc");
                                SpeaxCore.exit();
                                break;
                            case 1:
                                HostConfig.write("203.0.113.10 9100 hc");
                                SpeaxCore.exit();
                                break;
                            case 2:
                                HostConfig.write("203.0.113.10 9000 hc");
                                SpeaxCore.exit();
                                break;
                            case 3:
                                showServerInputDialog();
                                break;
                        }
                    }
                }
        );
        new DialogController(getMainActivity(), dialog).show();
    }

    /**
     * Uses the activity's fragment manager and new page fragments each time the view is created;
     * getItem returns null for any position outside the count of 2.
     */
    private void setupViewPager() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        recommendFragment = new RecommendFragment();
        anchorFragment = new AnchorFragment();
        contentViewpager.setAdapter(new FragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                BaseFragment fragment = null;
                switch (position) {
                    case 0:
                        fragment = recommendFragment;
                        break;
                    case 1:
                        fragment = anchorFragment;
                        break;
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
    }

    @Override
    public void onResult(int errType, int errCode, String errMsg, RequestDispatcher request) {
        // Matched by reference, so results for other requests reaching this listener are ignored.
        if (request == activitiesConfigRequest) {
            // On errType 0 the popup is offered. For any errType the pending slot is cleared, so
            // the next onResume can retry.
            if (errType == 0) {
                ActivitiesFragment.showIfAvailable(getMainActivity());
            }
            activitiesConfigRequest = null;
        }
    }

    @Override
    protected void registerListeners() {
        // Registered from BaseFragment.onViewCreated and removed in onDestroyView with the same id
        // 43, so onResult only receives results while the view exists.
        NetSceneQueue.getInstance().registerListener(43, this);
    }

    @Override
    protected void unregisterListeners() {
        NetSceneQueue.getInstance().unregisterListener(43, this);
    }

    @Override
    protected void initData() {

    }

    /**
     * Consumes back on the main screen: it finishes the host activity and starts
     * EntryPointActivity with its finish intent, then returns true so nothing else handles the
     * press.
     */
    @Override
    public boolean handleBackPress() {
        getMainActivity().finish();
        startActivity(EntryPointActivity.createFinishIntent(getMainActivity(), true, false));
        return true;
    }

    @OnClick({R.id.recommend_page_layout, R.id.anchor_page_layout})
    public void onClick(View view) {

        // The recommend tab always switches; the anchor tab switches only when logged in and
        // otherwise opens the phone input. The analytics event is sent either way.
        switch (view.getId()) {
            case R.id.recommend_page_layout:
                contentViewpager.setCurrentItem(0);
                AnalyticsHelper.onEvent(getMainActivity(), "EVENT_CLICK_RECOMMEND_PAGE_BTN");
                break;
            case R.id.anchor_page_layout:
                if (DatabaseManager.getInstance().getSessionTable().isLoggedIn()) {
                    contentViewpager.setCurrentItem(1);
                } else {
                    getMainActivity().showPhoneInput();
                }
                AnalyticsHelper.onEvent(getMainActivity(), "EVENT_CLICK_ANCHOR_PAGE_BTN");
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates with no parent. The views are bound before initListeners, setupViewPager and
        // updateTabs(0) touch them, and updateTabs(0) styles the first page directly rather than
        // waiting on the page listener.
        View view = View.inflate(getActivity(), R.layout.fragment_main, null);
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        initListeners();
        setupViewPager();
        updateTabs(0);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The EventBus registration and the bindings are undone before super.onDestroyView(),
        // which in turn unregisters the network listener.
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends at most one request at a time: a resume while one is pending does nothing, and
        // nothing is sent unless ActivitiesFragment.shouldShow() is true.
        if (ActivitiesFragment.shouldShow() && activitiesConfigRequest == null) {
            activitiesConfigRequest = new TimestampSyncRequest();
            NetSceneQueue.getInstance().runScene(activitiesConfigRequest);
        }
    }

    /**
     * Delivered on the main thread because it changes the header view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(AnchorHolder eventData) {
        updatePortrait(eventData.getAnchor());
    }
}
