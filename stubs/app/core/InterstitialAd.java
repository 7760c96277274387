// Stand-in for the interstitial ad of the unidentified ad SDK that app.core.AdLauncher calls (not served): there is
// no ad to show, so it reports the ad closed at once.
package app.core;

import android.app.Activity;

public final class InterstitialAd {
    private InterstitialAd() {
    }

    public static void show(Activity activity, String id, InterstitialAdListener listener) {
        if (listener != null) {
            listener.onAdClose();
        }
    }
}
