/*
 * Holds app-lock state in one shared instance. The unlocked set and target live only in memory and
 * are lost with the process; LockDetector clears them when the user moves to an app that is
 * neither this one nor the target. The lock-screen options and ad counters sit in LockStore's
 * preferences. The password type comes from LockConfig.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.booster.app.BoostApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * App-lock state: the apps unlocked since the user last left them (the unlock cache), the lock
 * screen's options and its ad counters.
 */
public class LockManager {
    public static final int TYPE_PATTERN = 0;
    public static final int TYPE_PIN = 1;
    private static final LockManager INSTANCE = new LockManager();
    private final Set<String> unlocked = new HashSet<>();
    /**
     * The app unlocked last; while it or this app is in front, LockDetector keeps the unlock
     * cache.
     */
    private String target;

    public static LockManager getInstance() {
        return INSTANCE;
    }

    /** The app just unlocked by the right input: it stays open until the user leaves it. */
    public static void markUnlocked(Context context, String packageName) {
        INSTANCE.unlocked.add(packageName);
        INSTANCE.target = packageName;
    }

    /**
     * Removes the app from the stored locked set only; the in-memory unlock cache is left as it
     * is.
     */
    public static void removeLockedApp(Context context, String packageName) {
        LockStore.unlockPackage(context, packageName);
    }

    private SharedPreferences prefs() {
        return LockStore.prefs(BoostApplication.getInstance());
    }

    public boolean isUnlocked(String packageName) {
        return unlocked.contains(packageName);
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    /** Locks again every app unlocked so far. */
    public void resetCache() {
        unlocked.clear();
    }

    public int getPasswordType() {
        return LockConfig.getInstance().getPasswordType();
    }

    public boolean isPathHidden() {
        return getBoolean("path_hidden", false);
    }

    public void setPathHidden(boolean hidden) {
        putBoolean("path_hidden", hidden);
    }

    public int getAdShowCount() {
        return prefs().getInt("ad_show_count", 0);
    }

    /**
     * Reads the stored count and writes it back plus one, starting from 0 when none is saved.
     */
    public void increaseAdShowCount() {
        prefs().edit().putInt("ad_show_count", getAdShowCount() + 1).apply();
    }

    public long getLastAdShowTime() {
        return prefs().getLong("ad_show_time", 0L);
    }

    /**
     * Stores wall-clock milliseconds, which getLastAdShowTime returns with 0 when nothing is
     * saved.
     */
    public void saveAdShowTime() {
        prefs().edit().putLong("ad_show_time", System.currentTimeMillis()).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
