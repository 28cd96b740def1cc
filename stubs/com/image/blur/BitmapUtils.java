package com.image.blur;

import android.graphics.Bitmap;

import com.bitmap.blur.FastBlur;

/**
 * Stand-in for the blur helper the app carried under this name; it blurs as FastBlur does.
 */
public class BitmapUtils {

    public static Bitmap blur(Bitmap source, int radius) {
        return FastBlur.blur(source, radius);
    }
}
