package app.core;

import java.util.ArrayList;
import java.util.List;

/** Beside SensorHub: a set of listeners; callers lock on the list and iterate a copy. */
public class ListenerRegistry<T> {
    protected final List<T> listeners = new ArrayList<>();

    protected List<T> snapshotListeners() {
        synchronized (listeners) {
            return new ArrayList<>(listeners);
        }
    }
}
