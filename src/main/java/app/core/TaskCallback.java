package app.core;

/** Told the result of a BaseTask. */
public interface TaskCallback {
    void onTaskResult(int taskId, TaskResult result);
}
