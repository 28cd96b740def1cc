package com.elvofen.speax.views.gift;

import android.widget.ImageView;

import com.elvofen.speax.views.GiftsAndSendView;

/**
 * Animates the gift panel of the call screen: opening slides the panel up from below and fades
 * the gift button out; closing brings the button back.
 */
public class GiftGridController {

    /**
     * In milliseconds, as ViewPropertyAnimator takes it.
     */
    private static final long DURATION = 200;

    private ImageView openGiftButton;

    private GiftsAndSendView panel;

    public GiftGridController(ImageView openGiftButton, GiftsAndSendView panel) {
        this.openGiftButton = openGiftButton;
        this.panel = panel;
    }

    /**
     * Uses the panel's measured height, so the panel must have been measured before opening.
     */
    public void setExpanded(boolean expanded) {
        // Cancelling first makes a quick open after a close start from a fixed state instead of
        // from a running animation.
        panel.animate().cancel();
        openGiftButton.animate().cancel();
        openGiftButton.setSelected(expanded);
        if (expanded) {
            // Example: a 300 px panel starts 300 px down, just below its own position, and slides
            // to 0.
            panel.setTranslationY(panel.getMeasuredHeight());
            panel.animate().translationY(0).setDuration(DURATION);
            openGiftButton.animate().alpha(0.0f).setDuration(DURATION);
        } else {
            // Closing does not animate the panel; it snaps back to no offset.
            panel.setTranslationY(0);
            openGiftButton.animate().alpha(1.0f).setDuration(DURATION);
        }
    }
}
