/*
 * Plays a liner gift effect with four springs. On attach the sea spring lifts the sea and the boat
 * into place, the boat spring starts the boat's tilt 400 ms later, and the fish and point springs
 * start at 1000 ms. Each spring goes from 0 to 1, and its listener passes the value to a
 * set...Progress method that maps it through interpolate. The boat view is shared: the sea spring
 * sets its vertical offset and the boat spring its rotation.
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
import com.elvofen.speax.common.ui.DisplayUtils;
import com.facebook.rebound.SimpleSpringListener;

public class LinerGiftAnimation extends BaseGiftAnimation {


    @BindView(R.id.boat)
    ImageView boat;
    @BindView(R.id.fish)
    ImageView fish;
    @BindView(R.id.sea)
    ImageView sea;
    @BindView(R.id.point)
    ImageView point;

    private SpringSystem springSystem;



    private Spring boatSpring;
    private Spring fishSpring;
    private Spring pointSpring;
    private Spring seaSpring;


    public LinerGiftAnimation(Context context) {
        super(context);
    }

    /**
     * Resets all four springs so a reused view restarts from progress 0; the int widens to double.
     */
    private void setCurrentValue(int value) {

        boatSpring.setCurrentValue(value);
        seaSpring.setCurrentValue(value);
        fishSpring.setCurrentValue(value);
        pointSpring.setCurrentValue(value);

    }
    public float interpolate(float progress, float minVal, float maxVal) {
        return (float) SpringUtil.mapValueFromRangeToRange(progress, 0, 1, minVal, maxVal);
    }

    @Override
    protected void init(Context context ) {
        inflate(context, R.layout.view_liner_gift_animation, this);
        ButterKnife.bind(this);

        springSystem = SpringSystem.create();

        // Bounciness 15 lets the boat swing past level before settling. Progress 1.2 maps to a
        // tilt of -0.8 degrees.
        boatSpring = springSystem.createSpring()
                .setSpringConfig(SpringConfig.fromBouncinessAndSpeed(15, 1))
                .addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        setBoatProgress((float) spring.getCurrentValue());
                    }


                });
        seaSpring = springSystem.createSpring()
                .setSpringConfig(SpringConfig.fromBouncinessAndSpeed(15, 1))
                .addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        setSeaProgress((float) spring.getCurrentValue());
                    }


                });


        // Tension 1 with friction 30 gives a slow, heavily damped spring, so the fish drifts
        // across with little bounce.
        fishSpring = springSystem.createSpring()
                .setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(1,30))
                .addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        setFishProgress((float) spring.getCurrentValue());
                    }


                });
        pointSpring = springSystem.createSpring()
                .setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(1,20))
                .addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        setPointProgress((float) spring.getCurrentValue());
                    }


                });


    }

    @Override
    protected void onAttachToGroup(ViewGroup group) {
        // The reset must come before the enables so each run starts from 0.
        setCurrentValue(0);

        setSeaEnabled(true);

        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Detached meanwhile, this view's springs are destroyed.
                if (getWindowToken() == null) return;
                setBoatEnabled(true);
            }
        }, 400);
        // The point and fish start together 1000 ms after attach, 600 ms after the boat.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getWindowToken() == null) return;

                setPointEnabled(true);
                setFishEnabled(true);
            }
        }, 1000);

    }

    public void setBoatEnabled(boolean enabled) {
        boatSpring.setEndValue(enabled ? 1.0 : 0.0);
    }
    @Override
    protected boolean isBlocking() {
        return true;
    }
    public void setSeaEnabled(boolean enabled) {
        seaSpring.setEndValue(enabled ? 1.0 : 0.0);
    }
    public void setFishEnabled(boolean enabled) {
        fishSpring.setEndValue(enabled ? 1.0 : 0.0);
    }

    public void setPointEnabled(boolean enabled) {
        pointSpring.setEndValue(enabled ? 1.0 : 0.0);
    }
    @Override
    protected long getDuration() {
        return 3000;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        boatSpring.destroy();
        seaSpring.destroy();
        fishSpring.destroy();
        pointSpring.destroy();


    }

    /**
     * The tilt eases from 4 degrees to level: progress 0.5 gives 2 degrees.
     */
    public void setBoatProgress(float progress) {

        float r = interpolate(progress,  4,  0);
        boat.setRotation(r);
    }

    /**
     * The fish moves from 1100 px left of its layout spot to 1100 px right, passing it at progress
     * 0.5.
     */
    public void setFishProgress(float progress) {
        float x = interpolate(progress,  -1100f, 1100f);
        fish.setTranslationX(x);
    }

    public void setPointProgress(float progress) {
        float alpha = interpolate(progress, 1,0);
        point.setAlpha(alpha);



        // Starts its own measured height below its spot and ends 200 dp above, fading out on the
        // way. Before layout the height reads 0, so it starts at its spot.
        float y = interpolate(progress, point.getMeasuredHeight(),-DisplayUtils.dpToPx(200));
        point.setTranslationY(y);

    }


    /**
     * One spring drives both the boat's and the sea's vertical offsets, so they rise together.
     */
    public void setSeaProgress(float progress) {

        // The boat starts one own height below its spot; if it is not yet measured that is 0 and
        // the boat starts in place.
        float boatMinY = boat.getMeasuredHeight();
        float y = interpolate(progress,  boatMinY, 0f);
        boat.setTranslationY(y);


        // The sea starts 150 dp down; at progress 0.5 it is 75 dp down.
        float seaMinY = DisplayUtils.dpToPx(150);
        float seaY = interpolate(progress,  seaMinY, 0f);
        sea.setTranslationY(seaY);

    }


}
