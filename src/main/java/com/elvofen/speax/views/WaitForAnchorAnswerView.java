package com.elvofen.speax.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bitmap.blur.FastBlur;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.nativecode.Bitmaps;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.elvofen.speax.R;
import com.elvofen.speax.h.message.Anchor;
import com.elvofen.speax.notification.ImageLoader;

/**
 * The caller's screen while the anchor has not answered yet: the anchor's blurred photo, portrait
 * and name, the remaining time and the server's tips, three dots lighting up in turn, and the
 * hang-up and speaker buttons. Bound by WaitForAnchorAnswerViewBinding.
 */
public class WaitForAnchorAnswerView extends FrameLayout {

    /**
     * hung_up_btn maps to onHoldNotice and speaker_btn maps to onSpeakerKeyPressed.
     */
    public interface OnOptionsBtnClickListener {
        void onHoldNotice();

        void onSpeakerKeyPressed();
    }

    @BindView(R.id.blur_bg) SimpleDraweeView blurBg;
    @BindView(R.id.portrait_view) SimpleDraweeView portraitView;
    @BindView(R.id.name_view) TextView nameView;
    @BindView(R.id.calling_view) TextView callingView;
    @BindView(R.id.calling_tips_view) TextView callingTipsView;
    @BindView(R.id.speaker_image) ImageView speakerImage;
    @BindView(R.id.speaker_mode_text) TextView speakerModeText;
    /**
     * These are the three dots in order. animStep modulo their count picks the lit one.
     */
    @BindViews({R.id.anim_image_1, R.id.anim_image_2, R.id.anim_image_3}) ImageView[] animImages;

    private OnOptionsBtnClickListener listener;

    /**
     * This counter keeps growing while the loop runs; only its value modulo the dot count is used.
     */
    private int animStep;

    // Lights one dot at a time, moving on every 400 ms until release()
    private Runnable animTask = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < animImages.length; i++) {
                // The lit dot gets full alpha and the others 0.3. For example, step 4 lights the
                // second dot again, since 4 % 3 = 1.
                animImages[i].setAlpha(i == animStep % animImages.length ? 1.0f : 0.3f);
            }
            animStep++;
            // The task posts itself again, so the loop lasts until release or start removes it.
            postDelayed(this, 400);
        }
    };

    public WaitForAnchorAnswerView(Context context) {
        super(context);
        init(context);
    }

    public WaitForAnchorAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WaitForAnchorAnswerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The layout is inflated into this FrameLayout before binding, because ButterKnife looks
        // the views up inside it.
        inflate(context, R.layout.view_wait_for_anchor_answer, this);
        ButterKnife.bind(this);
        // Taps must not reach the call screen underneath while this covers it.
        setClickable(true);
    }

    public void setOnOptionsBtnClickListener(OnOptionsBtnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Like the call screen, the anchor's cover is the photo shown blurred and its portrait the
     * portrait URI.
     */
    public void setAnchor(Anchor anchor) {
        if (anchor == null) {
            return;
        }
        // Without a cover URL the background is left as it was.
        if (anchor.cover != null) {
            ImageLoader.load(Uri.parse(anchor.cover), blurBg, new BasePostprocessor() {
                @Override
                public void process(Bitmap sourceBitmap) {
                    // The blur is written to a new bitmap, copied back into the pipeline's bitmap,
                    // and then the temporary bitmap is freed.
                    Bitmap blurBitmap = FastBlur.blur(sourceBitmap, 100);
                    // The postprocessor has to change sourceBitmap in place, so this copy is what
                    // makes the blur appear.
                    Bitmaps.copyBitmap(sourceBitmap, blurBitmap);
                    if (!blurBitmap.isRecycled()) {
                        blurBitmap.recycle();
                    }
                }
            }, -1, -1, null);
        }
        portraitView.setImageURI(anchor.portrait);
        nameView.setText(anchor.nickname);
    }

    public void setSpeakerOn(boolean on) {
        speakerImage.setImageResource(on ? R.mipmap.a_ic_userchat_loudspeaking_normal : R.mipmap.a_ic_userchat_loudspeaking_disabled);
        speakerModeText.setTextColor(getResources().getColor(on ? R.color.color_d3ab66 : R.color.color_c8c8c8));
    }

    public void setTimeOutText(String text) {
        callingView.setText(text);
    }

    public void setCallingTipsText(String text) {
        callingTipsView.setText(text);
        // The tips view is made visible on the first text. Nothing in this class hides it again.
        callingTipsView.setVisibility(VISIBLE);
    }

    public void start() {
        // A pending run is removed first, so a second start does not run two loops at double
        // speed.
        removeCallbacks(animTask);
        animStep = 0;
        // The task runs at once, so the first dot lights now rather than after 400 ms.
        animTask.run();
    }

    public void release() {
        removeCallbacks(animTask);
    }

    /**
     * Stops the dots and fades out; the view ends up GONE at full alpha, ready to be shown again.
     */
    public void dismiss() {
        release();
        // Cancelling first stops an earlier fade, so its end action does not run.
        animate().cancel();
        animate().alpha(0.0f).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
                // Alpha is restored after hiding, so a later setVisibility(VISIBLE) shows the view
                // at full opacity.
                setAlpha(1.0f);
            }
        });
    }

    @OnClick({R.id.hung_up_btn, R.id.speaker_btn})
    public void onClick(View view) {
        // Clicks that arrive before a listener is set are ignored.
        if (listener == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.hung_up_btn:
                listener.onHoldNotice();
                break;
            case R.id.speaker_btn:
                listener.onSpeakerKeyPressed();
                break;
            default:
                break;
        }
    }
}
