package app.core;

import android.view.View;

/** Small helpers of the screens' {@link AdCallback}s: click and error events, and waiting for a layout. */
public class AdUtils {

    /** Counts a click on the ad of the callback's screen. */
    public static void handleClick(AdCallback callback) {
        EventTracker.send("ad_callback_click", callback.getClass().getName());
    }

    public static void handleAdClick(AdCallback callback) {
        handleClick(callback);
    }

    public static void onAdClick(AdCallback callback) {
        handleClick(callback);
    }

    public static void reportClick(AdCallback callback) {
        handleClick(callback);
    }

    public static void onAdError(AdCallback callback, String message) {
        EventTracker.send("ad_callback_error", callback.getClass().getName(), message);
    }

    /** Runs the task once the view has been laid out (on the view's next frame). */
    public static void runAfterLayout(View view, Runnable task) {
        view.post(task);
    }
}
