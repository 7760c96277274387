/*
 * Turns AdListener's loaded, shown and failed callbacks into AdLoadResult objects for subclasses
 * to override.
 */
package app.core;

/** An {@link AdListener} that reports loaded, shown and failed with an {@link AdLoadResult}. */
public class AdListenerAdapter extends AdListener {

    @Override
    public void onAdLoaded(boolean preload) {
        // One result with a null error goes to both loaded hooks; the preload flag is dropped.
        AdLoadResult result = new AdLoadResult(null);
        onLoaded(result);
        onAdLoaded(result);
    }

    @Override
    public void onAdShown() {
        onShown(new AdLoadResult(null));
    }

    @Override
    public void onAdFailed(AdError error) {
        // Reached from both load and show failures, since AdListener routes each through
        // onAdFailed(AdError).
        onAdFailed(new AdLoadResult(error));
    }

    public void onLoaded(AdLoadResult result) {
    }

    public void onAdLoaded(AdLoadResult result) {
    }

    public void onShown(AdLoadResult result) {
    }

    public void onAdFailed(AdLoadResult result) {
    }
}
