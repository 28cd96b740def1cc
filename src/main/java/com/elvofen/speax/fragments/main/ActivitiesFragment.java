/*
 * Shows a popup carousel of promotions read from cached JSON config entry 0 and its "activities"
 * array. showIfAvailable turns the object and the array into strings in the fragment arguments,
 * and onCreate parses them back. onCreate also stamps the show time that shouldShow checks to
 * allow at most one showing per hour. The pager reuses page frames through the adapter's pool. A
 * row of dots follows the selected page through onPageSelected.
 */
package com.elvofen.speax.fragments.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elvofen.speax.R;
import com.elvofen.speax.activities.main.BaseActivity;
import com.elvofen.speax.activities.web.WebViewActivity;
import com.elvofen.speax.common.ui.DisplayUtils;
import com.elvofen.speax.h.cache.JsonCache;
import com.elvofen.speax.util.AppContext;
import com.elvofen.speax.util.AppLog;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitiesFragment extends PopWindowFragment implements ViewPager.OnPageChangeListener {
    @BindView(R.id.activities_view_pager)
    ViewPager activitiesViewPager;
    @BindView(R.id.nav_pointer_container)
    LinearLayout navPointerContainer;
    @BindView(R.id.more_activities_view)
    TextView moreActivitiesView;
    private JSONObject activitiesConfig;
    private JSONArray activitiesArray;
    private ActivitiesPagerAdapter pagerAdapter;

    /**
     * Returns without showing anything when the config is missing, has no "activities" key, fails
     * to parse or holds an empty array. It does not consult shouldShow, so callers combine the
     * two.
     */
    public static void showIfAvailable(BaseActivity activity) {
        JSONObject json = JsonCache.getInstance().getJson(0);
        if(json == null || !json.has("activities"))
            return;
        JSONArray activitiesArray = null;
        try {
            activitiesArray = json.getJSONArray("activities");
        } catch (JSONException e) {
            AppLog.errorException(e);
        }

        if (activitiesArray == null || activitiesArray.length() <= 0)
            return;

        ActivitiesFragment fragment = new ActivitiesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("activitiesJson", json.toString());
        bundle.putString("activitiesJsonArray", activitiesArray.toString());
        fragment.setArguments(bundle);
        activity.showFragment(null, fragment, true);
    }

    public static boolean shouldShow(){
        SharedPreferences preferences = AppContext.getSharedPreferences(Context.MODE_PRIVATE);
        long lastShowTime  = preferences.getLong("last_show_activities_time", 0);
        // 60 * 60 * 1000 is 3,600,000 ms, one hour; with no stored time the default 0 makes the
        // first check true.
        return (System.currentTimeMillis() - lastShowTime) >= 60 * 60 * 1000;
    }

    /**
     * Each dot is an 8dp square; all but the first get a 10dp left gap.
     */
    private void addNavPointers(int count) {
        for(int i = 0; i < count; i++) {
            View pointer = new View(getActivity());
            pointer.setBackgroundColor(getResources().getColor(R.color.color_33ffffff));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    DisplayUtils.dpToPx(8),
                    DisplayUtils.dpToPx(8));
            if(i != 0) {
                layoutParams.leftMargin = DisplayUtils.dpToPx(10);
            }

            navPointerContainer.addView(pointer, layoutParams);
        }
    }

    private void selectPointer(int position) {
        // The container's tag holds the last selected index, null before the first selection, so
        // the old dot can be dimmed before the new one is lit.
        if(navPointerContainer.getTag() != null) {
            int pos = (int)navPointerContainer.getTag();
            navPointerContainer.getChildAt(pos).setBackgroundColor(getResources().getColor(R.color.color_33ffffff));
        }
        navPointerContainer.setTag(position);
        navPointerContainer.getChildAt(position).setBackgroundColor(getResources().getColor(R.color.color_ccffffff));
    }

    @Override
    protected void registerListeners() {
    }

    @Override
    protected void unregisterListeners() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean isBackable() {
        return false;
    }

    public void initViews() {
        String allActivitiesTitle = "";
        if(this.activitiesConfig.has("allActivitiesTitle")) {
            try {
                 allActivitiesTitle = this.activitiesConfig.getString("allActivitiesTitle");
            } catch (JSONException e) {
                AppLog.errorException(e);
            }
        }
        // INVISIBLE rather than GONE keeps the row's layout space when no title is configured.
        moreActivitiesView.setVisibility(TextUtils.isEmpty(allActivitiesTitle) ? View.INVISIBLE : View.VISIBLE);
        moreActivitiesView.setText(allActivitiesTitle);
        // Aligns the link with the right edge of the centred 300dp page: on a 1080px screen where
        // 300dp is 900px, the margin is 90px.
        int rightMargin = (DisplayUtils.screenWidth - DisplayUtils.dpToPx(300)) / 2;
        ((LinearLayout.LayoutParams)moreActivitiesView.getLayoutParams()).rightMargin = rightMargin;
        pagerAdapter = new ActivitiesPagerAdapter();
        activitiesViewPager.setAdapter(pagerAdapter);
        activitiesViewPager.addOnPageChangeListener(this);
        // With a single page there is nothing to switch, so the dots are hidden as well.
        navPointerContainer.setVisibility(pagerAdapter.getCount() > 1 ? View.VISIBLE : View.INVISIBLE);
        // selectPointer reads child 0, so dots are only built and selected when there is at least
        // one page.
        if(pagerAdapter.getCount() > 0) {
            addNavPointers(pagerAdapter.getCount());
            selectPointer(0);
        }
    }

    @Override
    protected boolean shouldCloseOnBack() {
        return true;
    }

    @OnClick(R.id.more_activities_view)
    public void onClick() {
        String allActivitiesUrl = "";
        if(this.activitiesConfig.has("allActivitiesUrl")) {
            try {
                allActivitiesUrl = this.activitiesConfig.getString("allActivitiesUrl");
            } catch (JSONException e) {
                AppLog.errorException(e);
            }
        }
        // With no URL configured the click does nothing.
        if(!TextUtils.isEmpty(allActivitiesUrl))
            WebViewActivity.start(getMainActivity(), allActivitiesUrl, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Written as soon as the fragment is created, even if parsing below fails, so shouldShow
        // stays false for the next hour.
        AppContext.getSharedPreferences(Context.MODE_PRIVATE)
                .edit()
                .putLong("last_show_activities_time", System.currentTimeMillis())
                .apply();
        try {
            // A JSONException is only logged, leaving both fields null for initViews.
            activitiesConfig = new JSONObject(getArguments().getString("activitiesJson"));
            activitiesArray = new JSONArray(getArguments().getString("activitiesJsonArray"));
        } catch (JSONException e) {
            AppLog.errorException(e);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activities, container, false);
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Drops pooled frames so they are not reused after the view is gone; a new view starts
        // with an empty pool.
        pagerAdapter.clearRecycled();
        super.onDestroyView();
    }

    @Override
    public void onPageSelected(int position) {
        selectPointer(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Each page is a FrameLayout whose only child is a centred 300x400dp SimpleDraweeView.
     * destroyItem returns the frame to recycledViews and instantiateItem takes one back before
     * building a new one.
     */
    private class ActivitiesPagerAdapter extends PagerAdapter {

        private LinkedList<View> recycledViews = new LinkedList<>();
        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
           FrameLayout frameLayout = null;
            if(recycledViews.size() > 0) {
                frameLayout = (FrameLayout) recycledViews.removeFirst();
            }
            SimpleDraweeView activityImage;
            if(frameLayout == null) {
                activityImage = new SimpleDraweeView(getActivity());
                activityImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                activityImage.setLayoutParams(new FrameLayout.LayoutParams(
                        DisplayUtils.dpToPx(300), DisplayUtils.dpToPx(400), Gravity.CENTER
                ));
                activityImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebViewActivity.start(getMainActivity(), (String) v.getTag(), "");
                    }
                });
                frameLayout = new FrameLayout(getActivity());
                frameLayout.addView(activityImage);
            } else {
                // Recycled frames always hold the image as child 0, since only this method builds
                // them.
                activityImage = (SimpleDraweeView) frameLayout.getChildAt(0);
            }

            try {
                // A missing "image" key passes null, so no image is set from the config.
                activityImage.setImageURI(activitiesArray.getJSONObject(position).optString("image", null));
                // The click listener reads the page URL from this tag, so a reused image view
                // opens its current page.
                activityImage.setTag(activitiesArray.getJSONObject(position).getString("url"));
            } catch (JSONException e) {
                AppLog.errorException(e);
            }
            AppLog.debug("ActivitiesPagerAdapter add View frameLayout = %s", frameLayout);
            container.addView(frameLayout);
            return frameLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View)object;
            container.removeView(view);
            AppLog.debug("ActivitiesPagerAdapter remove View = %s", view);
            recycledViews.add(view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is the match.
            return view == object;
        }

        @Override
        public int getCount() {
            // Read live from the array, so the count equals the number of promotions parsed in
            // onCreate.
            return activitiesArray.length();
        }

        public void clearRecycled() {
            recycledViews.clear();
        }
    }
}
