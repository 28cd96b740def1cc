/*
 * Slides a gift banner in from the left. On attach one spring goes from 0 to 1, and
 * setGiveGiftProgress moves giftSendingView from a full width left of its spot to its spot.
 * bindGift fills the banner with the sender's portrait, a line formatted from the typeResId string
 * and the gift name, the gift's chat icon from GiftRegistry, and the given count.
 */
package com.elvofen.speax.gifts.anim;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;
import com.elvofen.speax.R;
import com.elvofen.speax.h.message.Anchor;
import com.elvofen.speax.h.message.Gift;
import com.elvofen.speax.gifts.GiftInfo;
import com.elvofen.speax.gifts.GiftRegistry;
import com.elvofen.speax.views.GiftCountTextView;
import com.facebook.rebound.SimpleSpringListener;

public class SimpleGiftSendingAnimation extends BaseGiftAnimation {

    SpringSystem springSystem;
    Spring giveGiftSpring;

    @BindView(R.id.gift_sending_view)
    View giftSendingView;

    @BindView(R.id.portrait_view)
    SimpleDraweeView portraitView;
    @BindView(R.id.gift_text_view)
    TextView giftTextView;
    @BindView(R.id.gift_chat_image_view)
    ImageView giftChatImageView;
    @BindView(R.id.gift_count_text_view)
    GiftCountTextView giftCountTextView;

    public SimpleGiftSendingAnimation(Context context) {
        super(context);
    }



    public float interpolate(float progress, float minVal, float maxVal) {
        return (float) SpringUtil.mapValueFromRangeToRange(progress, 0f, 1f, minVal, maxVal);
    }

    @Override
    protected void init(Context context) {
        inflate(context, R.layout.view_gift_sending_animation, this);
        ButterKnife.bind(this);

        springSystem = SpringSystem.create();

        // Bounciness 10 and speed 20 give a quick slide that overshoots its resting place before
        // settling.
        giveGiftSpring = springSystem.createSpring()
                .setSpringConfig(SpringConfig.fromBouncinessAndSpeed(10, 20))
                .addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        setGiveGiftProgress((float) spring.getCurrentValue());
                    }

                });

    }

    @Override
    protected void onAttachToGroup(ViewGroup group) {

        // Reset to 0 first, so the banner starts a full width to the left each time it is
        // attached.
        giveGiftSpring.setCurrentValue(0);

        setGiveGiftEnabled(true);
    }

    @Override
    public void bindGift(Anchor from, Gift gift, int currentGiftCount, int typeResId) {
        portraitView.setImageURI(from.portrait);

        // getString formats the typeResId resource with the gift name as its argument.
        giftTextView.setText(getResources().getString(typeResId, gift.name));
        // With no registry entry the icon is left untouched, so a reused view may still show the
        // previous gift's icon.
        GiftInfo giftInfo = GiftRegistry.get(gift.key);
        if (giftInfo != null) {
            giftChatImageView.setImageResource(giftInfo.chatIconRes);
        }
        giftCountTextView.setGiftCount(currentGiftCount);
    }

    /**
     * true targets 1.0 and slides the banner in; false targets 0.0 and slides it back out.
     */
    public void setGiveGiftEnabled(boolean enabled) {
        giveGiftSpring.setEndValue(enabled ? 1.0 : 0.0);
    }

    @Override
    protected long getDuration() {
        return 3000;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        giveGiftSpring.destroy();
    }


    /**
     * With a measured width of 600 px, progress 0 puts the banner at -600, 0.5 at -300, and 1 at
     * rest; an overshoot to 1.05 pushes it 30 px right. Before layout the width reads 0, so the
     * banner does not move.
     */
    public void setGiveGiftProgress(float progress) {
        float value = interpolate(progress, -giftSendingView.getMeasuredWidth(), 0f);
        giftSendingView.setTranslationX(value);
    }


}
