/*
 * Implements EventLogger by forwarding every event to EventTracker.send with a fixed prefix added
 * to its name. Each overload turns its parameters into the values that send joins into one label.
 */
package app.core;

import org.json.JSONObject;

import java.util.Map;

/** EventLogger over the app's analytics tracker; each event name gets the given prefix. */
class EventLoggerImpl extends EventLogger {
    private final String prefix;

    EventLoggerImpl(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public void logEvent(String eventName, String key, Object value) {
        // The name is plain concatenation; for example, a prefix of "x_" and an event of "click"
        // give "x_click". key and value become a label such as "key|value".
        EventTracker.send(prefix + eventName, key, value);
    }

    @Override
    public void logEvent(String eventName, JSONObject eventParameters) {
        EventTracker.send(prefix + eventName, eventParameters);
    }

    @Override
    public void logEvent(String eventName, Map<String, Object> eventParameters) {
        // The map is wrapped in a JSONObject, whose text becomes the single label value.
        EventTracker.send(prefix + eventName, new JSONObject(eventParameters));
    }
}
