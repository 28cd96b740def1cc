package com.elvofen.speax.gifts.anim;

import android.view.ViewGroup;

import com.elvofen.speax.R;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.h.message.Anchor;
import com.elvofen.speax.h.message.Gift;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * a singleton class to manage all gift animations
 */
public class GiftAnimationManager implements BaseGiftAnimation.OnGiftAnimationEndListener {
    /**
     * Not read or written by any method here.
     */
    private HashMap<String, SoftReference<BaseGiftAnimation>> cache = new HashMap<>();

    public static GiftAnimationManager getInstance() {
        return instance;
    }

    private static GiftAnimationManager instance = new GiftAnimationManager();

    private BaseGiftAnimation createAnimation(String key, ViewGroup group) {
        BaseGiftAnimation animation = null;
        // The gift key must be a decimal integer string; anything else throws
        // NumberFormatException. Unknown numbers fall back to the simple sending animation.
        switch (Integer.parseInt(key)) {
            case 5:
                animation = new CupidGiftAnimation(group.getContext());
                break;
            case 6:
                animation = new RunCarGiftAnimation(group.getContext());
                break;
            case 7:
                animation = new LinerGiftAnimation(group.getContext());
                break;
            case 8:
                animation = new CasuleGiftAnimation(group.getContext());
                break;
            default:
                animation = new SimpleGiftSendingAnimation(group.getContext());
                break;
        }
        if (animation != null) {
            animation.setOnGiftAnimationEndListener(this);
        }
        return animation;
    }

    private LinkedList<PendingGiftAnimation> pendingQueue = new LinkedList<>();
    private boolean busy = false;

    /**
     * play gift animation
     * the animation may not be started right away, if another animation is playing
     */
    public void play(final ViewGroup group, Anchor sender, Gift gift, final int giftCount) {
        final BaseGiftAnimation animation = createAnimation(gift.key, group);
        // A new animation is built for every play call, so queued entries each hold their own view
        // instance.
        if (!animation.isBlocking()) {
// start the animation
            startAnimation(animation, group, sender, gift, giftCount);
        } else {
            // Only one blocking animation plays at a time; while busy, later blocking gifts wait
            // in FIFO order.
            if (!busy) {
// not busy, we could play the animation
                startAnimation(animation, group, sender, gift, giftCount);
            } else {
// the group is busy showing other animation, queue this animation
                pendingQueue.add(new PendingGiftAnimation(animation, group, sender, gift, giftCount));
            }
        }
    }

    @Override
    public void onGiftAnimationEnd(BaseGiftAnimation animation) {
        // Only the end of a blocking animation frees the slot and starts at most one queued
        // animation.
        if (animation.isBlocking()) {
            busy = false;
// the group is not busy, check if any animation are pending and start them
            // One dropped because its group is hidden ends nothing, so the next is polled until one
            // starts or the queue is empty.
            PendingGiftAnimation pending;
            while (!busy && (pending = pendingQueue.poll()) != null) {
                startAnimation(pending.animation, pending.group, pending.sender, pending.gift, pending.giftCount);
            }
        }
    }

    public void startAnimation(BaseGiftAnimation animation, ViewGroup group, Anchor sender, Gift gift, int
            giftCount) {
        // When the group is missing or hidden the animation is dropped without setting busy and
        // without scheduling removal, so no end callback follows.
        if (group == null || !group.isShown()) {
            return;
        }
        // The fourth argument is the banner text's string resource id, chosen by whether the
        // current user is the sender.
        animation.bindGift(sender, gift, giftCount, sender.id == DatabaseManager.getInstance().getSessionTable().getUid() ?
                R.string.i_send_what_gift : R.string.send_what_gift_to_you);
        if (animation.isBlocking()) {
            busy = true;
        }
        animation.show(group);
    }

    /**
     * helper class to hold a animation instance and its parent view group
     */
    static class PendingGiftAnimation {
        BaseGiftAnimation animation;
        ViewGroup group;
        Anchor sender;
        Gift gift;
        int giftCount;

        public PendingGiftAnimation(BaseGiftAnimation animation, ViewGroup group, Anchor sender, Gift gift, int
                giftCount) {
            this.animation = animation;
            this.group = group;
            this.sender = sender;
            this.gift = gift;
            this.giftCount = giftCount;
        }
    }
}
