package com.tordetix;

import android.graphics.Bitmap;

/**
 * A zoom blur toward a centre point, on the CPU.
 */
public class RadialBlur {

    private static final int SAMPLES = 10;

    /**
     * Returns a new bitmap of the same size, each pixel averaged with the pixels on the line from
     * it toward (cx, cy), over a stretch of strength x SAMPLES of its distance: the farther from
     * the centre, the stronger the blur, and the centre itself stays sharp.
     */
    public static Bitmap doRadialBlur(Bitmap src, float cx, float cy, float strength) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] in = new int[w * h];
        int[] out = new int[w * h];
        src.getPixels(in, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0;
                for (int s = 0; s < SAMPLES; s++) {
                    float t = 1 - strength * s;
                    int sx = Math.min(w - 1, Math.max(0, Math.round(cx + (x - cx) * t)));
                    int sy = Math.min(h - 1, Math.max(0, Math.round(cy + (y - cy) * t)));
                    int p = in[sy * w + sx];
                    a += p >>> 24;
                    r += (p >> 16) & 255;
                    g += (p >> 8) & 255;
                    b += p & 255;
                }
                out[y * w + x] = (a / SAMPLES) << 24 | (r / SAMPLES) << 16 | (g / SAMPLES) << 8 | b / SAMPLES;
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, w, 0, 0, w, h);
        return result;
    }
}
