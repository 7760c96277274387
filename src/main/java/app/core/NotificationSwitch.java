package app.core;

import android.content.Context;

import com.app.booster.app.BoostApplication;

/** The user's switch for the quick-action notification bar, kept in its own preferences; off until turned on. */
public final class NotificationSwitch {
    static final String PREFS = "notification_switch";
    static final String KEY_ENABLED = "enabled";

    private NotificationSwitch() {
    }

    public static boolean isEnabled() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getBoolean(KEY_ENABLED, false);
    }
}
