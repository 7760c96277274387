package app.core;

import android.util.Log;

/** Debug log of the ad scene decisions, written only while enabled. */
public class AdSceneLog {
    public static boolean enabled;

    public static void log(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }
}
