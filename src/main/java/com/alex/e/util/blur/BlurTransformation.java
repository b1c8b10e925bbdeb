/*
 * Glide calls transform with the decoded bitmap. The shrunk copy's pixels are blurred by
 * alternating row and column passes of boxBlur through a second buffer, then written back into a
 * mutable bitmap. getId gives Glide a cache key that includes both constants.
 */
package com.alex.e.util.blur;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that blurs the picture: it is shrunk to a quarter, box-blurred twice across
 * and down, and handed on at that size (the view scales it back up).
 */
public class BlurTransformation extends BitmapTransformation {
    private static final int SAMPLING = 4;
    private static final int RADIUS = 6;

    public BlurTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Math.max with 1 stops a source under 4 px on a side from giving a zero-sized bitmap; for
        // example, 1080x720 becomes 270x180.
        int width = Math.max(1, toTransform.getWidth() / SAMPLING);
        int height = Math.max(1, toTransform.getHeight() / SAMPLING);
        Bitmap small = Bitmap.createScaledBitmap(toTransform, width, height, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        // Each pass reads pixels into buffer along rows, then reads buffer back into pixels down
        // columns, so after both passes the finished result is in pixels again.
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, buffer, width, height, true);
            boxBlur(buffer, pixels, width, height, false);
        }
        // createScaledBitmap returns the source itself when the size does not change, and the
        // source must not be written; an immutable or shared bitmap is first copied as ARGB_8888.
        Bitmap result = small.isMutable() && small != toTransform ? small : small.copy(Bitmap.Config.ARGB_8888, true);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * One pass of a moving average over RADIUS pixels either side, along rows (across) or columns.
     */
    private static void boxBlur(int[] in, int[] out, int width, int height, boolean across) {
        int lines = across ? height : width;
        int length = across ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges and n counts only the pixels actually summed.
                // With RADIUS 6, i = 0 averages k = 0..6 (n = 7), while an interior pixel averages
                // 13.
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(length - 1, i + RADIUS); k++) {
                    int p = in[across ? line * width + k : k * width + line];
                    // The unsigned shift keeps alpha in 0..255 even though the top byte carries
                    // the int's sign.
                    a += p >>> 24;
                    r += (p >> 16) & 0xFF;
                    g += (p >> 8) & 0xFF;
                    b += p & 0xFF;
                    n++;
                }
                out[across ? line * width + i : i * width + line] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }

    @Override
    public String getId() {
        // Because the id changes whenever SAMPLING or RADIUS changes, Glide's cache does not serve
        // blurs made with other values.
        return "BlurTransformation(" + SAMPLING + "," + RADIUS + ")";
    }
}
