package com.elvofen.speax.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the recording level as a row of bars moving right to left: while shown it asks its data
 * source for the amplitude (0 to 1) every 100 ms and adds it as the newest bar.
 */
public class TrackView extends View {

    public interface TrackDataSource {
        float getAmplitude();
    }

    /**
     * 40 bars sampled every 100 ms show the last 4 seconds.
     */
    private static final int BAR_COUNT = 40;

    private static final long INTERVAL = 100;

    private TrackDataSource dataSource;

    /**
     * This is a ring buffer. The newest sample overwrites the oldest, so nothing has to be
     * shifted.
     */
    private float[] amplitudes = new float[BAR_COUNT];

    // index of the oldest bar in the ring of amplitudes
    private int first;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Runnable sampler = new Runnable() {
        @Override
        public void run() {
            if (dataSource != null) {
                // The clamp to 0..1 keeps each bar within half the height above and below the
                // centre.
                amplitudes[first] = Math.max(0.0f, Math.min(1.0f, dataSource.getAmplitude()));
                // first now points just past the newest sample, which is again the oldest.
                first = (first + 1) % BAR_COUNT;
                invalidate();
            }
            // The run is rescheduled even without a data source, so a source set later is picked
            // up without a new attach.
            postDelayed(this, INTERVAL);
        }
    };

    public TrackView(Context context) {
        super(context);
        init();
    }

    public TrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TrackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setColor(0xffd3ab66);
    }

    public void setTrackDataSource(TrackDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing the sampler first means repeated attaches never leave two sampler loops posted.
        removeCallbacks(sampler);
        post(sampler);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping the loop here keeps a detached view from posting forever.
        removeCallbacks(sampler);
        super.onDetachedFromWindow();
    }

    /**
     * Each bar is centred vertically; silence still shows a thin line.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, a 400 px wide view gives 10 px slots and 5 px bars.
        float slot = (float) getWidth() / BAR_COUNT;
        float barWidth = slot / 2;
        float centerY = getHeight() / 2.0f;
        paint.setStrokeWidth(barWidth);
        for (int i = 0; i < BAR_COUNT; i++) {
            // i = 0 is the oldest sample, drawn at the left, so the newest bar is at the right.
            float amplitude = amplitudes[(first + i) % BAR_COUNT];
            // Each bar extends at least 1 px each way, so silence still draws a 2 px line.
            float half = Math.max(1.0f, amplitude * getHeight() / 2);
            float x = slot * i + slot / 2;
            canvas.drawLine(x, centerY - half, x, centerY + half, paint);
        }
    }
}
