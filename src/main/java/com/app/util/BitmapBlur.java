package com.app.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a bitmap in software: the picture is shrunk, box-blurred in both directions and
 * returned at the shrunk size (an ImageView scales it back up, which smooths it further).
 */
public class BitmapBlur {

    private static final int SCALE = 4;

    /**
     * @param radius blur radius in pixels of the original picture; 0 or less returns the source
     */
    public static Bitmap blur(Context context, Bitmap source, int radius) {
        if (source == null || radius <= 0) {
            return source;
        }
        int width = Math.max(1, source.getWidth() / SCALE);
        int height = Math.max(1, source.getHeight() / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        int r = Math.max(1, radius / SCALE + 1);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] temp = new int[pixels.length];
        boxBlur(pixels, temp, width, height, r, true);
        boxBlur(temp, pixels, width, height, r, false);
        Bitmap result = small.isMutable() && small != source ? small
                : Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * One pass of a running-sum box blur along rows (horizontal) or columns.
     */
    private static void boxBlur(int[] in, int[] out, int width, int height, int r, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            int a = 0, red = 0, green = 0, blue = 0;
            for (int i = -r; i <= r; i++) {
                int c = in[index(line, clamp(i, length), width, horizontal)];
                a += c >>> 24;
                red += (c >> 16) & 0xff;
                green += (c >> 8) & 0xff;
                blue += c & 0xff;
            }
            int size = 2 * r + 1;
            for (int i = 0; i < length; i++) {
                out[index(line, i, width, horizontal)] = ((a / size) << 24) | ((red / size) << 16)
                        | ((green / size) << 8) | (blue / size);
                int cOut = in[index(line, clamp(i - r, length), width, horizontal)];
                int cIn = in[index(line, clamp(i + r + 1, length), width, horizontal)];
                a += (cIn >>> 24) - (cOut >>> 24);
                red += ((cIn >> 16) & 0xff) - ((cOut >> 16) & 0xff);
                green += ((cIn >> 8) & 0xff) - ((cOut >> 8) & 0xff);
                blue += (cIn & 0xff) - (cOut & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static int index(int line, int i, int width, boolean horizontal) {
        return horizontal ? line * width + i : i * width + line;
    }
}
