/*
 * Static wrappers over Android's Log: log and debug both write at debug level, info and verbose at
 * their own levels.
 */
package app.core;

import android.util.Log;

/** Log output of the ad and push code. */
public class AnalyticsLogger {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }
}
