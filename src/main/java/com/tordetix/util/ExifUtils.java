package com.tordetix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;

public class ExifUtils {

    public static Typeface typeface(Context context, String assetFont) {
        return Typeface.createFromAsset(context.getAssets(), assetFont);
    }

    /**
     * A blurred copy of the bitmap, scaled by scale first: a box blur of the given radius along
     * the rows, then along the columns.
     */
    public static Bitmap fastblur(Bitmap sentBitmap, float scale, int radius) {
        int w = Math.max(1, Math.round(sentBitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(sentBitmap.getHeight() * scale));
        Bitmap bitmap = Bitmap.createScaledBitmap(sentBitmap, w, h, false)
                .copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int[] pixels = new int[w * h];
        int[] turned = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        blurRows(pixels, turned, w, h, radius);
        blurRows(turned, pixels, h, w, radius);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Box-blurs each row of in (w x h) and writes it as a column of out (h x w). */
    private static void blurRows(int[] in, int[] out, int w, int h, int radius) {
        int div = 2 * radius + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[row + Math.min(w - 1, Math.max(0, i))];
                a += p >>> 24;
                r += (p >> 16) & 255;
                g += (p >> 8) & 255;
                b += p & 255;
            }
            for (int x = 0; x < w; x++) {
                out[x * h + y] = (a / div) << 24 | (r / div) << 16 | (g / div) << 8 | b / div;
                int p = in[row + Math.min(w - 1, x + radius + 1)];
                int q = in[row + Math.max(0, x - radius)];
                a += (p >>> 24) - (q >>> 24);
                r += ((p >> 16) & 255) - ((q >> 16) & 255);
                g += ((p >> 8) & 255) - ((q >> 8) & 255);
                b += (p & 255) - (q & 255);
            }
        }
    }
}
