package app.core;

/** The outcome handed to an {@link AdListenerAdapter}; the error is null unless the ad failed. */
public class AdLoadResult {
    public final AdError error;

    public AdLoadResult(AdError error) {
        this.error = error;
    }
}
