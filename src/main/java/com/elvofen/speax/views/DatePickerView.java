/*
 * Shows a three-wheel date picker. Its year, month and day ListViews each snap a row into the
 * middle when scrolling stops, and that row becomes the chosen date. Years run from 1900 to the
 * current year, and once the current year and month are chosen, the month and day wheels stop at
 * today. A selection updates the value field, its index and the adapter highlight; choosing a year
 * or month also rebuilds the wheels below it before notifyDatePicked reports the date. Snapping
 * relies on two view tags per list: tag_first marks a drag or fling not yet snapped, and
 * tag_second holds the idle re-check posted after a snap scroll.
 */
package com.elvofen.speax.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvofen.speax.R;
import com.elvofen.speax.util.AppLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DatePickerView extends FrameLayout implements AbsListView.OnScrollListener {

    public interface OnDatePickedListener {
        void onDatePicked(int year, int month, int day);
    }

    /**
     * Chosen date with a 1-based month, unlike Calendar's 0-based MONTH. updateMonthList and
     * updateDayList lower month and day when their lists shrink.
     */
    private int year, month, day;

    /**
     * Offsets of year, month and day inside years, months and days, or -1 when the value lies
     * outside its list.
     */
    private int yearIndex = -1, monthIndex = -1, dayIndex = -1;
    /**
     * Backing value lists. Each adapter copies its list, so after a change setItems must be called
     * before the wheel shows it.
     */
    private List<Integer> years = new ArrayList<>();
    private List<Integer> months = new ArrayList<>();
    private List<Integer> days = new ArrayList<>();

    private ListView yearList, monthList, dayList;
    private DateWheelAdapter yearAdapter, monthAdapter, dayAdapter;

    private OnDatePickedListener datePickedListener;

    public DatePickerView(Context context) {
        this(context, null);
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the three wheel lists that initLists finds by id, so it must run before
        // initLists.
        inflate(context, R.layout.view_date_picker, this);
        year = 1990;
        month = 1;
        day = 1;
        // The lists are filled before initLists because the adapters copy them when created. Year
        // 1990 gives yearIndex 90, and updateDayList sets dayIndex as well.
        yearIndex = fillList(years, 1900, Calendar.getInstance().get(Calendar.YEAR), year);
        monthIndex = fillList(months, 1, 12, month);
        updateDayList(year, month);
        initLists();
        notifyDatePicked();
    }

    /**
     * Refills list with start to end inclusive and returns the offset of select, or -1 when select
     * is out of range; start 1, end 12, select 8 returns 7. If end is below start, the list is
     * left empty and -1 is returned.
     */
    private int fillList(List<Integer> list, int start, int end, int select) {
        int index = -1;
        list.clear();
        for (int i = start; i <= end; i++) {
            list.add(i);
            if (select == i) {
                index = i - start;
            }
        }
        return index;
    }

    private void initLists() {
        yearList = findViewById(R.id.date_picker_year_list);
        monthList = findViewById(R.id.date_picker_month_list);
        dayList = findViewById(R.id.date_picker_day_list);

        yearList.setSmoothScrollbarEnabled(true);
        monthList.setSmoothScrollbarEnabled(true);
        dayList.setSmoothScrollbarEnabled(true);

        yearAdapter = new DateWheelAdapter(years, year);
        yearList.setAdapter(yearAdapter);
        monthAdapter = new DateWheelAdapter(months, month);
        monthList.setAdapter(monthAdapter);
        dayAdapter = new DateWheelAdapter(days, day);
        dayList.setAdapter(dayAdapter);

        yearList.setOnScrollListener(this);
        monthList.setOnScrollListener(this);
        dayList.setOnScrollListener(this);

        // setSelection puts the given position at the top. Because the adapter has two blank rows
        // first, the value at that index lands in the middle row.
        if (yearIndex >= 0) {
            yearList.setSelection(yearIndex);
        }
        if (monthIndex >= 0) {
            monthList.setSelection(monthIndex);
        }
        if (dayIndex >= 0) {
            dayList.setSelection(dayIndex);
        }
    }

    /**
     * index already excludes the padding rows. The month list is rebuilt before the day list
     * because rebuilding may lower month, and the day range depends on the final month.
     */
    private void selectYear(int index) {
        yearIndex = index;
        year = years.get(index);
        yearList.setSelection(yearIndex);
        yearAdapter.setSelectedValue(year);
        updateMonthList();
        updateDayAdapter();
    }

    /**
     * A month change only affects the day range, so the year wheel is left alone.
     */
    private void selectMonth(int index) {
        monthIndex = index;
        month = months.get(index);
        monthList.setSelection(monthIndex);
        monthAdapter.setSelectedValue(month);
        updateDayAdapter();
    }

    /**
     * The day does not change any other wheel's range, so only its own wheel is updated.
     */
    private void selectDay(int index) {
        dayIndex = index;
        day = days.get(dayIndex);
        dayList.setSelection(dayIndex);
        dayAdapter.setSelectedValue(day);
    }

    /**
     * In the current year, months stop at today's month. If today is in May, the list holds 1 to 5
     * and a month of 9 becomes 5; any other year gets all twelve.
     */
    private void updateMonthList() {
        Calendar calendar = Calendar.getInstance();
        if (calendar.get(Calendar.YEAR) == year) {
            int end = calendar.get(Calendar.MONTH) + 1;
            if (month > end) {
                month = end;
            }
            monthIndex = fillList(months, 1, end, month);
        } else {
            monthIndex = fillList(months, 1, 12, month);
        }
        monthAdapter.setItems(months);
        monthList.setSelection(monthIndex);
        monthAdapter.setSelectedValue(month);
    }

    /**
     * The parameters shadow the fields, but the clamp writes the day field. Setting the first of
     * the month, with month made 0-based, lets getActualMaximum give the month's length: 28 for
     * February 2023, so a day of 31 drops to 28.
     */
    private void updateDayList(int year, int month) {
        Calendar current = Calendar.getInstance();
        int currentYear = current.get(Calendar.YEAR), currentMonth = current.get(Calendar.MONTH) + 1, currentDay = current
                .get(Calendar.DATE);
        current.clear();
        current.set(year, month - 1, 1);
        int maxDay = current.getActualMaximum(Calendar.DAY_OF_MONTH), minDay = current.getActualMinimum(Calendar.DAY_OF_MONTH);
        // In the current month, the list ends at today instead of the month's last day.
        if (currentYear == year && currentMonth == month) {
            if (day > currentDay) {
                day = currentDay;
            }
            dayIndex = fillList(days, minDay, currentDay, day);
        } else {
            if (day > maxDay) {
                day = maxDay;
            }
            dayIndex = fillList(days, minDay, maxDay, day);
        }
    }

    /**
     * Recomputes days for the chosen year and month, then shows them and scrolls so the possibly
     * lowered day sits in the middle.
     */
    private void updateDayAdapter() {
        updateDayList(year, month);
        dayAdapter.setItems(days);
        dayList.setSelection(dayIndex);
        dayAdapter.setSelectedValue(day);
    }

    private void notifyDatePicked() {
        if (datePickedListener != null) {
            datePickedListener.onDatePicked(year, month, day);
        }
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    /**
     * Returns 10:00:00.000 on the chosen date in the default time zone; clear() zeroes the fields
     * that set does not touch.
     */
    public long getTimeInMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, 10, 0, 0);
        return calendar.getTimeInMillis();
    }

    public int getYear() {
        return year;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, int scrollState) {
        // Cancels the idle re-check still pending from an earlier snap, so only the latest state
        // is acted on.
        Object o = view.getTag(R.id.tag_second);
        if (o != null && o instanceof Runnable) {
            removeCallbacks((Runnable) o);
        }
        if (view.getChildCount() > 0) {
            AppLog.error("DatePickerView.onScrollStateChanged scrollState = %s", scrollState);
            // Marks the list as moved by the user, which allows one snap once it goes idle.
            if (scrollState == SCROLL_STATE_TOUCH_SCROLL || scrollState == SCROLL_STATE_FLING) {
                view.setTag(R.id.tag_first, true);
                for (int i = 0; i < 5; i++) {
                    final TextView textView = (TextView) view.getChildAt(i);
                    textView.setText(textView.getText().toString());
                }
            } else if (scrollState == SCROLL_STATE_IDLE) {
                // lastChildY is filled only when the final padding row is visible; otherwise it
                // stays 0.
                final TextView firstText = (TextView) view.getChildAt(0);
                final TextView lastText = (TextView) view.getChildAt(view.getChildCount() - 1);
                final int[] firstChildY = new int[2];
                final int[] listViewY = new int[2];
                final int[] lastChildY = new int[2];
                firstText.getLocationInWindow(firstChildY);
                view.getLocationInWindow(listViewY);
                if (view.getLastVisiblePosition() == view.getAdapter().getCount() - 1) {
                    lastText.getLocationInWindow(lastChildY);
                }
                final int halfHeight = firstText.getHeight() / 2;
                // value is how many pixels of the first visible row sit above the list's top: 0
                // when the rows are aligned, up to a full row height.
                final int value = listViewY[1] - firstChildY[1];
                final boolean tag = view.getTag(R.id.tag_first) == null ? false : (boolean) view.getTag(R.id.tag_first);
                AppLog.error(
                        "DatePickerView.onScrollStateChanged tag = %s, firstText = %s, lastText = %s, firstChildY = %s, listViewY = %s, " +
                                "lastChildY = %s, view.height = %s, value = %s, height = %s",
                        tag, firstText.getText(), lastText.getText(), firstChildY[1], listViewY[1], lastChildY[1], view
                                .getHeight(),
                        value, halfHeight);
                // With 40 px rows, value 25 is past half a row, so the wheel moves forward 15 px.
                // Value 8 reaches the last branch and scrolls back 8 px. Each snap uses its
                // distance in pixels as its duration in milliseconds.
                if (value > halfHeight || value == 0) {
                    // No forward snap when the first row is already fully hidden or the last row
                    // rests at the bottom; those cases go to selection instead.
                    if (value > halfHeight && value != firstText.getHeight() && lastChildY[1] != listViewY[1] + view.getHeight() - firstText
                            .getHeight()) {
                        if (tag) {
                            // The forward distance is the rest of the row, shortened to diff when
                            // the last row is nearer the bottom than that.
                            int scroll = firstText.getHeight() - value;
                            int diff = lastChildY[1] - (listViewY[1] + view.getHeight() - firstText.getHeight());
                            if ((diff > 0) && (diff < scroll)) {
                                scroll = diff;
                            }
                            AppLog.error("DatePickerView.onScrollStateChanged scroll = %s", scroll);
                            scrollLater(view, scroll, scroll);
                            // Clearing the flag lets the re-check after this snap select a row
                            // instead of snapping again.
                            view.setTag(R.id.tag_first, false);
                        }
                    } else {
                        view.setTag(R.id.tag_first, false);
                        // rows are aligned: pick the row in the middle of the wheel, or none if not settled
                        final int selectedIndex;
                        if (value == 0) {
                            // Aligned rows: the middle row is two below the first visible one.
                            // First visible position 3 gives position 5, which is item 3.
                            selectedIndex = view.getFirstVisiblePosition() + 2;
                        } else if (value == firstText.getHeight() || lastChildY[1] >= listViewY[1] + view.getHeight() - firstText
                                .getHeight()) {
                            // First row fully hidden, or the list pressed to its end: the middle
                            // row is one further down.
                            selectedIndex = view.getFirstVisiblePosition() + 3;
                        } else {
                            selectedIndex = -1;
                        }
                        if (selectedIndex >= 0) {
                            // the adapter pads the list with two blank rows at the top
                            if (view == yearList) {
                                selectYear(selectedIndex - 2);
                            } else if (view == monthList) {
                                selectMonth(selectedIndex - 2);
                            } else if (view == dayList) {
                                selectDay(selectedIndex - 2);
                            }
                            // Listeners hear the date only after a row settles, not while
                            // scrolling.
                            notifyDatePicked();
                        }
                    }
                } else if (tag) {
                    AppLog.error("DatePickerView.onScrollStateChanged scroll = %s", -value);
                    // Scrolls back by value pixels so the partly hidden first row shows whole.
                    scrollLater(view, -value, value);
                    view.setTag(R.id.tag_first, false);
                }
            }
        }
    }

    public void setOnDatePickedListener(OnDatePickedListener listener) {
        datePickedListener = listener;
    }

    /**
     * Reads the date in the default time zone and rebuilds the years up to the current year.
     * Months are then rebuilt before days, so a lowered month carries into the day range. A year
     * outside that range leaves yearIndex at -1.
     */
    public void setTimeInMillis(long milliseconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(milliseconds);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DATE);
        yearIndex = fillList(years, 1900, Calendar.getInstance().get(Calendar.YEAR), year);
        yearAdapter.setItems(years);
        yearList.setSelection(yearIndex);
        yearAdapter.setSelectedValue(year);
        if (yearIndex >= 0) {
            yearList.setSelection(yearIndex);
        }
        updateMonthList();
        updateDayAdapter();
        notifyDatePicked();
    }

    /**
     * The snap runs later through post on the view's thread rather than inside the scroll
     * callback.
     */
    private void scrollLater(AbsListView view, int value, int duration) {
        post(new ScrollRunnable(view, value, duration));
    }


    /**
     * Performs one snap scroll, then posts a simulated idle event 100 ms after the scroll's
     * duration, so the wheel is checked again once the snap has settled.
     */
    private class ScrollRunnable implements Runnable {
        private AbsListView view;
        private int distance, duration;

        public ScrollRunnable(AbsListView view, int distance, int duration) {
            this.view = view;
            this.distance = distance;
            this.duration = duration;
        }

        @Override
        public void run() {
            view.smoothScrollBy(distance, duration);
            Runnable next = new Runnable() {
                @Override
                public void run() {
                    onScrollStateChanged(view, SCROLL_STATE_IDLE);
                }
            };
            // Kept on the view so a newer scroll state can remove it before it fires.
            view.setTag(R.id.tag_second, next);
            postDelayed(next, 100 + duration);
        }
    }


    /**
     * Shows a wheel's values as two-digit text with the selected value highlighted. Two blank rows
     * sit at each end so the first and last values can reach the middle row.
     */
    private class DateWheelAdapter extends BaseAdapter {

        private List<Integer> items = new ArrayList<>();
        private Object selectedValue;
        private String suffix;

        public DateWheelAdapter(List<Integer> items, Object selectedValue) {
            this(items, "", selectedValue);
        }

        public DateWheelAdapter(List<Integer> items, String suffix, Object selectedValue) {
            this.items.addAll(items);
            this.suffix = suffix;
            this.selectedValue = selectedValue;
        }

        public void setSelectedValue(Object selectedValue) {
            this.selectedValue = selectedValue;
            notifyDataSetChanged();
        }

        public void setItems(List<Integer> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Twelve months give 16 positions, with values at positions 2 to 13.
            return items.size() + 4;
        }

        @Override
        public Object getItem(int position) {
            // -2 marks a padding row; getView draws any negative item as a small blank row.
            if (position == 0 || position == 1 || position == 2 + items.size() || position == 3 + items.size()) {
                return -2;
            }
            return items.get(position - 2);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView;
            if (convertView != null) {
                textView = (TextView) convertView;
            } else {
                textView = (TextView) inflate(getContext(), R.layout.view_date_pick_list_item, null);
            }
            Integer value = (Integer) getItem(position);
            if (value != null && value >= 0) {
                // Compared with equals against an Integer value; bold is undone for other values,
                // so recycled rows do not stay bold.
                if (value.equals(selectedValue)) {
                    textView.setTextColor(getContext().getResources().getColor(R.color.color_d3ab66));
                    textView.setTextSize(18);
                    textView.getPaint().setFakeBoldText(true);
                } else {
                    textView.setTextColor(getContext().getResources().getColor(R.color.color_646464));
                    textView.setTextSize(16);
                    textView.getPaint().setFakeBoldText(false);
                }
                // %02d pads single digits, so 3 shows as 03. suffix is empty unless passed to the
                // three-argument constructor.
                textView.setText(String.format("%02d", value) + suffix);
            } else {
                textView.setTextColor(getContext().getResources().getColor(R.color.color_646464));
                textView.setTextSize(10);
                textView.getPaint().setFakeBoldText(false);
                textView.setText(" ");
            }
            return textView;
        }

    }
}
