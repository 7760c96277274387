/*
 * Stores the app's ad, launch, permission and lock-screen state plus the raw JSON strings of the
 * pushed remote configs in one private SharedPreferences file, "ad_policy". Every getter reads
 * through the lazily fetched prefs handle and returns a default when the key is absent; every
 * setter goes through put, which picks the editor method from the value's runtime type and applies
 * in the background. refresh only drops the cached handle, so the next access fetches it again
 * from the application.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.booster.app.BoostApplication;

/** Persisted ad/launch state and the stored remote configs. */
public class AdPolicy {
    /**
     * Cached handle; null until first use and again after refresh.
     */
    private static SharedPreferences prefs;

    private static SharedPreferences prefs() {
        if (prefs == null) {
            // Relies on BoostApplication.getInstance() being available at first access.
            prefs = BoostApplication.getInstance().getSharedPreferences("ad_policy", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    private static void put(String key, Object value) {
        SharedPreferences.Editor e = prefs().edit();
        // Boolean, Integer and Long use their typed setters; any other value is cast to String, so
        // a Float or Double here throws ClassCastException.
        if (value instanceof Boolean) e.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) e.putInt(key, (Integer) value);
        else if (value instanceof Long) e.putLong(key, (Long) value);
        else e.putString(key, (String) value);
        // apply writes to disk in the background, but a getter right after already sees the new
        // value, since the in-memory map changes at once.
        e.apply();
    }

    /** Re-reads the store. */
    public static void refresh() {
        prefs = null;
    }

    public static int getTimeCount() { return prefs().getInt("time_count", 0); }
    public static void setTimeCount(int v) { put("time_count", v); }
    public static int getAdvanceCount() { return prefs().getInt("advance_count", 0); }
    public static void setAdvanceCount(int v) { put("advance_count", v); }
    public static long getAdvanceTime() { return prefs().getLong("advance_time", 0L); }
    public static void setAdvanceTime(long v) { put("advance_time", v); }

    public static long getLaunchCount() { return prefs().getLong("launch_count", 0L); }
    public static void setLaunchCount(long v) { put("launch_count", v); }
    public static void setFromSplash(boolean v) { put("from_splash", v); }
    public static long getLastActiveTime() { return prefs().getLong("last_active_time", 0L); }
    public static boolean isRecentlyActive() { return prefs().getBoolean("recently_active", false); }
    public static int getNetworkType() { return prefs().getInt("network_type", 0); }

    public static boolean isPermissionRequested() { return prefs().getBoolean("permission_requested", false); }
    public static void setPermissionRequested(boolean v) { put("permission_requested", v); }
    public static boolean isPermissionPending() { return prefs().getBoolean("permission_pending", false); }
    /** Flips the pending mark: set when the permission dialog is shown, cleared once the permissions are granted. */
    public static void updatePermissionState() { put("permission_pending", !isPermissionPending()); }

    /**
     * The lock screen counts as on until a value has been saved.
     */
    public static boolean isLockScreenEnabled() { return prefs().getBoolean("lock_screen", true); }
    public static void setLockScreenEnabled(boolean v) { put("lock_screen", v); }
    /** The lock-screen saver follows the menu's lock-screen switch. */
    public static boolean isScreenSaverEnabled() { return isLockScreenEnabled(); }
    public static boolean isMediumRiskEnabled() { return prefs().getBoolean("medium_risk", true); }
    public static boolean isFallbackEnabled() { return prefs().getBoolean("fallback", false); }
    public static boolean isAdEnabled() { return prefs().getBoolean("ad_enabled", true); }
    public static boolean isHintShown() { return prefs().getBoolean("hint_shown", false); }

    /** Main config mode/order (RemoteConfigManager.MODE_*), read back as mode/sub mode. */
    public static void setMainMode(int v) { put("main_mode", v); }
    /**
     * Defaults to RemoteConfigManager.MODE_SECOND when no mode was saved; setMainMode and getMode
     * share the key main_mode.
     */
    public static int getMode() { return prefs().getInt("main_mode", RemoteConfigManager.MODE_SECOND); }
    public static void setMainOrder(int v) { put("main_order", v); }
    /**
     * The sub mode is what setMainOrder saved under main_order, or 0 if nothing was saved.
     */
    public static int getSubMode() { return prefs().getInt("main_order", 0); }
    public static void setOrganFlag(boolean v) { put("organ_flag", v); }

    /**
     * Null until saveMainConfig has stored a string.
     */
    public static String getMainConfig() { return prefs().getString("main_config", null); }
    public static void saveMainConfig(String v) { put("main_config", v); }
    public static String getSceneConfig() { return prefs().getString("scene_config", null); }
    /** The scene config stored from the last push, applied at start. */
    public static String getPendingSceneConfig() { return getSceneConfig(); }
    public static void saveSceneConfig(String v) { put("scene_config", v); }
    public static void saveInfoConfig(String v) { put("info_config", v); }
}
