/*
 * Gives ad code one shared object whose methods all forward an event name with a String or
 * JSONObject value to EventTracker.send; the several method names do the same thing, so callers
 * can use whichever one they call.
 */
package app.core;

import android.content.Context;

import org.json.JSONObject;

/** Ad events, handed to {@link EventTracker}. */
public class AdEventTracker {
    private static final AdEventTracker INSTANCE = new AdEventTracker();

    /**
     * Calls EventTracker.getInstance with the context on every call and ignores its result; the
     * same instance comes back for any context.
     */
    public static AdEventTracker getInstance(Context context) {
        EventTracker.getInstance(context);
        return INSTANCE;
    }

    public static AdEventTracker get(Context context) {
        return getInstance(context);
    }

    public static void report(String event) {
        EventTracker.send(event);
    }

    public void logEvent(String event, String value) {
        EventTracker.send(event, value);
    }

    public void logJsonEvent(String event, JSONObject value) {
        EventTracker.send(event, value);
    }

    public void onEvent(String event, String value) {
        EventTracker.send(event, value);
    }

    public void track(String event, String value) {
        EventTracker.send(event, value);
    }

    public void track(String event, JSONObject extra) {
        EventTracker.send(event, extra);
    }

    public void trackEvent(String event, String value) {
        EventTracker.send(event, value);
    }
}
