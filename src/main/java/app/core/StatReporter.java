package app.core;

/** Statistics events, handed to {@link EventTracker}. */
public class StatReporter {

    public static void report(String event, String key, String value) {
        EventTracker.send(event, key, value);
    }
}
