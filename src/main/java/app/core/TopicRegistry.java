/*
 * Keeps remote-config listeners in lists keyed by topic name. subscribe creates a topic's list the
 * first time that topic is used and then appends the listener; the same listener added twice is
 * kept twice.
 */
package app.core;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Listeners of the remote config topics, by topic name. */
public class TopicRegistry {
    private static final Map<String, List<ConfigTopic.Listener>> listeners = new ConcurrentHashMap<>();

    public static void subscribe(String topic, ConfigTopic.Listener listener) {
        List<ConfigTopic.Listener> list = listeners.get(topic);
        if (list == null) {
            // A CopyOnWriteArrayList lets a topic's listeners be walked while other threads are
            // still adding to the list.
            list = new CopyOnWriteArrayList<>();
            listeners.put(topic, list);
        }
        list.add(listener);
    }
}
