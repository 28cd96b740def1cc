package com.bitmap.blur;

import android.graphics.Bitmap;

/**
 * Stand-in for the FastBlur helper the app carried: a box blur, across then down, each pixel
 * becoming the mean of the pixels within radius of it (the edge pixels repeat past the border).
 */
public class FastBlur {

    /**
     * Returns a new bitmap of the same size and config; the source is left as it was.
     */
    public static Bitmap blur(Bitmap source, int radius) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        if (radius > 0) {
            int[] line = new int[Math.max(width, height)];
            for (int y = 0; y < height; y++) {
                blurLine(pixels, y * width, 1, width, radius, line);
            }
            for (int x = 0; x < width; x++) {
                blurLine(pixels, x, width, height, radius, line);
            }
        }
        Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = Bitmap.createBitmap(width, height, config);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Blurs count pixels starting at offset, step apart, in place, keeping running sums of each
     * channel over the window.
     */
    private static void blurLine(int[] pixels, int offset, int step, int count, int radius, int[] line) {
        for (int i = 0; i < count; i++) {
            line[i] = pixels[offset + i * step];
        }
        int window = 2 * radius + 1;
        long a = 0, r = 0, g = 0, b = 0;
        for (int i = -radius; i <= radius; i++) {
            int p = line[clamp(i, count)];
            a += p >>> 24;
            r += (p >> 16) & 0xff;
            g += (p >> 8) & 0xff;
            b += p & 0xff;
        }
        for (int i = 0; i < count; i++) {
            pixels[offset + i * step] = (int) (a / window) << 24 | (int) (r / window) << 16 | (int) (g / window) << 8 | (int) (b / window);
            int out = line[clamp(i - radius, count)];
            int in = line[clamp(i + radius + 1, count)];
            a += (in >>> 24) - (out >>> 24);
            r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
            g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
            b += (in & 0xff) - (out & 0xff);
        }
    }

    private static int clamp(int i, int count) {
        return i < 0 ? 0 : (i >= count ? count - 1 : i);
    }
}
