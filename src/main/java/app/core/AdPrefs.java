/*
 * Keeps one timestamp, the last saver show time, in the "ad_prefs" file. The recharge, lock and
 * medium getters all read that same key, so each returns the value last passed to setLastShowTime,
 * or 0 before any.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/** When an ad screen saver was last shown (the saver page records it; the frequency rules read it). */
public class AdPrefs {
    private static AdPrefs instance;
    private final SharedPreferences prefs;

    private AdPrefs(Context context) {
        // Uses the application context, so the singleton does not hold on to the caller's context.
        prefs = context.getApplicationContext().getSharedPreferences("ad_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized AdPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new AdPrefs(context);
        }
        return instance;
    }

    public void setLastShowTime(long time) {
        prefs.edit().putLong("last_show_time", time).apply();
    }

    public long getRechargeShownTime() {
        return prefs.getLong("last_show_time", 0L);
    }

    public long getLockShownTime() {
        return prefs.getLong("last_show_time", 0L);
    }

    public long getMediumShownTime() {
        return prefs.getLong("last_show_time", 0L);
    }
}
