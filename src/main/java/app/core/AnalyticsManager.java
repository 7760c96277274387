/*
 * A single shared manager whose inner Tracker forwards each event and its JSON value to
 * EventTracker, using whatever Context the latest getInstance call stored.
 */
package app.core;

import android.content.Context;

import org.json.JSONObject;

/** Hands events with a JSON value to the app's analytics tracker ({@link EventTracker}). */
public class AnalyticsManager {
    private static final AnalyticsManager INSTANCE = new AnalyticsManager();
    private final Tracker tracker = new Tracker();
    private Context context;

    public static AnalyticsManager getInstance(Context context) {
        // Each call replaces the stored context, so tracking uses the context of the most recent
        // caller.
        INSTANCE.context = context;
        return INSTANCE;
    }

    public Tracker getTracker() {
        return tracker;
    }

    public class Tracker {
        public void track(String event, JSONObject value) {
            EventTracker.getInstance(context).onEventObject(event, value);
        }
    }
}
