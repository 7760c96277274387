/*
 * Declares the event-logging API and hands out one shared implementation. getInstance synchronizes
 * on the public instanceHolder and creates an EventLoggerImpl through the holder's create method
 * on first use. It then returns that same object on later calls, as long as the holder's instance
 * field is not replaced elsewhere. The three logEvent overloads take a single key/value pair, a
 * JSONObject or a Map of parameters.
 */
package app.core;

import java.util.Map;

import org.json.JSONObject;

public abstract class EventLogger {

    public static final LazyHolder<EventLogger> instanceHolder =

            new LazyHolder<EventLogger>() {
                @Override
                public EventLogger create() {
                    return new EventLoggerImpl("");
                }
            };

    /**
     * Checking inside the lock keeps two first callers from both running create; other code that
     * locks the same holder is serialized with this method.
     */
    public static EventLogger getInstance() {
        LazyHolder<EventLogger> holder = instanceHolder;
        // Created lazily once, guarded by the holder
        synchronized (holder) {
            if (holder.instance == null) {
                holder.instance = holder.create();
            }
            return holder.instance;
        }
    }

    public abstract void logEvent(String eventName, String key, Object value);

    public abstract void logEvent(String eventName, JSONObject eventParameters);

    public abstract void logEvent(String eventName, Map<String,Object> eventParameters);

}
