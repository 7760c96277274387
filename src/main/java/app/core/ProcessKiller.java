/*
 * Kills each app's processes by package name through ProcessUtils; killAll walks the list in order
 * and, when a callback is given, reports each app right after its kill.
 */
package app.core;

import android.content.Context;

import java.util.List;

/** Stops running apps' background processes. */
public class ProcessKiller {

    public interface Callback {
        void onKilled(RunningApp app);
    }

    public static void kill(Context context, RunningApp app) {
        ProcessUtils.killProcess(context, app.packageName);
    }

    public static void killAll(Context context, List<RunningApp> apps, Callback callback) {
        for (RunningApp app : apps) {
            kill(context, app);
            if (callback != null) {
                callback.onKilled(app);
            }
        }
    }
}
