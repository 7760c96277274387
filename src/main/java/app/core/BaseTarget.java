/*
 * Base Glide Target that only stores the Request Glide assigns through setRequest and returns it
 * from getRequest. Its lifecycle and load callbacks are empty, so subclasses override only the
 * ones they need. Sizing and resource delivery from Target are left to subclasses.
 */
package app.core;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.Target;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

@Deprecated
public abstract class BaseTarget<Z> implements Target<Z> {
    /**
     * Glide sets and reads the active request through this field, which lets it find the request
     * on this target and clear it later.
     */
    private Request request;

    @Override
    @Nullable
    public Request getRequest() {
        return request;
    }

    @Override
    public void setRequest(@Nullable Request request) {
        this.request = request;

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {

    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {

    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {

    }
}
