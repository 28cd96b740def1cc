/*
 * Starts an asynchronous Fresco load of one image into a SimpleDraweeView, building the request
 * and the controller in a single call.
 */
package com.elvofen.speax.notification;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class ImageLoader {
    public static void load(Uri uri, SimpleDraweeView draweeView, BasePostprocessor postprocessor, int width, int height, BaseControllerListener listener) {
        ResizeOptions resizeOptions;
        // A width or height of zero or less turns off decode resizing. For 200 by 0, the image
        // decodes at full size.
        if (width <= 0 || height <= 0) {
            resizeOptions = null;
        } else {
            resizeOptions = new ResizeOptions(width, height);
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setPostprocessor(postprocessor).setResizeOptions(resizeOptions).setProgressiveRenderingEnabled(true).setAutoRotateEnabled(true).build();
        // Passing the view's current controller lets Fresco reuse it instead of building a new
        // one. Animated images start playing on their own.
        draweeView.setController(Fresco.newDraweeControllerBuilder().setImageRequest(request).setControllerListener(listener).setOldController(draweeView.getController()).setAutoPlayAnimations(true).build());
    }
}
