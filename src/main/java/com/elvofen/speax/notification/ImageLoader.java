package com.elvofen.speax.notification;

import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;

public class ImageLoader {
    /**
     * A width or height of zero or less requests no resize, so the image decodes at full size.
     */
    public static void load(Uri uri, SimpleDraweeView draweeView, com.facebook.imagepipeline.l.a_2 priority, int width, int height, com.facebook.drawee.c.c listener) {
        com.facebook.imagepipeline.d.d resizeOptions;
        if (width <= 0 || height <= 0) {
            resizeOptions = null;
        } else {
            resizeOptions = new com.facebook.imagepipeline.d.d(width, height);
        }
        com.facebook.imagepipeline.l.b_2 request = com.facebook.imagepipeline.l.c.a(uri).a(priority).a(resizeOptions).b(true).a(true).l();
        // The current controller is passed in so the view can reuse it rather than build a fresh
        // one on each load.
        draweeView.setController(((com.facebook.drawee.a.a.c) ((com.facebook.drawee.a.a.c) ((com.facebook.drawee.a.a.c) ((com.facebook.drawee.a.a.c) com.facebook.drawee.a.a.a_2.a().b(request)).a(listener)).a(draweeView.getController())).a(true)).h());
    }
}
