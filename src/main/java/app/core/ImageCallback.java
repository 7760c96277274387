package app.core;

import android.graphics.Bitmap;
import android.widget.ImageView;

/** Told when a ViewQuery image load ends. */
public interface ImageCallback {
    void onImageLoaded(String url, ImageView view, Bitmap bitmap, LoadStatus status);
}
