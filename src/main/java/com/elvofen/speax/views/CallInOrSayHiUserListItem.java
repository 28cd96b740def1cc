/*
 * A list row showing an incoming user: portrait, grade icon, name, gender icon and love count,
 * beside a countdown progress wheel and an option button. The nested CallInOrSayHiUser holds the
 * receive time and timeout and drives a once-a-second ticker on the main handler. Each tick sends
 * onProgress, then onTimeout, to whichever row is currently its listener. bind attaches a row and
 * restarts the ticker. Subclasses supply the button's icons and texts; the base versions return 0
 * and null. Clicks are forwarded to an OnChildViewClickListener.
 */
package com.elvofen.speax.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elvofen.speax.R;
import com.elvofen.speax.h.message.Anchor;
import com.elvofen.speax.util.AppContext;
import com.elvofen.speax.util.Clock;
import com.elvofen.speax.util.AppLog;
import com.elvofen.speax.common.ui.DisplayUtils;

import java.util.Comparator;

public class CallInOrSayHiUserListItem extends RelativeLayout implements CallInOrSayHiUserListener {
    /**
     * Receives the row's clicks together with the user it shows.
     */
    public interface OnChildViewClickListener {
        void onAnswerClicked(final CallInOrSayHiUser user);

        void onDeleteClicked(final CallInOrSayHiUser user);

        void onPortraitClick(final CallInOrSayHiUser user);
    }

    @BindView(R.id.portrait_view)
    SimpleDraweeView portraitView;
    @BindView(R.id.grade_icon_view)
    SimpleDraweeView gradeIconView;
    @BindView(R.id.name_view)
    TextView nameView;
    @BindView(R.id.gener_view)
    ImageView generView;
    @BindView(R.id.loves_view)
    TextView lovesView;
    @BindView(R.id.option_btn)
    IconButton optionBtn;
    @BindView(R.id.progress_view)
    SuperProgressWheel progressView;

    protected CallInOrSayHiUser user;
    protected OnChildViewClickListener listener;

    public CallInOrSayHiUserListItem(Context context) {
        super(context);
        init(context);
    }

    /**
     * Subclass hook for the button icon while counting down; 0 by default.
     */
    protected int getProgressIcon() {
        return 0;
    }

    protected void init(Context context) {
        inflate(context, R.layout.view_call_in_user_list_item, this);
        ButterKnife.bind(this);
        // 86 dp converted to pixels for the current display.
        setMinimumHeight(DisplayUtils.dpToPx(86.0F));
    }

    public void bind(CallInOrSayHiUser user) {
        // A recycled row lets go of the user it showed before, whose ticks no longer reach it.
        if (this.user != null && this.user.listener == this) {
            this.user.listener = null;
        }
        this.user = user;
        // The listener is set before start so that the immediate first tick already updates this
        // row.
        user.listener = this;
        portraitView.setImageURI(user.user.portrait);
        gradeIconView.setImageURI(user.user.gradeIcon);
        nameView.setText(user.user.nickname);
        generView.setImageResource(user.user.female ? R.mipmap.a_ic_data_girl : R.mipmap.a_ic_data_boy);
        lovesView.setText(getResources().getString(R.string.loves, user.love));
        // Cancels any pending tick and runs one at once, so the progress shows without waiting a
        // second.
        user.start();
    }

    protected String getProgressText() {
        return null;
    }

    /**
     * Called on each tick with progress; it updates the countdown display.
     */
    @Override
    public void onProgress(CallInOrSayHiUser user) {
        int progress = user.getProgressPercent();
        AppLog.debug("CallInUserListItem progress = %s, callInOrSayHiUser = %s", progress, user);
        progressView.setProgress(progress);
        optionBtn.setButtonIcon(getProgressIcon());
        optionBtn.setButtonText(getProgressText());
    }

    protected int getTimeoutIcon() {
        return 0;
    }

    @Override
    public void onTimeout(CallInOrSayHiUser user) {
        AppLog.debug("CallInUserListItem progress = %s, callInOrSayHiUser = %s", 0, user);
        progressView.setProgress(0);
        optionBtn.setButtonIcon(getTimeoutIcon());
        optionBtn.setButtonText(getTimeoutText());
        // Subclass hook called after the timeout display is applied; empty here.
        onTimeoutEnd();
    }

    protected String getTimeoutText() {
        return null;
    }

    protected void onTimeoutEnd() {

    }

    @OnClick({R.id.portrait_view, R.id.option_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.option_btn:
                if (listener != null) {
                    // Progress above zero means the countdown is still running, so the button
                    // answers; otherwise it deletes the row.
                    if (progressView.getProgress() > 0) {
                        listener.onAnswerClicked(user);
                    } else {
                        listener.onDeleteClicked(user);
                    }
                }
                // After either action, the user's listener, which is this row once bound, gets
                // onTimeout and switches to the timeout icon and text.
                user.notifyTimeout();
                break;
            case R.id.portrait_view:
                if (listener != null) {
                    listener.onPortraitClick(user);
                }
                break;
            default:
                break;
        }
    }

    public void setOnChildViewClickListener(OnChildViewClickListener listener) {
        this.listener = listener;
    }

    /**
     * One incoming user with its countdown state. Two instances are equal when their users share
     * an id.
     */
    public static class CallInOrSayHiUser {
        public Anchor user;
        /**
         * In milliseconds on the same clock as Clock.now.
         */
        public long receiveTime;
        /**
         * Countdown length in seconds. It must be above zero because getProgressPercent divides by
         * it.
         */
        public int timeOut;
        public int love;
        /**
         * At most one row receives the ticks. It is null until bound, and ticks then notify no
         * one.
         */
        public CallInOrSayHiUserListener listener;

        public CallInOrSayHiUser(Anchor user, long receiveTime, int love, int timeOut) {
            this.user = user;
            this.receiveTime = receiveTime;
            this.love = love;
            this.timeOut = timeOut;
            // The ticker field is initialised before this body runs, so start can already use it;
            // counting begins before any row binds.
            start();
        }

        // Reports progress once a second until the countdown runs out
        protected Runnable ticker = new Runnable() {

            @Override
            public void run() {
                // Once the remaining time reaches zero, no further tick is posted and onTimeout
                // fires once from here.
                if (isCounting() && getRemainingSeconds() > 0) {
                    notifyProgress();
                    AppContext.mainHandler.postDelayed(this, 1000L);
                } else {
                    notifyTimeout();
                }
            }
        };

        public void notifyProgress() {
            if (listener != null) {
                listener.onProgress(this);
            }
        }

        public void notifyTimeout() {
            if (listener != null) {
                listener.onTimeout(this);
            }
        }

        /**
         * Always true here. An override returning false ends the countdown with a timeout on the
         * next tick.
         */
        public boolean isCounting() {
            return true;
        }

        public static Comparator<CallInOrSayHiUser> loveComparator = new Comparator<CallInOrSayHiUser>() {

            public int compareLove(CallInOrSayHiUser lhs,
                                   CallInOrSayHiUser rhs) {
                // Ascending by love: a negative result puts lhs first.
                return lhs.love - rhs.love;
            }

            @Override
            public int compare(CallInOrSayHiUser lhs, CallInOrSayHiUser rhs) {
                return compareLove(lhs, rhs);
            }
        };

        public void start() {
            // Removing pending ticks first keeps repeated start calls, such as one per bind, from
            // running two chains at once.
            AppContext.mainHandler.removeCallbacks(ticker);
            ticker.run();
        }

        public int getRemainingSeconds() {
            // timeOut is in seconds, Clock.now and receiveTime in milliseconds; e.g. timeOut 30,
            // elapsed 12000 ms gives 18.
            long seconds = timeOut - (Clock.now() - receiveTime) / 1000;
            // Clamped so that a countdown past its deadline reads 0 instead of negative.
            if (seconds < 0) {
                seconds = 0;
            }
            return (int) seconds;
        }

        public int getProgressPercent() {
            // Integer arithmetic; for example, 18 seconds left of 30 gives 1800 / 30 = 60.
            return 100 * getRemainingSeconds() / timeOut;
        }

        @Override
        public boolean equals(Object o) {
            // A candidate whose user is null is never equal.
            if (o == null || !(o instanceof CallInOrSayHiUser) || ((CallInOrSayHiUser) o).user == null)
                return false;
            return user.id == ((CallInOrSayHiUser) o).user.id;
        }

        @Override
        public int hashCode() {
            // Hashed from the same id that equals compares, so equal users land in the same
            // bucket.
            return Long.valueOf(user.id).hashCode();
        }

        @Override
        public String toString() {
            return "CallInOrSayHiUser [user.id=" + user.id
                    + ", receiveTime = " + receiveTime + ", love = " + love
                    + ", timeOut = " + timeOut + "]";
        }
    }
}
