/*
 * Glide bitmap transformation that redraws the source through a zero-saturation color matrix to
 * produce a grayscale copy. All instances compare equal and share one hash code and one disk-cache
 * key, so Glide treats them as a single transformation when caching.
 */
package app.core;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

public class GrayscaleTransformation extends ImageTransformation {

    private static final String ID = "jp.wasabeef.glide.transformations.GrayscaleTransformation.1";

    private static final int VERSION = 1;

    public GrayscaleTransformation() {
    }

    @Override
    public Bitmap transform(@NonNull Context context, @NonNull BitmapPool pool,
                            @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // A source without a config falls back to ARGB_8888. The target bitmap takes the source's
        // own width and height rather than outWidth and outHeight.
        Bitmap.Config config =
                toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap bitmap = pool.get(toTransform.getWidth(), toTransform.getHeight(), config);

        prepareTargetBitmap(toTransform, bitmap);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        ColorMatrix saturation = new ColorMatrix();
        // Saturation 0 turns each pixel into a weighted gray of its red, green and blue, removing
        // color while leaving alpha as it was.
        saturation.setSaturation(0.0f);
        paint.setColorFilter(new ColorMatrixColorFilter(saturation));
        canvas.drawBitmap(toTransform, 0, 0, paint);
        return bitmap;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GrayscaleTransformation;
    }

    @Override
    public int hashCode() {
        // Constant so that hashing agrees with equals, which treats every instance as equal.
        return -1580689316;
    }

    @Override
    public String toString() {
        return "GrayscaleTransformation()";
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(Key.CHARSET));
    }
}
