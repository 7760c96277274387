package app.core;

import java.lang.ref.WeakReference;

/** An {@link AdCallback} that holds its screen weakly and hands it (or null once gone) to each event. */
public abstract class WeakAdCallback<T> implements AdCallback {
    private final WeakReference<T> ref;

    public WeakAdCallback(T target) {
        ref = new WeakReference<>(target);
    }

    public void onAdShown(T target) {
    }

    public void onAdClosed(T target) {
    }

    public void onAdFailed(T target, String message) {
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdShow() {
        onAdShown(ref.get());
    }

    @Override
    public void onAdError(String message) {
        onAdFailed(ref.get(), message);
    }

    @Override
    public void onAdClick() {
        AdUtils.handleClick(this);
    }

    @Override
    public void onAdClose() {
        onAdClosed(ref.get());
    }
}
