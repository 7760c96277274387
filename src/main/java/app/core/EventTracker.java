/*
 * The other trackers call send, the one path here to the analytics SDK. send joins any values into
 * one "|"-separated label. getInstance, get and init record an application context once, and send
 * then uses it. The many public methods are aliases: they pass no values, or they pass one value
 * or JSONObject.
 */
package app.core;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * The app's analytics tracker: every event goes to the analytics SDK (Umeng MobclickAgent) as an
 * event id with its values joined into one label. The other trackers hand their events here too.
 */
public class EventTracker {
    private static final EventTracker INSTANCE = new EventTracker();
    private static Context context;

    public static EventTracker getInstance(Context ctx) {
        if (context == null && ctx != null) {
            // The first non-null context wins, and its application context is stored. Later
            // contexts are ignored.
            context = ctx.getApplicationContext();
        }
        return INSTANCE;
    }

    public static EventTracker get(Context ctx) {
        return getInstance(ctx);
    }

    public static void init(Context ctx) {
        getInstance(ctx);
    }

    static void send(String event, Object... values) {
        StringBuilder label = new StringBuilder();
        for (Object value : values) {
            if (label.length() > 0) {
                // The separator goes only between values. For example, ("wifi", true) becomes
                // "wifi|true", and a null value appears as "null".
                label.append('|');
            }
            label.append(value);
        }
        // An event with no values sends a null label rather than an empty one.
        MobclickAgent.onEvent(context, event, values.length == 0 ? null : label.toString());
    }

    public static void onEvent(String event) {
        send(event);
    }

    public static void onPageEvent(String page) {
        send(page);
    }

    public static void logClick(String event) {
        send(event);
    }

    public static void track(String event) {
        send(event);
    }

    public void onEvent(String event, String value) {
        send(event, value);
    }

    public void onEventObject(String event, JSONObject value) {
        // The JSONObject is added through its toString, so the label is the object's JSON text.
        send(event, value);
    }

    public void onJsonEvent(String event, JSONObject value) {
        send(event, value);
    }

    public void logEvent(String event, String value) {
        send(event, value);
    }

    public void logEvent(String event, JSONObject value) {
        send(event, value);
    }

    public void logEventJson(String event, JSONObject value) {
        send(event, value);
    }

    public void logEventWithData(String event, JSONObject data) {
        send(event, data);
    }

    public void trackEvent(String event, String value) {
        send(event, value);
    }

    public void trackEventWithParams(String event, JSONObject params) {
        send(event, params);
    }

    public void trackJson(String event, JSONObject params) {
        send(event, params);
    }

    public void track(String event, String value) {
        send(event, value);
    }

    public void track(String event, JSONObject params) {
        send(event, params);
    }

    public void trackAction(String type, String action) {
        send(type, action);
    }

    public void reportResume() {
        send("app_resume");
    }

    public void reportActive() {
        send("app_active");
    }

    /** Events are handed over as they come, so nothing is pending. */
    public void flush() {
    }
}
