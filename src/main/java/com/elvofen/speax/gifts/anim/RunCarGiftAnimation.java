/*
 * Runs a car out and back on one spring. On attach the car flies in from 1200 px right and 800 px
 * up to its layout spot, with scale and alpha growing from 0.6 to 1. When the spring settles, its
 * at-rest handler mirrors the start offsets and sends the spring back to 0, so the same progress
 * mapping now carries the car out toward 1200 px left and 800 px down. startTranslationX and
 * startTranslationY are the state that the at-rest handler, onAttachToGroup and
 * setStartPositionProgress share.
 */
package com.elvofen.speax.gifts.anim;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;
import com.elvofen.speax.R;
import com.facebook.rebound.SimpleSpringListener;

public class RunCarGiftAnimation extends BaseGiftAnimation {

    @BindView(R.id.runcar)
    ImageView runcar;

    private SpringSystem springSystem;
    private Spring startSpring;
    private Spring exitSpring;

    /**
     * Offset at which the car is drawn when start progress is 0. The at-rest handler flips it, and
     * each attach restores it.
     */
    private int startTranslationX = 1200;
    private int startTranslationY = -800;

    public RunCarGiftAnimation(Context context) {
        super(context);
    }

    public float interpolate(float progress, float minVal, float maxVal) {
        return (float) SpringUtil.mapValueFromRangeToRange(progress, 0, 1, minVal, maxVal);
    }

    @Override
    protected void init(Context context ) {
        inflate(context, R.layout.view_runcar_gift_animation, this);
        ButterKnife.bind(this);

        springSystem = SpringSystem.create();

        startSpring = springSystem.createSpring()
                .setSpringConfig(SpringConfig.fromBouncinessAndSpeed(5, 1))
                .addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        setStartPositionProgress((float) spring.getCurrentValue());
                    }

                    // When the spring later settles at 0 this handler runs again, but the end
                    // value is already 0, so the car stays at the mirrored corner.
                    @Override
                    public void onSpringAtRest(Spring spring) {
                        super.onSpringAtRest(spring);

                        // Mirror the offsets and run the spring back so the car leaves toward the opposite corner.
                        startTranslationX = -1200;
                        startTranslationY = 800;
                        setRuncarEnabled(false);
                    }
                });


        exitSpring = springSystem.createSpring()
                .setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(1,20))
                .addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        setExitPositionProgress((float) spring.getCurrentValue());
                    }


                });


    }

    @Override
    protected void onAttachToGroup(ViewGroup group) {
        // Resets the spring and the entry offsets before starting, since the previous run left
        // them mirrored.
        startSpring.setCurrentValue(0);
        startTranslationX = 1200;
        startTranslationY = -800;
        setRuncarEnabled(true);
    }

    public void setRuncarEnabled(boolean enabled) {
        startSpring.setEndValue(enabled ? 1.0 : 0.0);
    }
    @Override
    protected boolean isBlocking() {
        return true;
    }
    @Override
    protected long getDuration() {
        return 2500;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        startSpring.destroy();
    }
    /**
     * Maps 0..1 to an offset from (0, 0) to (-1200, 800) px, while the alpha fades only to 0.96
     * and the scale grows to 1.02.
     */
    public void setExitPositionProgress(float progress) {

        float y = interpolate(progress, 0f, 800f);
        runcar.setTranslationY(y);


        float x = interpolate(progress, 0f, -1200f);
        runcar.setTranslationX(x);

        float alpha = interpolate(progress, 1f, .96f);
        runcar.setAlpha(alpha);

        float scale = interpolate(progress, 1f, 1.02f);

        runcar.setScaleX(scale);
        runcar.setScaleY(scale);
    }

    /**
     * The offset equals start times (1 - progress). Going in at progress 0.5 the car is at (600,
     * -400); going out at 0.5 it is at (-600, 400), both at 0.8 scale and alpha.
     */
    public void setStartPositionProgress(float progress) {

        float scale = interpolate(progress, 0.6f, 1f);
        runcar.setScaleX(scale);
        runcar.setScaleY(scale);
        float alpha = interpolate(progress, 0.6f, 1f);
        runcar.setAlpha(alpha);

        float y = interpolate(progress,  startTranslationY, 0f);
        runcar.setTranslationY(y);

        float x = interpolate(progress,  startTranslationX, 0f);
        runcar.setTranslationX(x);
    }




}
