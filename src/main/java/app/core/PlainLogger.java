package app.core;

import android.util.Log;

/** Log output of the config, receiver and task code. */
public class PlainLogger {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg, String detail) {
        Log.i(tag, msg + detail);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
