/*
 * Records feature and click events through EventTracker.send from one shared instance. The methods
 * differ only in how many values they pass for the label.
 */
package app.core;

/** Click and feature events, handed to {@link EventTracker}. */
public class FeatureEventTracker {
    private static final FeatureEventTracker INSTANCE = new FeatureEventTracker();

    public static FeatureEventTracker getInstance() {
        return INSTANCE;
    }

    public void track(String event) {
        EventTracker.send(event);
    }

    public void track(String event, String value, boolean on) {
        // The flag is joined as text; for example, ("boost", "mode", true) sends event "boost"
        // with label "mode|true".
        EventTracker.send(event, value, on);
    }

    public void trackClick(String event) {
        EventTracker.send(event);
    }

    public void trackClick(String event, String category, String label, String from) {
        // The three extra fields form one label in the order given, such as "category|label|from".
        EventTracker.send(event, category, label, from);
    }

    public void trackEvent(String event) {
        EventTracker.send(event);
    }

    public void logEvent(String event) {
        EventTracker.send(event);
    }

    public void logEventDetailed(String event, String category, String label, String from) {
        EventTracker.send(event, category, label, from);
    }

    public void report(String event) {
        EventTracker.send(event);
    }

    public void reportWithTag(String event, String category, String label, String tag) {
        EventTracker.send(event, category, label, tag);
    }
}
