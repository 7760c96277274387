package app.core;

/** Beside DelegatingRunnable: the work it runs. */
public interface Task {
    void execute();
}
