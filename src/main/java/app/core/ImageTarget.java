package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.transition.Transition;

/** A Glide target not tied to a view: loads at the original size and hands the resource to onResourceReady. */
public abstract class ImageTarget<T> extends BaseTarget<T> {

    public abstract void onResourceReady(@NonNull T resource, @Nullable ResourceListener<? super T> transition);

    @Override
    public void onResourceReady(@NonNull T resource, @Nullable Transition<? super T> transition) {
        onResourceReady(resource, transition == null ? null : (ResourceListener<T>) transition::transition);
    }

    @Override
    public void getSize(@NonNull SizeReadyCallback cb) {
        cb.onSizeReady(SIZE_ORIGINAL, SIZE_ORIGINAL);
    }

    @Override
    public void removeCallback(@NonNull SizeReadyCallback cb) {
    }
}
