package app.core;

/** A unit of work for a worker thread that publishes its result to a callback under its id. */
public abstract class BaseTask implements Runnable {
    protected final int taskId;
    private final TaskCallback callback;
    protected boolean success;

    public BaseTask(int taskId, TaskCallback callback) {
        this.taskId = taskId;
        this.callback = callback;
    }

    /** The task's work; a subclass sets success when it is done. */
    protected void fetch() {
    }

    /** Sleeps until at least intervalMs have passed since startTime. */
    protected void waitInterval(long startTime, long intervalMs) {
        long left = startTime + intervalMs - System.currentTimeMillis();
        if (left > 0) {
            try {
                Thread.sleep(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    protected void publish(TaskResult result) {
        if (callback != null) {
            callback.onTaskResult(taskId, result);
        }
    }

    protected void onSuccess() {
        publish(new TaskResult(true, null));
    }
}
