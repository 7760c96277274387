/*
 * Animator listener adapter whose four callbacks have empty bodies, so a subclass overrides only
 * the ones it needs.
 */
package app.core;

import android.animation.Animator;

public abstract class SimpleListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
    @Override
    public void onAnimationEnd(Animator animation) {

    }

}
