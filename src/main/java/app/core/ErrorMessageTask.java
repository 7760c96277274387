package app.core;

/** Beside FileWriteTask: tells the callback that the write failed. */
public final class ErrorMessageTask implements Runnable {
    private final WriteCallback callback;

    public ErrorMessageTask(WriteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onWriteFailed();
    }
}
