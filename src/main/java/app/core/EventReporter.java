package app.core;

/** Lifecycle and retention events, handed to {@link EventTracker}. */
public class EventReporter {
    private static final EventReporter INSTANCE = new EventReporter();

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void report(String event) {
        EventTracker.send(event);
    }

    public void reportEvent(String event) {
        EventTracker.send(event);
    }

    public void logEvent(String event) {
        EventTracker.send(event);
    }

    public void start() {
        EventTracker.send("session_start");
    }

    public void onPermissionGranted() {
        EventTracker.send("permission_granted");
    }

    /** There is no billing: the user is never a paying one. */
    public boolean isPaidUser() {
        return false;
    }
}
