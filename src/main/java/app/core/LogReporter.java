/*
 * One shared instance that writes messages to the Android log at info level under the given tag.
 */
package app.core;

import android.util.Log;

/** Writes app-state messages to the log. */
public class LogReporter {
    private static final LogReporter INSTANCE = new LogReporter();

    public static LogReporter getInstance() {
        return INSTANCE;
    }

    public void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
