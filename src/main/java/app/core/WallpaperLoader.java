/*
 * Reads the current wallpaper drawable through WallpaperManager and returns its bitmap only when
 * it is a BitmapDrawable; any other drawable, or none, gives null.
 */
package app.core;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/** The current home-screen wallpaper as a bitmap, or null. */
public class WallpaperLoader {

    public static Bitmap load(Context context) {
        Drawable wallpaper = WallpaperManager.getInstance(context).getDrawable();
        return wallpaper instanceof BitmapDrawable ? ((BitmapDrawable) wallpaper).getBitmap() : null;
    }
}
