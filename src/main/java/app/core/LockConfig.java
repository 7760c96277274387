/*
 * Keeps the lock password and its type in LockStore's shared preferences, reading them fresh on
 * every call; the type defaults to pattern. Setting a password writes both values in one edit.
 */
package app.core;

import android.content.SharedPreferences;

import com.app.booster.app.BoostApplication;

/** The app-lock password and its type (LockManager.TYPE_PATTERN or TYPE_PIN); no password yet reads as "". */
public class LockConfig {
    private static final LockConfig INSTANCE = new LockConfig();

    public static LockConfig getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return LockStore.prefs(BoostApplication.getInstance());
    }

    public String getPassword() {
        return prefs().getString("password", "");
    }

    public int getPasswordType() {
        return prefs().getInt("password_type", LockManager.TYPE_PATTERN);
    }

    public void setPassword(String password, int type) {
        prefs().edit().putString("password", password).putInt("password_type", type).apply();
    }

    /**
     * An empty saved password never matches, so while no password is set no input unlocks, not
     * even "".
     */
    public boolean matches(String input) {
        String password = getPassword();
        return !password.isEmpty() && password.equals(input);
    }
}
