/*
 * Plays a layered gift animation in which each image view is driven by its own Rebound spring, and
 * the spring's 0-to-1 value is mapped onto that view's alpha, scale or translation. init inflates
 * and binds the views and then builds the springs. On attach, every spring is reset to 0, the
 * stars and casule get their first targets, and delayed posts start the moving star and the two
 * firework groups later. Several springs flip their target each time they come to rest, so the
 * stars keep pulsing and the moving star keeps flying again until detaching destroys every spring.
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

public class CasuleGiftAnimation extends BaseGiftAnimation {
    /**
     * Filled by ButterKnife.bind(this) in init. In this class, each view is changed only by the
     * progress setters below.
     */
    @BindView(R.id.background)
    ImageView background;
    @BindView(R.id.casule)
    ImageView casule;
    @BindView(R.id.secondstar)
    ImageView secondstar;
    @BindView(R.id.fourthstar)
    ImageView fourthstar;
    @BindView(R.id.thirdstar)
    ImageView thirdstar;
    @BindView(R.id.fifthstar)
    ImageView fifthstar;
    @BindView(R.id.sixthstar)
    ImageView sixthstar;
    @BindView(R.id.movestar)
    ImageView movestar;
    @BindView(R.id.yellowfirework3)
    ImageView yellowfirework3;
    @BindView(R.id.yellowfirework2)
    ImageView yellowfirework2;
    @BindView(R.id.yellowfirework)
    ImageView yellowfirework;
    @BindView(R.id.redfirework1)
    ImageView redfirework1;
    @BindView(R.id.redfirework2)
    ImageView redfirework2;
    @BindView(R.id.firststar)
    ImageView firststar;

    /**
     * One system runs all springs. Each spring's listener feeds exactly one progress setter, and
     * every spring field stays null until init has run.
     */
    private SpringSystem springSystem;
    private Spring casuleSpring;
    private Spring secondstarSpring;
    private Spring fourthstarSpring;
    private Spring thirdstarSpring;
    private Spring fifthstarSpring;
    private Spring sixthstarSpring;
    private Spring movestarSpring;
    private Spring yellowfirework3Spring;
    private Spring yellowfirework2Spring;
    private Spring yellowfireworkSpring;
    private Spring redfirework1Spring;
    private Spring redfirework2Spring;
    private Spring firststarSpring;

    public CasuleGiftAnimation(Context context) {
        super(context);
    }

    /**
     * Moves all thirteen springs straight to val without animating. init must already have created
     * the springs.
     */
    private void setCurrentValue(int val) {
        casuleSpring.setCurrentValue(val);
        secondstarSpring.setCurrentValue(val);
        fourthstarSpring.setCurrentValue(val);
        thirdstarSpring.setCurrentValue(val);
        fifthstarSpring.setCurrentValue(val);
        sixthstarSpring.setCurrentValue(val);
        movestarSpring.setCurrentValue(val);
        yellowfirework3Spring.setCurrentValue(val);
        yellowfirework2Spring.setCurrentValue(val);
        yellowfireworkSpring.setCurrentValue(val);
        redfirework1Spring.setCurrentValue(val);
        redfirework2Spring.setCurrentValue(val);
        firststarSpring.setCurrentValue(val);
    }

    /**
     * Maps progress linearly from 0..1 onto min..max, and max may be below min; for example 0.5
     * between 0.6 and 0.2 gives 0.4. A spring that overshoots past 1 goes beyond max, so 1.1
     * between 0.2 and 0.6 gives 0.64.
     */
    public float interpolate(float progress, float min, float max) {
        return (float) SpringUtil.mapValueFromRangeToRange(progress, 0, 1, min, max);
    }

    @Override
    protected void init(Context context) {
        inflate(context, R.layout.view_casule_gift_animation, this);
        // Views are bound before any spring exists, so no listener can write to an unbound view.
        ButterKnife.bind(this);

        springSystem = SpringSystem.create();
        // The casule spring has no rest listener, so once it reaches its target it stays there.
        // Its bounciness 1 and speed 20 match the red fireworks, while the yellow fireworks use
        // bounciness 0.
        casuleSpring  = springSystem.createSpring()
                .setSpringConfig(SpringConfig.fromBouncinessAndSpeed(1, 20))
                .addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        // On each frame the spring value is cast to float and passed to the view
                        // setter; every listener below works the same way.
                        setCasuleProgress((float) spring.getCurrentValue());
                    }
                });
        secondstarSpring  = springSystem.createSpring()
                .setSpringConfig(SpringConfig.fromBouncinessAndSpeed(1, 10))
                .addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        setSecondstarProgress((float) spring.getCurrentValue());
                    }

                    @Override
                    public void onSpringAtRest(Spring spring) {
                        super.onSpringAtRest(spring);
                        // This makes a pulse loop. When the spring rests at 1 it is sent back to
                        // 0, and when it rests anywhere else it is sent to 1, so the star scales
                        // between 0.2 and 0.6 until the spring is destroyed.
                        setSecondstarVisible(secondstarSpring.getCurrentValue() != 1);
                    }
                });
        fourthstarSpring  = springSystem.createSpring()
                .setSpringConfig(SpringConfig.fromBouncinessAndSpeed(1, 5))
                .addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        setFourthstarProgress((float) spring.getCurrentValue());
                    }

                    @Override
                    public void onSpringAtRest(Spring spring) {
                        super.onSpringAtRest(spring);
                        setFourthstarVisible(fourthstarSpring.getCurrentValue() != 1);
                    }
                });
        thirdstarSpring  = springSystem.createSpring()
                .setSpringConfig(SpringConfig.fromBouncinessAndSpeed(1, 10))
                .addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        setThirdstarProgress((float) spring.getCurrentValue());
                    }

                    @Override
                    public void onSpringAtRest(Spring spring) {
                        super.onSpringAtRest(spring);
                        // Same config and the same start at 0 as the second star, so both move in
                        // step; this star also fades between 0.6 and 1.0.
                        setThirdstarVisible(thirdstarSpring.getCurrentValue() != 1);
                    }
                });
        fifthstarSpring  = springSystem.createSpring()
                .setSpringConfig(SpringConfig.fromBouncinessAndSpeed(1, 5))
                .addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        setFifthstarProgress((float) spring.getCurrentValue());
                    }

                    @Override
                    public void onSpringAtRest(Spring spring) {
                        super.onSpringAtRest(spring);
                        setFifthstarVisible(fifthstarSpring.getCurrentValue() != 1);
                    }
                });
        sixthstarSpring  = springSystem.createSpring()
                .setSpringConfig(SpringConfig.fromBouncinessAndSpeed(1, 5))
                .addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        setSixthstarProgress((float) spring.getCurrentValue());
                    }

                    @Override
                    public void onSpringAtRest(Spring spring) {
                        super.onSpringAtRest(spring);
                        // Uses the same speed 5 as the fourth and fifth stars but grows where they
                        // shrink, so the two sets move in opposite directions over the same
                        // period.
                        setSixthstarVisible(sixthstarSpring.getCurrentValue() != 1);
                    }
                });
        // This spring's config uses fromOrigamiTensionAndFriction rather than fromBouncinessAndSpeed like the others.
        movestarSpring  = springSystem.createSpring()
                .setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(1, 8))
                .addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        setMovestarProgress((float) spring.getCurrentValue());
                    }

                    @Override
                    public void onSpringAtRest(Spring spring) {
                        super.onSpringAtRest(spring);
                        // Snapping to 0 puts the star back at its starting offset, and the next
                        // line sets the target to 1 again, so it flies the whole path once more
                        // for as long as the spring lives.
                        movestarSpring.setCurrentValue(0);
                        setMovestarVisible(true);
                    }
                });
        // The firework springs have no rest listener, so once shown each firework stays at full
        // size.
        yellowfirework3Spring  = springSystem.createSpring()
                .setSpringConfig(SpringConfig.fromBouncinessAndSpeed(0, 20))
                .addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        setYellowfirework3Progress((float) spring.getCurrentValue());
                    }
                });
        yellowfirework2Spring  = springSystem.createSpring()
                .setSpringConfig(SpringConfig.fromBouncinessAndSpeed(0, 20))
                .addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        setYellowfirework2Progress((float) spring.getCurrentValue());
                    }
                });
        yellowfireworkSpring  = springSystem.createSpring()
                .setSpringConfig(SpringConfig.fromBouncinessAndSpeed(0, 20))
                .addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        setYellowfireworkProgress((float) spring.getCurrentValue());
                    }
                });
        redfirework1Spring  = springSystem.createSpring()
                .setSpringConfig(SpringConfig.fromBouncinessAndSpeed(1, 20))
                .addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        setRedfirework1Progress((float) spring.getCurrentValue());
                    }
                });
        redfirework2Spring  = springSystem.createSpring()
                .setSpringConfig(SpringConfig.fromBouncinessAndSpeed(1, 20))
                .addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        setRedfirework2Progress((float) spring.getCurrentValue());
                    }
                });
        firststarSpring  = springSystem.createSpring()
                .setSpringConfig(SpringConfig.fromBouncinessAndSpeed(1, 1))
                .addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        setFirststarProgress((float) spring.getCurrentValue());
                    }

                    @Override
                    public void onSpringAtRest(Spring spring) {
                        super.onSpringAtRest(spring);
                        // Same pulse rule as the other stars, but at speed 1, the lowest of the
                        // bounciness-and-speed configs here.
                        setFirststarVisible(firststarSpring.getCurrentValue() != 1);
                    }
                });
    }

    @Override
    protected void onAttachToGroup(ViewGroup parent) {
        // Resetting to 0 first makes each attach replay from the start. Firework scale equals
        // progress, so the fireworks stay at scale 0, unseen, until their delayed start.
        setCurrentValue(0);
        setFirststarVisible(true);
        setSecondstarVisible(true);
        setThirdstarVisible(true);
        setFourthstarVisible(true);
        setFifthstarVisible(true);
        setSixthstarVisible(true);
        setCasuleVisible(true);
        // Each delay counts from this call, not from the previous post, so the moving star, yellow
        // fireworks and red fireworks start 700, 1000 and 1300 ms after attach.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Detached meanwhile, this view's springs are destroyed.
                if (getWindowToken() == null) return;
                setMovestarVisible(true);
            }
        }, 700);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getWindowToken() == null) return;
                setYellowfireworkVisible(true);
                setYellowfirework2Visible(true);
                setYellowfirework3Visible(true);
            }
        }, 1000);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getWindowToken() == null) return;
                setRedfirework1Visible(true);
                setRedfirework2Visible(true);
            }
        }, 1300);
    }

    public void setCasuleVisible(boolean val) {
        // The visibility setters only set the spring's target to 1 or 0; the view changes step by
        // step through the matching progress setter as the spring moves.
        casuleSpring.setEndValue(val ? 1 : 0);
    }

    @Override
    protected boolean isBlocking() {
        return true;
    }

    public void setSecondstarVisible(boolean val) {
        secondstarSpring.setEndValue(val ? 1 : 0);
    }

    public void setFourthstarVisible(boolean val) {
        fourthstarSpring.setEndValue(val ? 1 : 0);
    }

    public void setThirdstarVisible(boolean val) {
        thirdstarSpring.setEndValue(val ? 1 : 0);
    }

    public void setFifthstarVisible(boolean val) {
        fifthstarSpring.setEndValue(val ? 1 : 0);
    }

    public void setSixthstarVisible(boolean val) {
        sixthstarSpring.setEndValue(val ? 1 : 0);
    }

    public void setMovestarVisible(boolean val) {
        movestarSpring.setEndValue(val ? 1 : 0);
    }

    @Override
    protected long getDuration() {
        // A constant. Within this class, nothing but detaching stops the looping springs, whatever
        // this value is.
        return 3000;
    }

    public void setYellowfirework3Visible(boolean val) {
        yellowfirework3Spring.setEndValue(val ? 1 : 0);
    }

    public void setYellowfirework2Visible(boolean val) {
        yellowfirework2Spring.setEndValue(val ? 1 : 0);
    }

    public void setYellowfireworkVisible(boolean val) {
        yellowfireworkSpring.setEndValue(val ? 1 : 0);
    }

    public void setRedfirework1Visible(boolean val) {
        redfirework1Spring.setEndValue(val ? 1 : 0);
    }

    public void setRedfirework2Visible(boolean val) {
        redfirework2Spring.setEndValue(val ? 1 : 0);
    }

    public void setFirststarVisible(boolean val) {
        firststarSpring.setEndValue(val ? 1 : 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Springs are released on detach; they keep looping until then. The posted runnables are
        // not removed here: they skip the springs once the view is detached.
        casuleSpring.destroy();
        secondstarSpring.destroy();
        fourthstarSpring.destroy();
        thirdstarSpring.destroy();
        fifthstarSpring.destroy();
        sixthstarSpring.destroy();
        movestarSpring.destroy();
        yellowfirework3Spring.destroy();
        yellowfirework2Spring.destroy();
        yellowfireworkSpring.destroy();
        redfirework1Spring.destroy();
        redfirework2Spring.destroy();
        firststarSpring.destroy();
    }

    /**
     * Only the background visibly changes here. Every casule range below runs from 1.0 to 1.0, so
     * its scale and alpha stay 1.0 at any progress, overshoot included.
     */
    public void setCasuleProgress(float progress) {
        // alpha  range 最小值：0.9 最大值：1.0
        float alpha = interpolate(progress, 0.9F, 1.0F);
        background.setAlpha(alpha);
        // scaleX  range 最小值：1.0 最大值：1.0
        float scaleX = interpolate(progress, 1.0F, 1.0F);
        casule.setScaleX(scaleX);
        // scaleY  range 最小值：1.0 最大值：1.0
        float scaleY = interpolate(progress, 1.0F, 1.0F);
        casule.setScaleY(scaleY);
        // alpha  range 最小值：1.0 最大值：1.0
        alpha = interpolate(progress, 1.0F, 1.0F);
        casule.setAlpha(alpha);
    }

    public void setFifthstarProgress(float progress) {
        // scaleX  range 最小值：0.6 最大值：0.2
        float scaleX = interpolate(progress, 0.6F, 0.2F);
        fifthstar.setScaleX(scaleX);
        // scaleY  range 最小值：0.6 最大值：0.2
        float scaleY = interpolate(progress, 0.6F, 0.2F);
        fifthstar.setScaleY(scaleY);
        // alpha  range 最小值：1.0 最大值：0.6
        float alpha = interpolate(progress, 1.0F, 0.6F);
        fifthstar.setAlpha(alpha);
    }

    /**
     * Uses the same alpha and scale ranges as the fifth star; the different order of the calls has
     * no effect on the result.
     */
    public void setFirststarProgress(float progress) {
        // alpha  range 最小值：1.0 最大值：0.6
        float alpha = interpolate(progress, 1.0F, 0.6F);
        firststar.setAlpha(alpha);
        // scaleX  range 最小值：0.6 最大值：0.2
        float scaleX = interpolate(progress, 0.6F, 0.2F);
        firststar.setScaleX(scaleX);
        // scaleY  range 最小值：0.6 最大值：0.2
        float scaleY = interpolate(progress, 0.6F, 0.2F);
        firststar.setScaleY(scaleY);
    }

    /**
     * Sets scale only, so this star keeps whatever alpha its layout gives it.
     */
    public void setFourthstarProgress(float progress) {
        // scaleX  range 最小值：0.6 最大值：0.2
        float scaleX = interpolate(progress, 0.6F, 0.2F);
        fourthstar.setScaleX(scaleX);
        // scaleY  range 最小值：0.6 最大值：0.2
        float scaleY = interpolate(progress, 0.6F, 0.2F);
        fourthstar.setScaleY(scaleY);
    }

    public void setMovestarProgress(float progress) {
        // alpha  range 最小值：2.0 最大值：0.0
        float alpha = interpolate(progress, 2.0F, 0.0F);
        movestar.setAlpha(alpha);
        // translateX  range 最小值：0.0 最大值：-1100.0
        float translateX = interpolate(progress, 0.0F, -1100.0F);
        movestar.setTranslationX(translateX);
        // translateY  range 最小值：0.0 最大值：700.0
        float translateY = interpolate(progress, 0.0F, 700.0F);
        movestar.setTranslationY(translateY);
    }

    public void setRedfirework1Progress(float progress) {
        // Scale is the raw progress, so a spring at 0 hides the firework completely and a spring
        // at 1 shows it at layout size.
        redfirework1.setScaleX(progress);
        redfirework1.setScaleY(progress);
    }

    public void setRedfirework2Progress(float progress) {
        redfirework2.setScaleX(progress);
        redfirework2.setScaleY(progress);
    }

    public void setSecondstarProgress(float progress) {
        // scaleX  range 最小值：0.2 最大值：0.6
        float scaleX = interpolate(progress, 0.2F, 0.6F);
        secondstar.setScaleX(scaleX);
        // scaleY  range 最小值：0.2 最大值：0.6
        float scaleY = interpolate(progress, 0.2F, 0.6F);
        secondstar.setScaleY(scaleY);
    }

    public void setSixthstarProgress(float progress) {
        // scaleX  range 最小值：0.2 最大值：0.6
        float scaleX = interpolate(progress, 0.2F, 0.6F);
        sixthstar.setScaleX(scaleX);
        // scaleY  range 最小值：0.2 最大值：0.6
        float scaleY = interpolate(progress, 0.2F, 0.6F);
        sixthstar.setScaleY(scaleY);
        // alpha  range 最小值：0.6 最大值：1.0
        float alpha = interpolate(progress, 0.6F, 1.0F);
        sixthstar.setAlpha(alpha);
    }

    /**
     * Uses the same alpha and scale ranges as the sixth star.
     */
    public void setThirdstarProgress(float progress) {
        // alpha  range 最小值：0.6 最大值：1.0
        float alpha = interpolate(progress, 0.6F, 1.0F);
        thirdstar.setAlpha(alpha);
        // scaleX  range 最小值：0.2 最大值：0.6
        float scaleX = interpolate(progress, 0.2F, 0.6F);
        thirdstar.setScaleX(scaleX);
        // scaleY  range 最小值：0.2 最大值：0.6
        float scaleY = interpolate(progress, 0.2F, 0.6F);
        thirdstar.setScaleY(scaleY);
    }

    public void setYellowfirework2Progress(float progress) {
        // Scales by raw progress, the same way as the red fireworks.
        yellowfirework2.setScaleX(progress);
        yellowfirework2.setScaleY(progress);
    }

    public void setYellowfirework3Progress(float progress) {
        yellowfirework3.setScaleX(progress);
        yellowfirework3.setScaleY(progress);
    }

    public void setYellowfireworkProgress(float progress) {
        yellowfirework.setScaleX(progress);
        yellowfirework.setScaleY(progress);
    }
}
