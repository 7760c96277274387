package app.core;

import android.util.Log;

/** Log output of the screens. */
public class AppLogger {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
