/*
 * Plays a cupid gift effect with ten springs. On attach the five star springs start at once, and
 * 700 ms later the heart, rec, circle, arrow and arrow-path springs start while the cupid_start
 * image is hidden and cupid_over is shown. Each spring runs from 0 to 1, and its update listener
 * passes the value to a set...Progress method that maps it through interpolate onto the scale,
 * alpha or translation of one view. Only the star springs have at-rest handlers. init must run
 * first, since it binds the views and creates the springs that onAttachToGroup resets and starts
 * and that onDetachedFromWindow destroys.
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
import com.elvofen.speax.util.AppLog;
import com.facebook.rebound.SimpleSpringListener;

public class CupidGiftAnimation extends BaseGiftAnimation {

    @BindView(R.id.first_star)
    ImageView firststar;
    @BindView(R.id.second_star)
    ImageView secondstar;
    @BindView(R.id.third_star)
    ImageView thirdstar;
    @BindView(R.id.fourth_star)
    ImageView fourthstar;
    @BindView(R.id.fifth_star)
    ImageView fifthstar;
    @BindView(R.id.heart)
    ImageView heart;
    @BindView(R.id.rec)
    ImageView rec;
    @BindView(R.id.arrow)
    ImageView arrow;
    @BindView(R.id.circle)
    ImageView circle;
    @BindView(R.id.cupid_start)
    ImageView cupidstart;
    @BindView(R.id.cupid_over)
    ImageView cupidover;


    /**
     * One SpringSystem, created in init, produces all ten springs below.
     */
    private SpringSystem springSystem;

    private Spring firstStarSpring;
    private Spring secondStarSpring;
    private Spring thirdStarSpring;
    private Spring fourthStarSpring;
    private Spring fifthStarSpring;

    private Spring arrowSpring;
    /**
     * Moves the arrow along x and y, while arrowSpring drives only the same arrow's alpha, so two
     * springs share one view.
     */
    private Spring xyArrowSpring;

    private Spring heartSpring;

    private Spring circleSpring;

    private Spring recSpring;


    public CupidGiftAnimation(Context context) {
        super(context);
    }

    /**
     * Sets all ten springs to the given value and restores the cupid_start and cupid_over alphas
     * that the delayed step in onAttachToGroup swaps, so a view attached again starts from its
     * first frame. It is only called with 0.
     */
    private void setSpringsCurrentValue(double value) {

        firstStarSpring.setCurrentValue(value);
        thirdStarSpring.setCurrentValue(value);
        secondStarSpring.setCurrentValue(value);
        fourthStarSpring.setCurrentValue(value);
        fifthStarSpring.setCurrentValue(value);

        arrowSpring.setCurrentValue(value);
        heartSpring.setCurrentValue(value);
        circleSpring.setCurrentValue(value);
        recSpring.setCurrentValue(value);
        xyArrowSpring.setCurrentValue(value);
        cupidstart.setAlpha(1f);
        cupidover.setAlpha(0f);

    }

    /**
     * Calls SpringUtil.mapValueFromRangeToRange with a fixed 0..1 input range, so progress values are meant to span 0 to 1.
     */
    public float interpolate(float progress, float minVal, float maxVal) {
        // The mapping is linear and unclamped: progress 0.5 over 0.6..1.0 gives 0.8, and a spring
        // overshoot to 1.1 gives 1.04.
        return (float) SpringUtil.mapValueFromRangeToRange(progress, 0f, 1f, minVal, maxVal);
    }

    @Override
    protected void init(Context context) {
        // The layout must be inflated into this view before ButterKnife.bind, which looks up the
        // @BindView ids in that hierarchy.
        inflate(context, R.layout.view_cupid_gift_animation, this);
        ButterKnife.bind(this);

        springSystem = SpringSystem.create();

        // Each star spring reverses its target whenever it settles, so the stars keep twinkling.
        firstStarSpring = springSystem.createSpring()
                .setSpringConfig(SpringConfig.fromBouncinessAndSpeed(2, 10))
                .addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        setFirststarProgress((float) spring.getCurrentValue());
                    }

                    // Trace: attach sets the end to 1. Resting at 1.0 makes the check false, so
                    // the end becomes 0 and the star shrinks back to 0.6 scale and 0.4 alpha.
                    // Resting at 0 sends it back toward 1.
                    @Override
                    public void onSpringAtRest(Spring spring) {
                        super.onSpringAtRest(spring);

                        // The new state is read from this spring's own current value, so each settle flips
                        // the star between enabled and disabled.
                        setFirststarEnabled(firstStarSpring.getCurrentValue() != 1.0);
                    }
                });
        // The third, second and fourth stars use speed 5, half of the first star's 10, so their
        // cycles run slower; the fifth keeps speed 5 with bounciness 6.
        thirdStarSpring = springSystem.createSpring()
                .setSpringConfig(SpringConfig.fromBouncinessAndSpeed(2, 5))
                .addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        setThirdstarProgress((float) spring.getCurrentValue());
                    }

                    @Override
                    public void onSpringAtRest(Spring spring) {
                        super.onSpringAtRest(spring);

                        // The test is for exactly 1.0, so each flip relies on the resting value
                        // equalling the end value.
                        setThirdstarEnabled(thirdStarSpring.getCurrentValue() != 1.0);
                    }
                });
        secondStarSpring = springSystem.createSpring()
                .setSpringConfig(SpringConfig.fromBouncinessAndSpeed(2, 5))
                .addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        setSecondstarProgress((float) spring.getCurrentValue());
                    }

                    @Override
                    public void onSpringAtRest(Spring spring) {
                        super.onSpringAtRest(spring);

                        setSecondstarEnabled(secondStarSpring.getCurrentValue() != 1.0);
                    }
                });
        fourthStarSpring = springSystem.createSpring()
                .setSpringConfig(SpringConfig.fromBouncinessAndSpeed(2, 5))
                .addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        setFourthstarProgress((float) spring.getCurrentValue());
                    }

                    @Override
                    public void onSpringAtRest(Spring spring) {
                        super.onSpringAtRest(spring);

                        setFourthstarEnabled(fourthStarSpring.getCurrentValue() != 1.0);
                    }
                });
        fifthStarSpring = springSystem.createSpring()
                .setSpringConfig(SpringConfig.fromBouncinessAndSpeed(6, 5))
                .addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        setFifthstarProgress((float) spring.getCurrentValue());
                    }

                    @Override
                    public void onSpringAtRest(Spring spring) {
                        super.onSpringAtRest(spring);

                        setFifthstarEnabled(fifthStarSpring.getCurrentValue() != 1.0);
                    }
                });


        // Bounciness 1 and speed 1 give the arrow's fade little overshoot.
        arrowSpring = springSystem.createSpring()
                .setSpringConfig(SpringConfig.fromBouncinessAndSpeed(1, 1))
                .addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        setArrowProgress((float) spring.getCurrentValue());
                    }
                });
        // Bounciness 10, the highest here, lets the heart overshoot 1, and interpolate then
        // extrapolates its scale past 1.0 instead of clamping.
        heartSpring = springSystem.createSpring()
                .setSpringConfig(SpringConfig.fromBouncinessAndSpeed(10, 5))
                .addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        setHeartProgress((float) spring.getCurrentValue());
                    }
                });
        circleSpring = springSystem.createSpring()
                .setSpringConfig(SpringConfig.fromBouncinessAndSpeed(1, 1))
                .addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        setCircleProgress((float) spring.getCurrentValue());
                    }
                });
        recSpring = springSystem.createSpring()
                .setSpringConfig(SpringConfig.fromBouncinessAndSpeed(5, 1))
                .addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        setRecProgress((float) spring.getCurrentValue());
                    }
                });

        // Speed 20 against arrowSpring's speed 1, so the arrow's position settles before its alpha
        // does.
        xyArrowSpring = springSystem.createSpring()
                .setSpringConfig(SpringConfig.fromBouncinessAndSpeed(1, 20))
                .addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        setXYArrowProgress((float) spring.getCurrentValue());
                    }
                });


    }

    @Override
    protected void onAttachToGroup(ViewGroup group) {
        // Reset before enabling. The enable calls only set end values, so without this step the
        // springs would resume from where the last run left them.
        setSpringsCurrentValue(0);

        // Stars start at once; the remaining effects wait 700 ms in the runnable below.
        setFirststarEnabled(true);
        setSecondstarEnabled(true);
        setThirdstarEnabled(true);
        setFourthstarEnabled(true);
        setFifthstarEnabled(true);

        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Detached meanwhile, this view's springs are destroyed.
                if (getWindowToken() == null) return;
                setHeartEnabled(true);
                setRecEnabled(true);
                setCircleEnabled(true);
                setArrowEnabled(true);
                setXYArrowEnabled(true);

                // Swap the two cupid images instantly; setSpringsCurrentValue swaps them back on
                // the next attach.
                cupidstart.setAlpha(0f);
                cupidover.setAlpha(1f);

            }
        }, 700);
    }

    /**
     * true targets 1.0 and false targets 0.0. The first star's at-rest listener calls this with
     * the opposite of where the star settled.
     */
    public void setFirststarEnabled(boolean enabled) {
        firstStarSpring.setEndValue(enabled ? 1.0 : 0.0);
    }

    @Override
    protected boolean isBlocking() {
        return true;
    }

    public void setThirdstarEnabled(boolean enabled) {
        thirdStarSpring.setEndValue(enabled ? 1.0 : 0.0);
    }

    public void setSecondstarEnabled(boolean enabled) {
        secondStarSpring.setEndValue(enabled ? 1.0 : 0.0);
    }

    public void setFourthstarEnabled(boolean enabled) {
        fourthStarSpring.setEndValue(enabled ? 1.0 : 0.0);
    }

    public void setFifthstarEnabled(boolean enabled) {
        fifthStarSpring.setEndValue(enabled ? 1.0 : 0.0);
    }

    public void setArrowEnabled(boolean enabled) {
        arrowSpring.setEndValue(enabled ? 1.0 : 0.0);
    }

    public void setHeartEnabled(boolean enabled) {
        heartSpring.setEndValue(enabled ? 1.0 : 0.0);
    }

    @Override
    protected long getDuration() {
        return 3000;
    }

    public void setCircleEnabled(boolean enabled) {
        circleSpring.setEndValue(enabled ? 1.0 : 0.0);
    }

    public void setRecEnabled(boolean enabled) {
        recSpring.setEndValue(enabled ? 1.0 : 0.0);
    }

    public void setXYArrowEnabled(boolean enabled) {
        xyArrowSpring.setEndValue(enabled ? 1.0 : 0.0);
    }

    /**
     * Destroys every spring created in init so their listeners no longer drive these views after
     * detach.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        firstStarSpring.destroy();
        thirdStarSpring.destroy();
        secondStarSpring.destroy();
        fourthStarSpring.destroy();
        fifthStarSpring.destroy();
        arrowSpring.destroy();
        heartSpring.destroy();
        circleSpring.destroy();
        recSpring.destroy();
        xyArrowSpring.destroy();
    }

    /**
     * Fades the arrow out: progress 0 gives alpha 1, 0.5 gives 0.5, and 1 gives 0.
     */
    public void setArrowProgress(float progress) {
        float alpha = interpolate(progress, 1.0f, 0f);
        arrow.setAlpha(alpha);

    }

    /**
     * Grows from nothing to 1.5 times its size while fading: at progress 0.5 the scale is 0.75 and
     * the alpha 0.5.
     */
    public void setCircleProgress(float progress) {
        float scale = interpolate(progress, 0f, 1.5f);
        circle.setScaleX(scale);
        circle.setScaleY(scale);
        float alpha = interpolate(progress, 1.0f, 0f);
        circle.setAlpha(alpha);

    }

    /**
     * Scale and alpha both run from 0.6 to 1; at 0.5 both are 0.8.
     */
    public void setFifthstarProgress(float progress) {

        float scale = interpolate(progress, .6f, 1.0f);
        fifthstar.setScaleX(scale);
        fifthstar.setScaleY(scale);
        float alpha = interpolate(progress, .6f, 1.0f);

        fifthstar.setAlpha(alpha);
    }

    /**
     * Scale runs from 0.6 to 1 but alpha from 0.4 to 1, so at 0.5 the scale is 0.8 and the alpha
     * 0.7. Every frame also writes a debug log line.
     */
    public void setFirststarProgress(float progress) {
        float scale = interpolate(progress, .6f, 1.0f);
        firststar.setScaleX(scale);
        firststar.setScaleY(scale);
        AppLog.debug("setFirststarProgress scale = %s", scale);
        float alpha = interpolate(progress, .4f, 1.0f);

        firststar.setAlpha(alpha);

    }

    /**
     * Scale and alpha both run from 0.4 to 1, so this star dims and shrinks furthest when its
     * cycle reaches 0.
     */
    public void setFourthstarProgress(float progress) {
        float scale = interpolate(progress, .4f, 1.0f);
        fourthstar.setScaleX(scale);
        fourthstar.setScaleY(scale);

        float alpha = interpolate(progress, .4f, 1.0f);

        fourthstar.setAlpha(alpha);
    }

    /**
     * The heart grows from 0.6 to full size while fading from 1 to 0, so it is invisible once it
     * rests at 1.
     */
    public void setHeartProgress(float progress) {
        float scale = interpolate(progress, .6f, 1.0f);
        heart.setScaleX(scale);
        heart.setScaleY(scale);

        float alpha = interpolate(progress, 1.0f, 0f);
        heart.setAlpha(alpha);

    }

    /**
     * Same mapping as the circle: scale 0 to 1.5, alpha 1 to 0.
     */
    public void setRecProgress(float progress) {
        float scale = interpolate(progress, 0f, 1.5f);
        rec.setScaleX(scale);
        rec.setScaleY(scale);
        float alpha = interpolate(progress, 1.0f, 0f);
        rec.setAlpha(alpha);

    }

    /**
     * Unlike the other stars, scale falls from 0.6 to 0.2 as progress rises while alpha rises from
     * 0.6 to 1; at 0.5 the scale is 0.4 and the alpha 0.8.
     */
    public void setSecondstarProgress(float progress) {

        float alpha = interpolate(progress, 0.6f, 1.0f);
        secondstar.setAlpha(alpha);
        float scale = interpolate(progress, 0.6f, 0.2f);
        secondstar.setScaleX(scale);
        secondstar.setScaleY(scale);
    }

    /**
     * Scale and alpha both run from 0.6 to 1, matching the fifth star's mapping.
     */
    public void setThirdstarProgress(float progress) {

        float alpha = interpolate(progress, 0.6f, 1.0f);
        thirdstar.setAlpha(alpha);
        float scale = interpolate(progress, 0.6f, 1f);
        thirdstar.setScaleX(scale);
        thirdstar.setScaleY(scale);
    }


    /**
     * Moves the arrow from its layout spot to 252 px left and 155 px down; at progress 0.5 it sits
     * at (-126, 77.5).
     */
    public void setXYArrowProgress(float progress) {

        float value = interpolate(progress, 0f, -252f);
        arrow.setTranslationX(value);

        float valuey = interpolate(progress, 0f, 155f);
        arrow.setTranslationY(valuey);
    }
}
