package app.core;

/** What a BaseTask publishes: whether it worked, and its data. */
public class TaskResult {
    public final boolean success;
    public final Object data;

    public TaskResult(boolean success, Object data) {
        this.success = success;
        this.data = data;
    }
}
