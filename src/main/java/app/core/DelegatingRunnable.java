/*
 * Adapts a Task to Runnable, so each run() call invokes the delegate's execute().
 */
package app.core;

public class DelegatingRunnable implements Runnable {

    public final Task delegate;

    public DelegatingRunnable(Task delegate) {
        super();
        this.delegate = delegate;
    }

    @Override
    public void run() {
        delegate.execute();
    }
}
