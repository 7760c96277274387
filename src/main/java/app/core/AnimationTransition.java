/*
 * A Glide transition that restarts a view animation: on each call it clears any animation running
 * on the target's view and starts a fresh one, built by the factory from that view's context.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import com.bumptech.glide.request.transition.Transition;

/** Beside AnimationTransitionFactory: Glide's ViewTransition, whose constructor and factory interface are package-private. */
public class AnimationTransition<R> implements Transition<R> {
    private final AnimationFactory factory;

    public interface AnimationFactory {
        Animation create(Context context);
    }

    public AnimationTransition(AnimationFactory factory) {
        this.factory = factory;
    }

    @Override
    public boolean transition(R current, ViewAdapter adapter) {
        View view = adapter.getView();
        // A target with no view is skipped.
        if (view != null) {
            view.clearAnimation();
            view.startAnimation(factory.create(view.getContext()));
        }
        // Returning false tells Glide the transition did not set the resource, so the target sets
        // it as usual underneath the animation.
        return false;
    }
}
