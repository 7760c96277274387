package app.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

/**
 * Fingerprints of photos for {@link PhotoScanner}: a 64-cell average hash of the downscaled picture.
 */
public class ImageHasher {
    /** Differing cells two alike photos may have: the bound of PhotoScanner's 64-bit fingerprint test. */
    public static final int MAX_DISTANCE = 10;
    private static final int SCALED_SIDE = 32;

    /** @return the picture, subsampled to about 64 px on its shorter side; null when the file does not decode */
    public Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / 64);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Downscales so the longer side is at most 32 px, keeping the aspect ratio. */
    public Bitmap scale(Bitmap bitmap) {
        float factor = Math.min(1f, (float) SCALED_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * factor)),
                Math.max(1, Math.round(bitmap.getHeight() * factor)), true);
    }

    /** The picture in 8x8 cells of mean grey: a cell is 1 when brighter than the mean of all cells, else 0. */
    public int[] computeHash(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        double[] grey = new double[64];
        double mean = 0;
        for (int cell = 0; cell < 64; cell++) {
            int x0 = cell % 8 * w / 8;
            int x1 = Math.max(x0 + 1, (cell % 8 + 1) * w / 8);
            int y0 = cell / 8 * h / 8;
            int y1 = Math.max(y0 + 1, (cell / 8 + 1) * h / 8);
            for (int y = y0; y < y1; y++) {
                for (int x = x0; x < x1; x++) {
                    int c = pixels[y * w + x];
                    grey[cell] += 0.299 * Color.red(c) + 0.587 * Color.green(c) + 0.114 * Color.blue(c);
                }
            }
            grey[cell] /= (x1 - x0) * (y1 - y0);
            mean += grey[cell] / 64;
        }
        int[] hash = new int[64];
        for (int cell = 0; cell < 64; cell++) {
            hash[cell] = grey[cell] > mean ? 1 : 0;
        }
        return hash;
    }

    /** @return the picture's width to height */
    public double computeRatio(Bitmap bitmap) {
        return (double) bitmap.getWidth() / bitmap.getHeight();
    }

    /**
     * Alike when at most {@link #MAX_DISTANCE} of the 64 cells differ. A picture that did not decode (cells of 3)
     * is like none. The time gap is not weighed: the scanner only pairs photos inside its burst window.
     */
    public boolean isSimilar(int[] hash, int[] other, long timeDelta) {
        int distance = 0;
        for (int i = 0; i < 64; i++) {
            if (hash[i] > 1 || other[i] > 1) {
                return false;
            }
            if (hash[i] != other[i]) {
                distance++;
            }
        }
        return distance <= MAX_DISTANCE;
    }
}
