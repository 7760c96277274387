package app.core;

import android.util.Log;

/** Debug log of the events the ad scene host passes through the app. */
public class HostEventLog {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
