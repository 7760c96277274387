package app.core;

/** Beside FileWriteTask: tells the callback that the write is done. */
public final class SuccessMessageTask implements Runnable {
    private final WriteCallback callback;

    public SuccessMessageTask(WriteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onWriteSucceeded();
    }
}
