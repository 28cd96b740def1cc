/*
 * Gives each gift animation a full-screen FrameLayout that adds itself to a container, lets the
 * subclass start its effect, then removes itself once the subclass-defined duration has passed and
 * reports the end to a listener. The subclass hooks run in this order: init during construction,
 * onAttachToGroup on each show, and getDuration to time the removal. The removal runnable is the
 * only place that detaches the view in the normal flow, and it fires the end listener afterwards.
 */
package com.elvofen.speax.gifts.anim;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elvofen.speax.h.message.Anchor;
import com.elvofen.speax.h.message.Gift;

abstract public class BaseGiftAnimation extends FrameLayout {
    protected OnGiftAnimationEndListener endListener;

    /**
     * constructor
     */
    public BaseGiftAnimation(Context context) {
        super(context);
        // init runs inside the superclass constructor, so a subclass's own field initializers have
        // not been applied yet when it executes.
        init(context);
    }

    /**
     * bind data
     */
    public void bindGift(Anchor sender, Gift gift, int giftCount, int textResId) {
    }

    /**
     * initialize
     */
    abstract protected void init(Context context);

    /**
     * show the animation
     */
    public void show(ViewGroup group) {
        // A view can have only one parent, so it is detached from a different group first;
        // otherwise addView below would throw.
        if (getParent() != null && group != getParent()) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (getParent() == null) {
            group.addView(this, new
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // If this view has not been measured, the group is measured with its current size as
            // an upper bound, so children have sizes before onAttachToGroup starts animating them.
            if (getMeasuredHeight() == 0 || getMeasuredWidth() == 0) {
                int parentWidthSpec = MeasureSpec.makeMeasureSpec(group.getWidth(), MeasureSpec.AT_MOST);
                int parentHeightSpec = MeasureSpec.makeMeasureSpec(group.getHeight(), MeasureSpec.AT_MOST);
                group.measure(parentWidthSpec, parentHeightSpec);
            }
        }
        onAttachToGroup(group);
        // Calling show again restarts the timer rather than adding a second removal, because
        // removeAfterDelay cancels the pending one first.
        removeAfterDelay(getDuration());
    }

    /**
     * when the animation is attached to the parent view group
     */
    abstract protected void onAttachToGroup(ViewGroup group);

    /**
     * when returns true, user should wait until the animation is complete
     */
    protected boolean isBlocking() {
        // Non-blocking animations are started at once by the manager, whether or not another
        // animation is playing.
        return false;
    }

    /**
     * cancels remove runnable
     */
    protected void cancelRemoval() {
        removeCallbacks(removeRunnable);
    }

    /**
     * queue remove runnable
     */
    protected void removeAfterDelay(long delayMills) {
        // Cancelling first keeps at most one removal queued, so the end listener is not called
        // twice for one show.
        cancelRemoval();
        postDelayed(removeRunnable, delayMills);
    }

    private Runnable removeRunnable = new Runnable() {
        @Override
        public void run() {
// remove from parent
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(BaseGiftAnimation.this);
            }
            // The listener is told even when the view had already lost its parent, so a manager
            // waiting on it still gets released.
            if (endListener != null) {
                endListener.onGiftAnimationEnd(BaseGiftAnimation.this);
            }
        }
    };

    /**
     * @return the duration of the animation
     */
    abstract protected long getDuration();

    public void setOnGiftAnimationEndListener(OnGiftAnimationEndListener endListener) {
        this.endListener = endListener;
    }

    public interface OnGiftAnimationEndListener {
        void onGiftAnimationEnd(BaseGiftAnimation animation);
    }
}
