package app.core;

/** A remote config topic: listeners get each JSON message pushed on it. */
public class ConfigTopic {
    public interface Listener {
        void onMessage(String topic, String msgJson);
    }
}
