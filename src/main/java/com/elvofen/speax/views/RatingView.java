/*
 * A five-star rating control whose score follows the finger. Touch events go to a GestureDetector,
 * and a press or a drag picks the star under the touch's x position. setRating then fills the
 * stars up to that one, stores the score as index + 1 and notifies the listener. Each star carries
 * its index in its tag, which setRating reads back.
 */
package com.elvofen.speax.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvofen.speax.R;
import com.elvofen.speax.util.AppLog;

public class RatingView extends LinearLayout implements GestureDetector.OnGestureListener {

    private GestureDetector gestureDetector;

    private ImageView[] stars;

    private ImageView star1;

    private ImageView star2;

    private ImageView star3;

    private ImageView star4;

    private ImageView star5;

    /**
     * The score is 5 until a touch changes it, and a listener receives this value when it is
     * registered.
     */
    private int ratingScore = 5;

    private OnRatingScoreChangedListener listener;

    public RatingView(Context context) {
        super(context);
        init(context);
    }

    public RatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Stars are checked from left to right, and the first one whose left edge lies past x means
     * the touch was on the star before it. With left edges 0, 40, 80, 120, 160 and x = 95, the
     * edge 120 at index 3 is the first past x, so index 2 (score 3) is returned. A point beyond
     * the last star's left edge selects the last star.
     */
    private ImageView getStarAt(float x) {
        for (int i = 0; i < stars.length; ++i) {
            int left = stars[i].getLeft();
            AppLog.debug("RatingView getPointFirstLeftStar left = %s, x = %s", left, x);
            if (left > x) {
                // a point left of the first star still selects the first star
                return stars[Math.max(i - 1, 0)];
            }
        }
        return stars[stars.length - 1];
    }

    private void findStars() {
        stars = new ImageView[5];
        stars[0] = star1 = findViewById(R.id.rating_star_1);
        stars[1] = star2 = findViewById(R.id.rating_star_2);
        stars[2] = star3 = findViewById(R.id.rating_star_3);
        stars[3] = star4 = findViewById(R.id.rating_star_4);
        stars[4] = star5 = findViewById(R.id.rating_star_5);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_rating, this);
        gestureDetector = new GestureDetector(context, this);
        setOrientation(HORIZONTAL);
        findStars();
        for (int i = 0; i < stars.length; ++i) {
            // The tag holds the star's index, which setRating reads back.
            stars[i].setTag(i);
        }
    }

    public void setRating(View view) {
        // The view must carry an Integer tag, as the stars do; a view with no tag or another kind
        // of tag makes this throw.
        int index = (int) view.getTag();
        int i = 0;
        for (; i <= index; ++i) {
            stars[i].setImageResource(R.mipmap.a_ic_rating_star_fill);
        }
        if (index < stars.length - 1) {
            // Stars after the chosen one are drawn unfilled.
            for (; i < stars.length; ++i) {
                stars[i].setImageResource(R.mipmap.a_ic_rating_star_underfill);
            }
        }
        ratingScore = index + 1;
        // The listener is notified on every press and drag step, even when the score has not
        // changed.
        if (listener != null) {
            listener.onScoreChanged(ratingScore);
        }
    }

    public int getRatingScore() {
        return ratingScore;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        View view = getStarAt(e.getX());
        setRating(view);
        // Returning true claims the gesture, which the GestureDetector needs in order to report
        // the drag events that follow.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        View view = getStarAt(e2.getX());
        setRating(view);
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event goes through the detector, which calls onDown and onScroll above.
        return gestureDetector.onTouchEvent(event);
    }

    public void setOnRatingScoreChangedListener(OnRatingScoreChangedListener l) {
        listener = l;
        // A new listener is told the current score at once.
        if (l != null) {
            l.onScoreChanged(ratingScore);
        }
    }

    public interface OnRatingScoreChangedListener {
        void onScoreChanged(int score);
    }

}
