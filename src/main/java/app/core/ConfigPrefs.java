package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.booster.app.BoostApplication;

/**
 * Plain values under string keys in the app's config file: the last antivirus scan (time, risk count,
 * risk lists) and the time the app first started. A value stored under a key with another type reads
 * as the default.
 */
public class ConfigPrefs {
    private static final String FILE = "config_prefs";
    private static final String KEY_START_TIME = "start_time";
    private static final ConfigPrefs INSTANCE = new ConfigPrefs();

    public static ConfigPrefs getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return BoostApplication.getInstance().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private Object value(String key) {
        return prefs().getAll().get(key);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public String getStringPref(String key, String defValue) {
        Object value = value(key);
        return value instanceof String ? (String) value : defValue;
    }

    public long getLongPref(String key, long defValue) {
        Object value = value(key);
        return value instanceof Long ? (Long) value : defValue;
    }

    public int getIntPref(String key, int defValue) {
        Object value = value(key);
        return value instanceof Integer ? (Integer) value : defValue;
    }

    /** When the app first started; set on the first call. */
    public long getStartTime() {
        long start = getLongPref(KEY_START_TIME, 0);
        if (start == 0) {
            start = System.currentTimeMillis();
            putLong(KEY_START_TIME, start);
        }
        return start;
    }
}
