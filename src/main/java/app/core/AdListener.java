package app.core;

/**
 * Events of a native ad loaded by {@code FLAdLoader} or {@code SyncFLAdLoader}. The two loaders report
 * under different names and screens override others again, so each event also calls its other names:
 * load failed -> onAdFailed/onLoadError/onAdError, show failed -> onAdFailed/onShowError/onFailed,
 * loaded -> onAdLoaded, shown/clicked/closed/rewarded -> the onAd* names, closed -> onClosed.
 */
public class AdListener {

    public void onLoaded(boolean preload) {
        onAdLoaded(preload);
    }

    public void onAdLoaded(boolean preload) {
    }

    public void onLoadFailed(AdError error) {
        onAdFailed(error);
        onLoadError(error);
        onAdError(error);
    }

    public void onError(AdError error) {
        onLoadFailed(error);
    }

    public void onShowFailed(AdError error) {
        onAdFailed(error);
        onShowError(error);
        onFailed(error);
    }

    public void showError(AdError error) {
        onShowFailed(error);
    }

    public void onAdFailed(AdError error) {
    }

    public void onLoadError(AdError error) {
    }

    public void onAdError(AdError error) {
    }

    public void onShowError(AdError error) {
    }

    public void onFailed(AdError error) {
    }

    public void onAdShown() {
    }

    public void onShow() {
        onAdShown();
    }

    public void onAdClicked() {
    }

    public void onClick() {
        onAdClicked();
    }

    public void onAdClosed() {
        onClosed();
    }

    public void onClose() {
        onAdClosed();
    }

    public void onClosed() {
    }

    public void onAdClosed(AdError error) {
    }

    public void onRewarded() {
    }

    public void onReward() {
        onRewarded();
    }
}
