/*
 * A row of five 16 dp star images, 4 dp apart, that shows a score with full, half and empty stars.
 * setScore redraws them only when the score changes.
 */
package com.elvofen.speax.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvofen.speax.R;
import com.elvofen.speax.common.ui.DisplayUtils;

public class StarsView extends LinearLayout {

    private float score;

    public StarsView(Context context) {
        super(context);
        initStars(context);
    }

    public StarsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStars(context);
    }

    public StarsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStars(context);
    }

    /**
     * Every star starts empty, matching the initial score of 0.
     */
    private void initStars(Context context) {
        for (int i = 0; i < 5; i++) {
            ImageView star = new ImageView(context);
            LayoutParams params = new LayoutParams(DisplayUtils.dpToPx(16.0F), DisplayUtils.dpToPx(16.0F));
            if (i != 0) {
                params.leftMargin = DisplayUtils.dpToPx(4.0F);
            }
            star.setImageResource(R.mipmap.a_ic_star_underfill);
            addView(star, params);
        }
    }

    public void setScore(float score) {
        // Passing the current score again returns without redrawing anything.
        if (this.score != score) {
            this.score = score;

            // 全部为0分
            if (score == 0) {
                for (int i = 0; i < 5; i++) {
                    ((ImageView)getChildAt(i)).setImageResource(R.mipmap.a_ic_star_underfill);
                }
                return;
            }

            // Example: 3.5 fills stars 0 to 2, puts a half star at index 3, and leaves index 4
            // empty. Scores are read on a 0 to 5 scale, one star per point.
            int fill = (int)score;
            float decimal = score - fill;
            for (int i = 0; i < fill; i++) {
                ((ImageView)getChildAt(i)).setImageResource(R.mipmap.a_ic_star_fill);
            }
            if (decimal > 0) {
                ((ImageView)getChildAt(fill)).setImageResource(R.mipmap.a_ic_star_half_fill);
            }
            // Starts after the half star, or at the fill position for a whole score such as 3.
            for (int i = decimal > 0 ? fill+1 : fill; i < 5; i++) {
                ((ImageView)getChildAt(i)).setImageResource(R.mipmap.a_ic_star_underfill);
            }
        }

    }
}
