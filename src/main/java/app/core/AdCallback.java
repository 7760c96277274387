package app.core;

/** Events of one full-screen / inline ad request made through {@link AdLoader}. */
public interface AdCallback {
    void onAdLoaded();

    void onAdShow();

    void onAdError(String message);

    void onAdClick();

    void onAdClose();
}
