/*
 * Static helpers that post work to the main thread through one main-looper Handler created by
 * init. Until init has run, every posting, cancelling and runOnMainThread call returns without
 * doing anything. runInBackground instead starts a new thread on each call, regardless of init.
 */
package app.core;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MainThreadHandler {

    private static final boolean DEBUG = false;

    private static Handler handler;

    public static void postDelayed(Runnable runnable, long delayMillis) {
        if (handler == null)
            return;

        handler.postDelayed(runnable, delayMillis);
    }

    public static void postDelayedWithToken(Runnable runnable, Object token, long delayMillis) {
        if (handler == null)
            return;

        // Handler.postDelayed with a token exists only from API 28, so older versions post at an
        // absolute uptime instead: an uptime of 5000 plus a delay of 300 runs at 5300, with the
        // token attached.
        if (Build.VERSION.SDK_INT < 28) {
            long now = SystemClock.uptimeMillis();
            long exactTime = now + delayMillis;
            handler.postAtTime(runnable, token, exactTime);
        } else {
            handler.postDelayed(runnable, token, delayMillis);
        }
    }

    public static void cancelAll(@Nullable Object token) {
        if (handler == null)
            return;

        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(token);
    }

    public static void removeCallbacks(Runnable runnable) {
        if (handler == null)
            return;

        handler.removeCallbacks(runnable);
    }


    public static void runInBackground(@NonNull Runnable runnable) {
        new Thread(runnable).start();
    }

    public static void runOnMainThread(Runnable runnable) {
        if (handler == null) {
            return;
        }

        if (runnable == null) {
            return;
        }

        // On the main thread the work runs inline, before this method returns; otherwise it is
        // queued.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public static void init() {
        MainThreadHandler.handler = new Handler(Looper.getMainLooper());
    }
}
