package com.elvofen.speax.gifts.anim;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.g.e;
import com.facebook.g.f;
import com.facebook.g.i;
import com.facebook.g.k;
import com.elvofen.speax.R;
import com.elvofen.speax.util.Log2;
import com.elvofen.speax.views.spring.SimpleSpringListener;

/**
 * Cupid gift overlay. Five looping stars start on attach, and the heart, ring, rect and arrow
 * layers start 700 ms later, inside the 3000 ms run.
 */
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


    private i springSystem;

    private e firstStarSpring;
    private e secondStarSpring;
    private e thirdStarSpring;
    private e fourthStarSpring;
    private e fifthStarSpring;

    private e arrowSpring;
    private e xyArrowSpring;

    private e heartSpring;

    private e circleSpring;

    private e recSpring;


    public CupidGiftAnimation(Context context) {
        super(context);
    }

    /**
     * Resets every spring with the same value so a reused view restarts from a known state. The
     * alphas show the start image and hide the finished one until the delayed swap in
     * onAttachToGroup.
     */
    private void setSpringsCurrentValue(double value) {

        firstStarSpring.a(value);
        thirdStarSpring.a(value);
        secondStarSpring.a(value);
        fourthStarSpring.a(value);
        fifthStarSpring.a(value);

        arrowSpring.a(value);
        heartSpring.a(value);
        circleSpring.a(value);
        recSpring.a(value);
        xyArrowSpring.a(value);
        cupidstart.setAlpha(1f);
        cupidover.setAlpha(0f);

    }

    /**
     * Calls k.a with a fixed 0..1 input range, so progress values are meant to span 0 to 1.
     */
    public float interpolate(float alpha, float minVal, float maxVal) {
        return (float) k.a(alpha, 0f, 1f, minVal, maxVal);
    }

    @Override
    protected void init(Context context) {
        inflate(context, R.layout.view_cupid_gift_animation, this);
        ButterKnife.bind(this);

        springSystem = i.c();

        // Each star spring reverses its target whenever it settles, so the stars keep twinkling.
        firstStarSpring = springSystem.b()
                .a(f.b(2, 10))
                .a(new SimpleSpringListener() {
                    @Override
                    public void a(e spring) {
                        setFirststarProgress((float) spring.b());
                    }

                    @Override
                    public void b(e spring) {
                        super.b(spring);

                        // The new state is read from this spring's own b(), so each settle flips
                        // the star between enabled and disabled.
                        setFirststarEnabled(firstStarSpring.b() != 1.0);
                    }
                });
        thirdStarSpring = springSystem.b()
                .a(f.b(2, 5))
                .a(new SimpleSpringListener() {
                    @Override
                    public void a(e spring) {
                        setThirdstarProgress((float) spring.b());
                    }

                    @Override
                    public void b(e spring) {
                        super.b(spring);

                        setThirdstarEnabled(thirdStarSpring.b() != 1.0);
                    }
                });
        secondStarSpring = springSystem.b()
                .a(f.b(2, 5))
                .a(new SimpleSpringListener() {
                    @Override
                    public void a(e spring) {
                        setSecondstarProgress((float) spring.b());
                    }

                    @Override
                    public void b(e spring) {
                        super.b(spring);

                        setSecondstarEnabled(secondStarSpring.b() != 1.0);
                    }
                });
        fourthStarSpring = springSystem.b()
                .a(f.b(2, 5))
                .a(new SimpleSpringListener() {
                    @Override
                    public void a(e spring) {
                        setFourthstarProgress((float) spring.b());
                    }

                    @Override
                    public void b(e spring) {
                        super.b(spring);

                        setFourthstarEnabled(fourthStarSpring.b() != 1.0);
                    }
                });
        fifthStarSpring = springSystem.b()
                .a(f.b(6, 5))
                .a(new SimpleSpringListener() {
                    @Override
                    public void a(e spring) {
                        setFifthstarProgress((float) spring.b());
                    }

                    @Override
                    public void b(e spring) {
                        super.b(spring);

                        setFifthstarEnabled(fifthStarSpring.b() != 1.0);
                    }
                });


        // The arrow has two springs. This one only drives alpha, and xyArrowSpring only drives
        // translation, so neither overwrites the other's properties.
        arrowSpring = springSystem.b()
                .a(f.b(1, 1))
                .a(new SimpleSpringListener() {
                    @Override
                    public void a(e spring) {
                        setArrowProgress((float) spring.b());
                    }
                });
        heartSpring = springSystem.b()
                .a(f.b(10, 5))
                .a(new SimpleSpringListener() {
                    @Override
                    public void a(e spring) {
                        setHeartProgress((float) spring.b());
                    }
                });
        circleSpring = springSystem.b()
                .a(f.b(1, 1))
                .a(new SimpleSpringListener() {
                    @Override
                    public void a(e spring) {
                        setCircleProgress((float) spring.b());
                    }
                });
        recSpring = springSystem.b()
                .a(f.b(5, 1))
                .a(new SimpleSpringListener() {
                    @Override
                    public void a(e spring) {
                        setRecProgress((float) spring.b());
                    }
                });

        xyArrowSpring = springSystem.b()
                .a(f.b(1, 20))
                .a(new SimpleSpringListener() {
                    @Override
                    public void a(e spring) {
                        setXYArrowProgress((float) spring.b());
                    }
                });


    }

    @Override
    protected void onAttachToGroup(ViewGroup group) {
        // Reset before enabling, otherwise a second attach would start mid-flight from the last
        // run's values.
        setSpringsCurrentValue(0);

        setFirststarEnabled(true);
        setSecondstarEnabled(true);
        setThirdstarEnabled(true);
        setFourthstarEnabled(true);
        setFifthstarEnabled(true);

        // The 700 ms delay lets the stars show first. The start/over image swap happens in the
        // same step, so the finished picture appears exactly when the effect layers begin.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setHeartEnabled(true);
                setRecEnabled(true);
                setCircleEnabled(true);
                setArrowEnabled(true);
                setXYArrowEnabled(true);

                cupidstart.setAlpha(0f);
                cupidover.setAlpha(1f);

            }
        }, 700);
    }

    public void setFirststarEnabled(boolean enabled) {
        firstStarSpring.b(enabled ? 1.0 : 0.0);
    }

    @Override
    protected boolean isBlocking() {
        return true;
    }

    public void setThirdstarEnabled(boolean enabled) {
        thirdStarSpring.b(enabled ? 1.0 : 0.0);
    }

    public void setSecondstarEnabled(boolean enabled) {
        secondStarSpring.b(enabled ? 1.0 : 0.0);
    }

    public void setFourthstarEnabled(boolean enabled) {
        fourthStarSpring.b(enabled ? 1.0 : 0.0);
    }

    public void setFifthstarEnabled(boolean enabled) {
        fifthStarSpring.b(enabled ? 1.0 : 0.0);
    }

    public void setArrowEnabled(boolean enabled) {
        arrowSpring.b(enabled ? 1.0 : 0.0);
    }

    public void setHeartEnabled(boolean enabled) {
        heartSpring.b(enabled ? 1.0 : 0.0);
    }

    @Override
    protected long getDuration() {
        return 3000;
    }

    public void setCircleEnabled(boolean enabled) {
        circleSpring.b(enabled ? 1.0 : 0.0);
    }

    public void setRecEnabled(boolean enabled) {
        recSpring.b(enabled ? 1.0 : 0.0);
    }

    public void setXYArrowEnabled(boolean enabled) {
        xyArrowSpring.b(enabled ? 1.0 : 0.0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Every spring created in init is handled here on detach. A new spring needs a matching
        // line.
        firstStarSpring.h();
        thirdStarSpring.h();
        secondStarSpring.h();
        fourthStarSpring.h();
        fifthStarSpring.h();
        arrowSpring.h();
        heartSpring.h();
        circleSpring.h();
        recSpring.h();
        xyArrowSpring.h();
    }

    public void setArrowProgress(float progress) {
        float alpha = interpolate(progress, 1.0f, 0f);
        arrow.setAlpha(alpha);

    }

    /**
     * The circle grows while it fades, so at full progress it is 1.5 times its size and fully
     * transparent.
     */
    public void setCircleProgress(float progress) {
        float scale = interpolate(progress, 0f, 1.5f);
        circle.setScaleX(scale);
        circle.setScaleY(scale);
        float alpha = interpolate(progress, 1.0f, 0f);
        circle.setAlpha(alpha);

    }

    public void setFifthstarProgress(float progress) {

        float scale = interpolate(progress, .6f, 1.0f);
        fifthstar.setScaleX(scale);
        fifthstar.setScaleY(scale);
        float alpha = interpolate(progress, .6f, 1.0f);

        fifthstar.setAlpha(alpha);
    }

    public void setFirststarProgress(float progress) {
        float scale = interpolate(progress, .6f, 1.0f);
        firststar.setScaleX(scale);
        firststar.setScaleY(scale);
        // Logs on every spring update, which can mean many lines per frame while the star moves.
        Log2.debug("setFirststarProgress scale = %s", scale);
        float alpha = interpolate(progress, .4f, 1.0f);

        firststar.setAlpha(alpha);

    }

    public void setFourthstarProgress(float progress) {
        float scale = interpolate(progress, .4f, 1.0f);
        fourthstar.setScaleX(scale);
        fourthstar.setScaleY(scale);

        float alpha = interpolate(progress, .4f, 1.0f);

        fourthstar.setAlpha(alpha);
    }

    public void setHeartProgress(float progress) {
        float scale = interpolate(progress, .6f, 1.0f);
        heart.setScaleX(scale);
        heart.setScaleY(scale);

        float alpha = interpolate(progress, 1.0f, 0f);
        heart.setAlpha(alpha);

    }

    public void setRecProgress(float progress) {
        float scale = interpolate(progress, 0f, 1.5f);
        rec.setScaleX(scale);
        rec.setScaleY(scale);
        float alpha = interpolate(progress, 1.0f, 0f);
        rec.setAlpha(alpha);

    }

    public void setSecondstarProgress(float progress) {

        float alpha = interpolate(progress, 0.6f, 1.0f);
        secondstar.setAlpha(alpha);
        // Unlike the other stars, scale and alpha run in opposite directions here: scale goes from
        // 0.6 down to 0.2 while alpha goes up to 1.0.
        float scale = interpolate(progress, 0.6f, 0.2f);
        secondstar.setScaleX(scale);
        secondstar.setScaleY(scale);
    }

    public void setThirdstarProgress(float progress) {

        float alpha = interpolate(progress, 0.6f, 1.0f);
        thirdstar.setAlpha(alpha);
        float scale = interpolate(progress, 0.6f, 1f);
        thirdstar.setScaleX(scale);
        thirdstar.setScaleY(scale);
    }


    public void setXYArrowProgress(float progress) {

        // The offsets are in pixels, not dp: -252 on x and 155 on y, so the arrow travels left and
        // down by a fixed distance on every screen density.
        float value = interpolate(progress, 0f, -252f);
        arrow.setTranslationX(value);

        float valuey = interpolate(progress, 0f, 155f);
        arrow.setTranslationY(valuey);
    }
}
