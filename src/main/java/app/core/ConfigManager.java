/*
 * One shared instance whose three methods pass events straight to EventTracker.send. record and
 * logEvent do exactly the same thing.
 */
package app.core;

/** Feature-use records, handed to {@link EventTracker} as events. */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void record(String event) {
        EventTracker.send(event);
    }

    public void logEvent(String event) {
        EventTracker.send(event);
    }

    /**
     * The category, label and tag go to EventTracker in the order they arrive.
     */
    public void logEventWithParams(String event, String category, String label, String tag) {
        EventTracker.send(event, category, label, tag);
    }
}
