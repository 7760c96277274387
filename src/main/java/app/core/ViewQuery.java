/*
 * Holds a context and a current view so calls can be chained: select sets the target, and text or
 * image then act on it only if it is the matching widget type, otherwise doing nothing. image
 * loads the URL as a bitmap through Glide and reports success or failure to the callback instead
 * of setting the view itself.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/** Sets a text or an image on the selected view: select(view), then text(..) or image(..). */
public class ViewQuery {
    private final Context context;
    /**
     * Not final: each select replaces the target, and an image call captures whatever view is
     * current at that moment.
     */
    private View view;

    public ViewQuery(Context context) {
        this.context = context;
    }

    public ViewQuery select(View view) {
        this.view = view;
        return this;
    }

    public ViewQuery text(CharSequence text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    /** Loads the image at url for the selected ImageView and hands it to the callback (which sets it). */
    public ViewQuery image(String url, boolean memCache, boolean fileCache, int targetWidth, int fallbackId,
                           ImageCallback callback) {
        if (!(view instanceof ImageView)) {
            return this;
        }
        // Captured in a local before the request, so the callback still gets this view even if
        // select changes the target before the load finishes.
        ImageView imageView = (ImageView) view;
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                callback.onImageLoaded(url, imageView, bitmap, LoadStatus.LOADED);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable error) {
                callback.onImageLoaded(url, imageView, null, LoadStatus.FAILED);
            }

            // Nothing is held here to release, because the bitmap goes straight to the callback.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        return this;
    }
}
