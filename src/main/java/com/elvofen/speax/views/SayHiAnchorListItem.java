/*
 * A single row for an anchor waiting to be called. It shows the anchor's portrait and unit price,
 * a progress wheel for the time left on that anchor's countdown, and a hidden menu with profile
 * and call actions. The owning list binds an AnchorCountdown with bindAnchor, calls updateProgress
 * on a timer, and calls reset before reusing the row. Portrait taps go to the registered
 * OnPortraitClickListener. The menu buttons open the user page, or start a call through
 * UserActions and show CallingFragment when the result code is zero.
 */
package com.elvofen.speax.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elvofen.speax.R;
import com.elvofen.speax.activities.main.BaseActivity;
import com.elvofen.speax.fragments.call.CallingFragment;
import com.elvofen.speax.fragments.user.UserFragment;
import com.elvofen.speax.h.message.Anchor;
import com.elvofen.speax.notification.AnalyticsHelper;
import com.elvofen.speax.notification.UserActions;
import com.elvofen.speax.protocol.CallModels;
import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.protocol.request.CallAnchorRequest;
import com.elvofen.speax.scene.response.CallResponsePacket;
import com.elvofen.speax.util.Clock;
import com.elvofen.speax.util.AppLog;

public class SayHiAnchorListItem extends FrameLayout {

    private OnPortraitClickListener portraitClickListener;

    @BindView(R.id.portrait_view)
    SimpleDraweeView portraitView;

    @BindView(R.id.hidden_menu_layout)
    LinearLayout hiddenMenuLayout;

    @BindView(R.id.portrait_progress_view_layout)
    FrameLayout portraitProgressViewLayout;

    @BindView(R.id.progress_view)
    SuperProgressWheel progressView;

    @BindView(R.id.price_view)
    TextView priceView;

    @BindView(R.id.play_say_hi_btn)
    ImageView playSayHiBtn;

    /**
     * Null until bindAnchor gets a value and again after reset; getProgress and the menu handlers
     * dereference it, so they need a bound anchor.
     */
    private AnchorCountdown anchor;

    /**
     * While true, getExpandedTime keeps adding the time since expandBaseTime on top of
     * accumulatedTime.
     */
    private boolean expanded = false;

    private boolean started = false;

    private OnExpandOrCollapseListener expandListener;

    /**
     * Milliseconds already counted as expanded; AnchorCountdown takes them off the elapsed time,
     * so the countdown does not advance while the row is expanded.
     */
    private long accumulatedTime;

    /**
     * Clock.now() reading taken when the current expanded stretch began; only read while expanded
     * is true.
     */
    private long expandBaseTime;

    public SayHiAnchorListItem(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_say_hi_anchor_list_item, this);
        ButterKnife.bind(this);
    }

    /**
     * Tells the listener first and then logs the analytics event, whether or not a listener is
     * set.
     */
    @OnClick(R.id.portrait_view)
    public void OnClickPortrait_view(View view) {
        if (portraitClickListener != null) {
            portraitClickListener.onPortraitClick(anchor, this);
        }
        AnalyticsHelper.onEvent(getContext(), "EVENT_CLICK_SAY_HI_ANCHOR_PORTRAIT");
    }

    public void updateProgress() {
        progressView.setProgress(getProgress());
    }

    /**
     * A null anchor is stored but leaves the old portrait and price on screen. The price is cast
     * to int before formatting, so any fraction is dropped.
     */
    public void bindAnchor(AnchorCountdown anchor) {
        this.anchor = anchor;
        if (this.anchor != null) {
            portraitView.setImageURI(anchor.anchor.portrait);
            priceView.setText(getResources().getString(R.string.price_text, (int) anchor.anchor.unitPrice));
        }
    }

    /**
     * Clears the anchor, the timing state and the expand listener so a recycled row carries
     * nothing from its previous anchor; the portrait click listener is kept.
     */
    public void reset() {
        anchor = null;
        accumulatedTime = 0;
        expandBaseTime = 0;
        expanded = false;
        started = false;
        expandListener = null;
    }

    /**
     * Example: accumulatedTime 3000, expanded, expandBaseTime 2000 ms ago gives 5000; when
     * collapsed only the 3000 is returned.
     */
    public long getExpandedTime() {
        if (expanded) {
            return accumulatedTime + Clock.now() - expandBaseTime;
        }
        return accumulatedTime;
    }

    /**
     * Throws NullPointerException when no anchor is bound, because it calls straight into the
     * anchor's countdown.
     */
    public int getProgress() {
        return anchor.getProgressPercent(getExpandedTime());
    }

    public AnchorCountdown getSayHiAnchor() {
        return anchor;
    }

    /**
     * Casts the context to BaseActivity without checking, so the row must live in one.
     */
    @OnClick(R.id.hidden_menu_anchor_profile)
    public void onClickAnchorProfileBtn(View v) {
        ((BaseActivity) getContext()).startFragment(null, UserFragment.newInstance(anchor.anchor.id), true);
    }

    @OnClick(R.id.hidden_menu_call_anchor)
    public void onClickCallAnchorBtn(final View view) {

        // The context is checked again in each callback before a progress dialog or fragment is
        // shown, because each one casts it to BaseActivity.
        if (getContext() instanceof BaseActivity) {
            UserActions.startCall((BaseActivity) getContext(), view, anchor.anchor.id, new UserActions.ActionCallback() {
                @Override
                public void onStart(RequestDispatcher requestDispatcher) {
                    if (getContext() instanceof BaseActivity) {
                        ((BaseActivity) getContext()).showProgress(getContext().getString(R.string.calling, "..."), false);
                    }
                }

                @Override
                public void onFinish(RequestDispatcher requestDispatcher) {
                    if (getContext() instanceof BaseActivity) {
                        ((BaseActivity) getContext()).dismissProgress();
                    }
                }

                @Override
                public void onSuccess(RequestDispatcher requestDispatcher) {
                    // Assumes the dispatcher handed back is a CallAnchorRequest carrying a
                    // CallResponsePacket; anything else throws ClassCastException.
                    CallModels.CallResponse model = ((CallResponsePacket) ((CallAnchorRequest) requestDispatcher).request.getResponse()).response;
                    // A response with no result does nothing. A non-zero code shows the server's
                    // message as a toast instead of opening the call screen.
                    if (model.hasResult()) {
                        if (model.getResult().getCode() == 0) {
                            AppLog.info("SayHiAnchorListItem onClickCallAnchorBtn call anchor id = %s, timeout = %s, callTime = %s", anchor.anchor.id, model.getTimeout(), model.getCallTime());
                            if (getContext() instanceof BaseActivity) {
                                ((BaseActivity) getContext()).showFragment(null, CallingFragment.newInstance(anchor.anchor.id, model.getTimeout(), model.getCallTime()), true);
                            }
                        }
                        else {
                            Toast.makeText(getContext(), model.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    public void setOnExpandOrCollapseListener(OnExpandOrCollapseListener listener) {
        expandListener = listener;
    }

    public void setOnProtraitClickListener(OnPortraitClickListener listener) {
        portraitClickListener = listener;
    }

    /**
     * The animated drawable is set before it is started, so getDrawable returns the animation.
     * When stopping, the running animation is stopped before the static voice icon replaces it.
     */
    public void setPlayedState(boolean played) {
        if (played) {
            playSayHiBtn.setImageResource(R.drawable.animation_say_hi_play);
            if (playSayHiBtn.getDrawable()!= null &&
                    playSayHiBtn.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable)playSayHiBtn.getDrawable()).start();
            }
        } else {
            if (playSayHiBtn.getDrawable()!= null &&
                    playSayHiBtn.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable)playSayHiBtn.getDrawable()).stop();
            }
            playSayHiBtn.setImageResource(R.drawable.a_ic_sayhi_voice);
        }
    }

    public interface OnExpandOrCollapseListener {

    }

    public interface OnPortraitClickListener {
        void onPortraitClick(AnchorCountdown anchor, SayHiAnchorListItem view);
    }


    /**
     * Countdown for one anchor; duration is in seconds, startTime and expandedTime in the
     * milliseconds Clock.now() returns.
     */
    public static class AnchorCountdown {
        /**
         * The countdown uses this anchor's id for equality and its fields for display.
         */
        public Anchor anchor;
        public long startTime;
        /**
         * Must be positive: getProgressPercent divides by it, and zero would throw
         * ArithmeticException.
         */
        public int duration;

        public AnchorCountdown (Anchor anchor, long startTime, int duration) {
            this.anchor = anchor;
            this.startTime = startTime;
            this.duration = duration;
        }

        /**
         * Example: duration 60, started 50000 ms ago, expandedTime 10000 gives 20; the result never
         * drops below 0.
         */
        public int getRemainingSeconds(long expandedTime) {
            long seconds = duration - (Clock.now() - startTime - expandedTime) / 1000;
            if (seconds< 0) {
                seconds = 0;
            }
            return (int)seconds;
        }

        /**
         * Integer math: 20 seconds left of 60 gives 2000 / 60 = 33. With 1 second left of 200, the
         * result is already 0.
         */
        public int getProgressPercent(long expandedTime) {
            return getRemainingSeconds(expandedTime) * 100/duration;
        }

        /**
         * Two countdowns are equal when their anchors share an id, whatever their start times, so
         * list lookups and removal go by anchor id.
         */
        @Override
        public boolean equals(Object o) {
            if (o == null || !(o instanceof AnchorCountdown) ||
                    ((AnchorCountdown) o).anchor == null) {
                return false;
            }
            return anchor.id == ((AnchorCountdown) o).anchor.id;
        }

        @Override
        public int hashCode() {
            // Hashes the same anchor id that equals compares, and 0 when there is no anchor.
            return anchor != null ? Long.valueOf(anchor.id).hashCode() : 0;
        }
    }
}
