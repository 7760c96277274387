package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A piece of work run once at the process start. {@link #start} runs each task on the main thread
 * when it asks for it, otherwise on a background thread.
 */
public abstract class StartupTask<T> {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public abstract boolean callCreateOnMainThread();

    public abstract boolean waitOnMainThread();

    public abstract T create(Context context);

    public static void start(Context context, List<StartupTask<?>> tasks) {
        Handler main = new Handler(Looper.getMainLooper());
        for (StartupTask<?> task : tasks) {
            Runnable run = () -> task.create(context);
            if (task.callCreateOnMainThread()) {
                main.post(run);
            } else {
                EXECUTOR.execute(run);
            }
        }
    }
}
