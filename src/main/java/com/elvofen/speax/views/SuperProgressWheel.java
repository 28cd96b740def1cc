/*
 * Draws one stroked arc whose sweep follows progress: setProgress stores the value and
 * invalidates, and onDraw recomputes the bounds from the current size and padding on every draw.
 */
package com.elvofen.speax.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Countdown ring around a portrait: the arc from the top, clockwise, covers progress percent
 * (0 to 100) of the circle; at 0 nothing is drawn.
 */
public class SuperProgressWheel extends View {

    private static final int MAX = 100;

    private int progress;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private RectF bounds = new RectF();

    public SuperProgressWheel(Context context) {
        super(context);
        init();
    }

    public SuperProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SuperProgressWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 3 dp converted to pixels, so at density 2 it is 6 px.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(0xffd3ab66);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress == 0) {
            return;
        }
        // The stroke is centred on the arc's path, so the bounds are pulled in by half its width
        // to keep the whole ring inside the padding; a 6 px stroke insets the oval by 3 px.
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        // -90 degrees is the top, so progress 25 sweeps 90 degrees to the right side; progress is
        // not clamped here.
        canvas.drawArc(bounds, -90, 360f * progress / MAX, false, paint);
    }
}
