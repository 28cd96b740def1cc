/*
 * A horizontal progress bar drawn as a filled child view inside a background frame. setProgress
 * stores a fraction and requests layout. onMeasure then sizes the fill child to that fraction of
 * the bar's measured width and to its full height.
 */
package com.elvofen.speax.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.elvofen.speax.R;
import com.elvofen.speax.util.AppLog;

public class SpeaxProgressBar extends FrameLayout {

    /**
     * Fraction of the width to fill; 0 shows no fill and 1 fills the bar.
     */
    private float progress;
    private View progressView;

    public SpeaxProgressBar(Context context) {
        super(context);
        init(context);
    }

    public SpeaxProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SpeaxProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setBackgroundResource(R.drawable.shape_speax_progress_bar_bg);

        progressView = new View(context);
        progressView.setBackgroundResource(R.drawable.shape_speax_progress_bar_progress);
        // The child starts at zero width; its real size always comes from onMeasure.
        addView(progressView, new LayoutParams(0, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The bar measures itself first, then forces the child to exact sizes. Example: width 300
        // and progress 0.5 give a 150 px fill.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int fillWidth = (int) (width * this.progress);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(fillWidth, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        AppLog.debug("SpeaxProgressBar onMeasure size = %s, progress = %s", width, this.progress);
        progressView.measure(childWidthSpec, childHeightSpec);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        // The new width shows on the layout pass this requests.
        requestLayout();
    }
}
