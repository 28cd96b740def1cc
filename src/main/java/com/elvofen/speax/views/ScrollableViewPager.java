/*
 * A ViewPager whose touch paging is off until setCanScroll(true) is called.
 */
package com.elvofen.speax.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ScrollableViewPager extends ViewPager {

    /**
     * Defaults to false. Both touch overrides check it: returning false from onInterceptTouchEvent
     * leaves gestures to the pages, and returning false from onTouchEvent drops them.
     */
    private boolean canScroll;

    public ScrollableViewPager(Context context) {
        super(context);
    }

    public ScrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canScroll ? super.onInterceptTouchEvent(ev): false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll ? super.onTouchEvent(ev): false;
    }

    public void setCanScroll(boolean enabled) {
        canScroll = enabled;
    }

}
