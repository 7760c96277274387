/*
 * Builds Glide transitions that play an Android view animation, but only for the first resource of
 * a load that did not come from the memory cache. Every constructor ends up storing one
 * AnimationFactory. That factory either hands back a fixed Animation object or inflates one from a
 * resource id each time. build creates a single AnimationTransition over the factory the first
 * time it is needed and returns that same transition for later loads that qualify.
 */
package app.core;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.NoTransition;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.TransitionFactory;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class AnimationTransitionFactory<R> implements TransitionFactory<R> {
    private final AnimationTransition.AnimationFactory factory;
    private Transition<R> transition;

    public AnimationTransitionFactory(final Animation animation) {
        this(new AnimationTransitionFactory.AnimationObjectFactory(animation));
    }

    public AnimationTransitionFactory(final int animationId) {
        this(new AnimationTransitionFactory.AnimationResourceFactory(animationId));
    }

    public AnimationTransitionFactory(AnimationTransition.AnimationFactory factory) {
        this.factory = factory;
    }

    @Override
    public Transition<R> build(DataSource dataSource, boolean isFirstResource) {
        // Memory-cache hits and any resource that is not the first one get NoTransition, so they
        // appear without animating.
        if (dataSource != DataSource.MEMORY_CACHE && isFirstResource) {
            // Created on first use and then shared by all later builds from this factory.
            if (this.transition == null) {
                this.transition = new AnimationTransition<>(this.factory);
            }

            return this.transition;
        } else {
            return NoTransition.get();
        }
    }

    public static class AnimationObjectFactory implements AnimationTransition.AnimationFactory {
        private final Animation animation;

        public AnimationObjectFactory(Animation animation) {
            this.animation = animation;
        }

        @Override
        public Animation create(Context context) {
            // The same Animation instance is returned on every call, so every transition from this
            // factory plays one shared object.
            return this.animation;
        }
    }

    public static class AnimationResourceFactory implements AnimationTransition.AnimationFactory {
        private final int animationId;

        public AnimationResourceFactory(int animationId) {
            this.animationId = animationId;
        }

        @Override
        public Animation create(Context context) {
            // A fresh Animation is inflated from the resource id on each call, using the context
            // passed in.
            return AnimationUtils.loadAnimation(context, this.animationId);
        }
    }
}
