/*
 * Declares a pool that keeps bitmaps for reuse by width, height and config, and can be cleared,
 * trimmed or resized.
 */
package app.core;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

public interface BitmapPool {
    long getMaxSize();

    void put(Bitmap bitmap);

    @NonNull Bitmap getDirty(int width, int height, Bitmap.Config config);

    @NonNull Bitmap get(int width, int height, Bitmap.Config config);

    void clearMemory();

    void trimMemory(int level);

    void setSizeMultiplier(float sizeMultiplier);
}
