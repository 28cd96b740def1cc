/*
 * A vertical list that shows at most three anchor countdowns at once. The anchors field holds
 * every queued anchor, and updateItems binds the first three to child rows, reusing rows from a
 * recycle pool. While any row is shown, refreshTask redraws progress every second. Rows that reach
 * zero slide out, and half a second later their anchors leave the queue and the rows are rebuilt,
 * which pulls the next queued anchor into view. Tapping a portrait plays the anchor's voice
 * signature through one shared SpeaxAudioPlayer and opens a user popup.
 */
package com.elvofen.speax.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.elvofen.speax.R;
import com.elvofen.speax.activities.main.BaseActivity;
import com.elvofen.speax.audio.SpeaxAudioPlayer;
import com.elvofen.speax.fragments.user.UserPopupFragment;
import com.elvofen.speax.util.AppContext;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SayHiAnchorsView extends LinearLayout implements SpeaxAudioPlayer.StateListener,
        SayHiAnchorListItem.OnExpandOrCollapseListener,
        SayHiAnchorListItem.OnPortraitClickListener {

    private SpeaxAudioPlayer audioPlayer;

    /**
     * Every queued anchor in arrival order; only the first three have rows. Entries are unique by
     * anchor id through AnchorCountdown.equals.
     */
    private List<SayHiAnchorListItem.AnchorCountdown> anchors = new ArrayList<>();

    private SayHiAnchorListItem selectedItem;
    /**
     * Rows removed from the layout, already reset, waiting to be reused before any new row is
     * inflated.
     */
    private LinkedList<SayHiAnchorListItem> recycledItems = new LinkedList<>();

    /**
     * Re-posts itself every 1000 ms until stopRefresh() removes it, as when the view leaves its
     * window; coming back starts it again.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refreshProgress();
            AppContext.mainHandler.postDelayed(this, 1000);
        }
    };

    public SayHiAnchorsView(Context context) {
        super(context);
        init(context);
    }

    public SayHiAnchorsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SayHiAnchorsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        audioPlayer = new SpeaxAudioPlayer();
        audioPlayer.setListener(this);
    }

    /**
     * The row is only set to GONE when the animation ends; removing it from the layout is left to
     * the delayed rebuild in refreshProgress.
     */
    private void fadeOutAndHide(final SayHiAnchorListItem item) {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_left);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                item.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        item.startAnimation(animation);
    }

    /**
     * Runs one refresh right away and, through the task's own re-post, starts the one-second loop.
     */
    private void startRefresh() {
        refreshTask.run();
    }

    private void stopRefresh() {
        AppContext.mainHandler.removeCallbacks(refreshTask);
    }

    /**
     * Child i always shows anchors[i]. Missing children come from the pool or are created new, and
     * only those get listeners and are added. Children past the visible count are reset and
     * pooled.
     */
    private void updateItems() {
        int size = anchors.size() > 3 ? 3 : anchors.size();
        for(int i = 0; i < size; i++) {
            SayHiAnchorListItem child = (SayHiAnchorListItem) getChildAt(i);
            boolean existChild = true;
            if (child == null) {
                existChild = false;
                child = recycledItems.poll();
            }
            if (child == null) {
                child = new SayHiAnchorListItem(getContext());
            }
            child.bindAnchor(anchors.get(i));
            // A row hidden when its anchor expired shows again for the anchor it now holds.
            child.setVisibility(VISIBLE);
            if (!existChild) {
                child.setOnExpandOrCollapseListener(this);
                child.setOnProtraitClickListener(this);
                addView(child);
            }
        }
        // 移除一些子项
        for (int i = getChildCount() - 1; i >= size; i-- ) {
            SayHiAnchorListItem child = (SayHiAnchorListItem) getChildAt(i);
            child.reset();
            removeViewAt(i);
            recycledItems.add(child);
        }
        // Stopping before starting keeps a single pending refresh chain; without it, each rebuild
        // would add another one-second loop.
        stopRefresh();
        if (getChildCount() > 0) {
            startRefresh();
        }
    }

    private void refreshProgress() {
        // Holds AnchorCountdown objects, removed later from anchors by id equality.
        final List removedItems = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            SayHiAnchorListItem child = (SayHiAnchorListItem) getChildAt(i);
            SayHiAnchorListItem.AnchorCountdown anchor = child.getSayHiAnchor();
            if (anchor != null) {
                child.updateProgress();
                // Progress is a whole percentage, so a row can expire with a second or so still on
                // the clock.
                if (child.getProgress() <= 0) {
                    removedItems.add(anchor);
                    fadeOutAndHide(child);
                }
            }
        }
        if (removedItems.size() > 0) {
            // 500ms后移除已过期的主播
            AppContext.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    anchors.removeAll(removedItems);
                    updateItems();
                }
            }, 500);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebinding on attach also restarts the refresh loop that onDetachedFromWindow stops.
        updateItems();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRefresh();
        super.onDetachedFromWindow();
    }

    public void stopAudio() {
        // Calls stop() on the player whenever it is not idle, before a new source is loaded.
        if (audioPlayer.getState() != SpeaxAudioPlayer.PS_IDLE) {
            audioPlayer.stop();
        }
    }

    @Override
    public void onStateChanged(int state) {
        if (selectedItem != null) {
            if (state == SpeaxAudioPlayer.PS_IDLE) {
            }
        }
    }

    public void addAnchor(SayHiAnchorListItem.AnchorCountdown anchor) {
        // An anchor whose id is already queued is ignored, so the view is not rebuilt for
        // duplicates.
        if (!anchors.contains(anchor)) {
            anchors.add(anchor);
            updateItems();
        }
    }

    @Override
    public void onPortraitClick(SayHiAnchorListItem.AnchorCountdown anchor, SayHiAnchorListItem view) {
        // The popup is shown even when the anchor has no voice signature; the cast needs the
        // context to be a BaseActivity.
        if (!TextUtils.isEmpty(anchor.anchor.voiceSignatureUrl)) {
            playAudio(anchor.anchor.voiceSignatureUrl);
        }
        ((BaseActivity) getContext()).showFragment(null,
                UserPopupFragment.newInstance(anchor.anchor.id, true), true);
    }

    /**
     * Stops any current playback first, so the shared player is idle before it takes the new URL
     * and prepares.
     */
    public void playAudio(String url) {
        stopAudio();
        audioPlayer.setDataSource(url);
        audioPlayer.prepare();
    }

    @Override
    protected void finalize() throws Throwable {
        // Releases the player's resources when this view is garbage-collected.
        if (audioPlayer != null) {
            audioPlayer.release();
        }
        super.finalize();
    }
}
