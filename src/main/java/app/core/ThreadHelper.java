/*
 * Runs background work on a shared pool of five threads and posts work to the main thread through
 * a Handler created on first use.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadHelper {

    /**
     * While five tasks are running, further ones wait in the pool's queue until a thread is free.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(5);
    private static Handler handler;

    private static void ensureHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public static void postDelayed(Runnable runnable, int delay) {
        ensureHandler();
        handler.postDelayed(runnable, delay);
    }

    public static void post(Runnable runnable) {
        ensureHandler();
        handler.post(runnable);
    }

}
