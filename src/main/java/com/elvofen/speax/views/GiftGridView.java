/*
 * Shows the group gifts from the database in a four-column grid where one gift at a time can be
 * checked, with thin dividers drawn between cells. The adapter keeps its own list loaded from the
 * gift table. refreshGifts reloads that list through notifyDataSetChanged, and getSelectedGift
 * maps the grid's checked position back to it. Each cell is a GiftGridItemView, whose Checkable
 * state the grid's single choice mode drives.
 */
package com.elvofen.speax.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.elvofen.speax.R;
import com.elvofen.speax.common.ui.DisplayUtils;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.h.message.Gift;

import java.util.ArrayList;
import java.util.List;

public class GiftGridView extends GridView {

    private GiftAdapter adapter;

    private Paint dividerPaint;

    public GiftGridView(Context context) {
        super(context);
        initView(context);
    }

    public GiftGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GiftGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(21)
    public GiftGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        setNumColumns(4);
        setGravity(Gravity.CENTER);
        adapter = new GiftAdapter();
        setAdapter(adapter);
        // Single choice mode makes the grid track one checked position and call setChecked on the
        // cell views.
        setChoiceMode(CHOICE_MODE_SINGLE);

        dividerPaint = new Paint();
        dividerPaint.setStrokeWidth(DisplayUtils.dpToPx(0.5f));
        dividerPaint.setColor(getResources().getColor(R.color.color_1af0f0f0));
    }

    public void refreshGifts() {
        adapter.notifyDataSetChanged();
    }

    public Gift getSelectedGift() {
        // getCheckedItemPosition gives -1 when nothing is checked, and null is returned then. The
        // upper bound also covers a checked position beyond a list that shrank on reload.
        int position = getCheckedItemPosition();
        if (position >= 0 && position < adapter.getCount()) {
            return adapter.getGift(position);
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each child gets a line on its right edge unless it is in the last column, and one on its
        // top edge unless it is in the first row. With four columns, child 5 gets both lines,
        // child 7 only the top one, and child 3 none.
        for (int index = 0; index < this.getChildCount(); index++) {
            View cellView = this.getChildAt(index);
            if (index % this.getNumColumns() != this.getNumColumns() - 1) {
                canvas.drawLine(cellView.getX() + cellView.getWidth(), cellView.getY(), cellView.getX() + cellView.getWidth(), cellView.getY() + cellView.getHeight(), dividerPaint);
            }
            if (index >= this.getNumColumns()) {
                canvas.drawLine(cellView.getX(), cellView.getY(), cellView.getX() + cellView.getWidth(), cellView.getY(), dividerPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The top two bits of a MeasureSpec hold the mode, so the size is shifted right by two to
        // stay in range. With AT_MOST and this large limit, the grid measures to the height of all
        // its rows instead of scrolling within a smaller height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    private class GiftAdapter extends BaseAdapter {
        private List<Gift> gifts;

        public GiftAdapter() {
            gifts = new ArrayList<>();
            gifts.addAll(DatabaseManager.getInstance().getGiftTable().findGroupGifts());
        }

        public Gift getGift(int position) {
            return gifts.get(position);
        }

        @Override
        public int getCount() {
            return gifts.size();
        }

        @Override
        public Object getItem(int position) {
            return getGift(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are the gifts' own ids rather than positions.
            return getGift(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GiftGridItemView giftItemView = (GiftGridItemView) convertView;
            if (convertView == null) {
                giftItemView = new GiftGridItemView(getContext());
            }
            Gift gift = getGift(position);
            giftItemView.bindGift(gift);
            return giftItemView;
        }

        /**
         * Reloads the gifts from the gift table each time before the grid updates; refreshGifts
         * relies on this.
         */
        @Override
        public void notifyDataSetChanged() {
            gifts.clear();
            gifts.addAll(DatabaseManager.getInstance().getGiftTable().findGroupGifts());
            super.notifyDataSetChanged();
        }
    }
}
