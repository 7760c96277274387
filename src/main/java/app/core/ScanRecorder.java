/*
 * Keeps a count per tool number in the app's private "scan_records" preferences, reached through
 * one shared instance.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.booster.app.BoostApplication;

/** Counts how often each tool finished its work, by the tool's number. */
public class ScanRecorder {
    private static final ScanRecorder INSTANCE = new ScanRecorder();

    public static ScanRecorder getInstance() {
        return INSTANCE;
    }

    public void record(int tool) {
        SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences("scan_records", Context.MODE_PRIVATE);
        String key = String.valueOf(tool);
        // Reads the count stored under the tool number as text, with a missing key read as 0, and
        // writes it back plus one. Tool 7's first record, for example, stores key "7" with 1.
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }
}
