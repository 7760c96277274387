package app.core;

import java.util.HashSet;
import java.util.Set;

/** Full-screen ads shown and not yet clicked, so that one show counts at most one click. */
public class AdShowRecorder {
    private static final Set<String> shown = new HashSet<>();

    public static synchronized void recordShow(String sid) {
        shown.add(sid);
    }

    public static synchronized boolean hasShowRecord(String sid) {
        return shown.contains(sid);
    }

    public static synchronized void recordClick(String sid) {
        shown.remove(sid);
    }
}
