package app.core;

/**
 * Runs one fetch, passes its start time and a one-second interval to waitInterval, then publishes
 * TaskResult(true, TRUE) when success is false or calls onSuccess when it is true; these members
 * are inherited from BaseTask.
 */
public class PeriodicTask extends BaseTask {

    private static final String TAG = StringDecoder.decode("");

    private static final long INTERVAL_MS = 1000;


    public PeriodicTask(int taskId) {
        super(taskId, null);
    }
    public PeriodicTask(int taskId, TaskCallback taskCallback) {
        super(taskId, taskCallback);
    }

    @Override
    public void run() {
        PlainLogger.log(TAG ,StringDecoder.decode(""));
        long startTime = System.currentTimeMillis();

        fetch();

        waitInterval(startTime, INTERVAL_MS);

        if (!success) {
            publish(new TaskResult(true, Boolean.TRUE));
        }
        else {
            onSuccess();
        }

        PlainLogger.log(TAG ,StringDecoder.decode(""));
    }
}
