/*
 * Writes a message with the throwable's stack trace to the Android log at error level.
 */
package app.core;

import android.util.Log;

/** Error log lines. */
public class LogUtils {
    public static void logError(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
