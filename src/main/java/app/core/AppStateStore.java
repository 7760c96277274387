/*
 * Lazily created singleton over the app_state preferences file that records whether the app is in
 * the background; the file is the one AppStateHelper uses, under its own key. Here the flag is
 * only written.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/** Whether the app is in the background, kept as the process lifecycle reports it. */
public class AppStateStore {
    private static final String PREFS = "app_state";
    private static final String KEY_BACKGROUND = "background";
    private static AppStateStore instance;

    private final SharedPreferences prefs;

    private AppStateStore(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized AppStateStore getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton never holds on to a screen.
            instance = new AppStateStore(context.getApplicationContext());
        }
        return instance;
    }

    public void setBackground(boolean background) {
        // apply writes to disk asynchronously; the in-memory value changes at once.
        prefs.edit().putBoolean(KEY_BACKGROUND, background).apply();
    }
}
