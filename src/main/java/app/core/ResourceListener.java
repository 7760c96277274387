package app.core;

import com.bumptech.glide.request.transition.Transition;

/** Glide's Transition as the app's image targets name it. */
public interface ResourceListener<R> extends Transition<R> {
}
