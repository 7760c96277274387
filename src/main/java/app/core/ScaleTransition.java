/*
 * Supplies scale animators for Material visibility transitions, with scale factors held in mutable
 * fields. createAppear and createDisappear pick a start and end factor according to reversed and
 * pass them to createScaleAnimator. That method multiplies the factors by the view's current scale
 * and resets the view to that scale when the animation ends. The setters change only animators
 * created after the call, because each animator captures its values when it is built.
 */
package app.core;

import com.google.android.material.transition.VisibilityAnimatorProvider;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

@RequiresApi(21)
public final class ScaleTransition implements VisibilityAnimatorProvider {

    /**
     * Chooses which factor pair each animator uses; the no-argument constructor sets it to true.
     */
    private boolean reversed;
    private float normalScale;
    private float shrinkScale;
    private float overShootScale;
    private float startScale;
    private boolean enabled;

    public ScaleTransition() {
        this(true);
    }

    public ScaleTransition(boolean reversed) {
        this.startScale = 1f;
        this.overShootScale = 1.1f;
        this.shrinkScale = 0.8f;
        this.normalScale = 1f;
        this.enabled = true;
        this.reversed = reversed;
    }

    /**
     * Reversed: grows from shrinkScale to normalScale, 0.8 to 1 by default. Otherwise it settles
     * from overShootScale down to startScale, 1.1 to 1. Returns null when enabled is false,
     * leaving the view unscaled.
     */
    @Nullable
    @Override
    public Animator createAppear(@NonNull ViewGroup root, @NonNull View view) {
        if (enabled) {
            if (reversed) {
                return createScaleAnimator(view, shrinkScale, normalScale);
            } else {
                return createScaleAnimator(view, overShootScale, startScale);
            }
        }
        return null;
    }

    /**
     * Reversed: grows from startScale to overShootScale, 1 to 1.1 by default. Otherwise it shrinks
     * from normalScale to shrinkScale, 1 to 0.8. This method returns an animator whatever enabled
     * holds.
     */
    @Nullable
    @Override
    public Animator createDisappear(@NonNull ViewGroup rootView, @NonNull View view) {
        if (reversed) {
            return createScaleAnimator(view, startScale, overShootScale);
        } else {
            return createScaleAnimator(view, normalScale, shrinkScale);
        }
    }

    // Scales relative to the view's current scale and restores it when the animation ends
    private static Animator createScaleAnimator(View view, float start, float end) {
        // Factors are relative: a view already at scale 2, with start 0.8 and end 1, animates from
        // 1.6 to 2.
        final float currentScaleX = view.getScaleX();
        final float currentScaleY = view.getScaleY();
        ObjectAnimator normalAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, currentScaleX * start, currentScaleX * end),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, currentScaleY * start, currentScaleY * end));
        // Restoring the captured scale keeps a disappear that ends at 0.8 from leaving the view
        // shrunk, which would otherwise compound with the next transition's relative factors.
        normalAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setScaleX(currentScaleX);
                view.setScaleY(currentScaleY);
            }
        });
        return normalAnimator;
    }

    public float getNormalScale() {
        return normalScale;
    }

    public float getShrinkScale() {
        return shrinkScale;
    }

    public float getOverShootScale() {
        return overShootScale;
    }

    public float getStartScale() {
        return startScale;
    }

    public boolean isReversed() {
        return reversed;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    public void setNormalScale(float normalScale) {
        this.normalScale = normalScale;
    }

    public void setShrinkScale(float shrinkScale) {
        this.shrinkScale = shrinkScale;
    }

    public void setOverShootScale(float overShootScale) {
        this.overShootScale = overShootScale;
    }

    public void setStartScale(float startScale) {
        this.startScale = startScale;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
