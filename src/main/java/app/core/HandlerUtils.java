/*
 * Routes runnables either to the main thread or to background work by forwarding to
 * MainThreadHandler and ThreadHelper; it keeps no state of its own.
 */
package app.core;

/** Main-thread and background posting, done by {@link MainThreadHandler} and {@link ThreadHelper}. */
public class HandlerUtils {

    static {
        // Runs once, when this class is first used, so the main handler is set up before any
        // method here forwards to it.
        MainThreadHandler.init();
    }

    /**
     * Unlike postDelayed, this goes to ThreadHelper rather than MainThreadHandler.
     */
    public static void post(Runnable runnable) {
        ThreadHelper.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MainThreadHandler.postDelayed(runnable, delayMillis);
    }

    public static void runOnUiThread(Runnable runnable) {
        MainThreadHandler.runOnMainThread(runnable);
    }

    public static void runOnMain(Runnable runnable) {
        MainThreadHandler.runOnMainThread(runnable);
    }

    public static void runInBackground(Runnable runnable) {
        ThreadHelper.execute(runnable);
    }

    public static void runOnBackground(Runnable runnable) {
        ThreadHelper.execute(runnable);
    }
}
