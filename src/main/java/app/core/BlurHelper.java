/*
 * Makes a blurred copy of a bitmap: blur shrinks it, then runs boxBlur over its pixel array, rows
 * and then columns, twice.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;

/** Blurs a bitmap in plain Java: a box blur, run twice, on a quarter-size copy. */
public class BlurHelper {

    /**
     * The context is not used.
     */
    public BlurHelper(Context context) {
    }

    public Bitmap blur(int radius, Bitmap source) {
        if (source == null) {
            return null;
        }
        // A quarter of each side, at least 1 pixel: a 1080x1920 source is blurred at 270x480.
        int w = Math.max(1, source.getWidth() / 4);
        int h = Math.max(1, source.getHeight() / 4);
        // copy gives a mutable ARGB_8888 bitmap, which setPixels needs.
        Bitmap out = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[w * h];
        out.getPixels(pixels, 0, w, 0, 0, w, h);
        // The radius shrinks with the image, to at least 1: radius 25 becomes 6.
        int r = Math.max(1, radius / 4);
        for (int pass = 0; pass < 2; pass++) {
            pixels = boxBlur(pixels, w, h, r, true);
            pixels = boxBlur(pixels, w, h, r, false);
        }
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /** Averages each pixel with its neighbours within r along rows (horizontal) or columns. */
    private static int[] boxBlur(int[] in, int w, int h, int r, boolean horizontal) {
        int[] out = new int[in.length];
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, so border pixels average fewer neighbours,
                // counted in n.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int p = in[horizontal ? line * w + k : k * w + line];
                    // The unsigned shift keeps alpha in 0 to 255 even when its top bit is set.
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                out[horizontal ? line * w + i : i * w + line] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return out;
    }
}
