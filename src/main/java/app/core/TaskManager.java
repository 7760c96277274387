package app.core;

/** The main screen's delayed work, posted with this manager as its token and dropped when the screen closes. */
public final class TaskManager {
    private static final TaskManager INSTANCE = new TaskManager();

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public void release() {
        MainThreadHandler.cancelAll(this);
    }
}
