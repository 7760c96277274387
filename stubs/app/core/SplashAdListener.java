// Stand-in for the splash ad listener of the unidentified ad SDK that app.core.AdLauncher calls (not served).
package app.core;

public interface SplashAdListener {
    void onAdClose();
}
