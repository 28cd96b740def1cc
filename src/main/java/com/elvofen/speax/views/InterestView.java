/*
 * Shows a list of interests as a three-column grid of fixed-size tags with white text. The grid's
 * own list is read by the inner adapter; setInterestList refills that list in place and notifies
 * the adapter so the cells are redrawn. The grid ignores all touch input and measures itself tall
 * enough to show every row instead of scrolling.
 */
package com.elvofen.speax.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.elvofen.speax.R;
import com.elvofen.speax.common.ui.DisplayUtils;
import com.elvofen.speax.h.message.Interest;

import java.util.ArrayList;
import java.util.List;

public class InterestView extends GridView {

    /**
     * Shared with the adapter, so it is refilled in place rather than replaced; the adapter keeps
     * reading this same object.
     */
    private List<Interest> interests;

    private InterestAdapter adapter;

    public InterestView(Context context) {
        super(context);
        interests = new ArrayList<>();
        init(context);
    }

    public InterestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        interests = new ArrayList<>();
        init(context);
    }

    public InterestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        interests = new ArrayList<>();
        init(context);
    }

    private void init(Context context) {
        setNumColumns(3);
        setHorizontalSpacing(DisplayUtils.dpToPx(10.0F));
        setVerticalSpacing(DisplayUtils.dpToPx(10.0F));
        // The 70dp column width matches the fixed 70dp width each cell gets in getView.
        setColumnWidth(DisplayUtils.dpToPx(70.0F));
        setGravity(Gravity.RIGHT);
        adapter = new InterestAdapter();
        setAdapter(adapter);
        setFocusable(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false drops every touch event, so the grid never scrolls or reacts to taps;
        // touches fall through to its parent.
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming height limit is replaced with AT_MOST of Integer.MAX_VALUE >> 2, the
        // largest size a measure spec can hold, so the grid measures all rows and takes their full
        // height inside a scrolling parent.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setInterestList(List<Interest> list) {
        // The list is cleared and refilled rather than swapped, because the adapter holds no copy
        // of its own; a null list makes addAll throw after the old items are already gone.
        interests.clear();
        interests.addAll(list);
        adapter.notifyDataSetChanged();
    }

    class InterestAdapter extends BaseAdapter {

        public Interest getInterest(int i) {
            return interests.get(i);
        }

        @Override
        public int getCount() {
            return interests.size();
        }

        @Override
        public Object getItem(int position) {
            return getInterest(position);
        }

        @Override
        public long getItemId(int position) {
            return interests.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell keeps the styling it got when created, so only the text has to be
            // set on each call; the cast relies on every cell being a TextView made here.
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = new TextView(getContext());
                textView.setBackgroundResource(R.drawable.shape_interest_tag_bg);
                // Minimum and maximum are equal, so every tag is exactly 70 by 25 dp whatever its
                // text.
                textView.setMinWidth(DisplayUtils.dpToPx(70.0F));
                textView.setMinHeight(DisplayUtils.dpToPx(25.0F));
                textView.setMaxWidth(DisplayUtils.dpToPx(70.0F));
                textView.setMaxHeight(DisplayUtils.dpToPx(25.0F));
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(getResources().getColor(R.color.color_ffffff));
            }
            textView.setText(getInterest(position).name);
            return textView;
        }
    }
}
