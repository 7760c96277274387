package app.core;

public abstract class SimpleListener implements AnimatorCompat.AnimatorListener {
    @Override
    public void onAnimationStart(AnimatorCompat animation) {

    }

    @Override
    public void onAnimationCancel(AnimatorCompat animation) {

    }

    @Override
    public void onAnimationRepeat(AnimatorCompat animation) {

    }
    @Override
    public void onAnimationEnd(AnimatorCompat animation) {

    }

}
