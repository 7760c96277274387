// Stand-in for the interstitial ad listener of the unidentified ad SDK that app.core.AdLauncher calls (not served).
package app.core;

public interface InterstitialAdListener {
    void onAdClose();
}
