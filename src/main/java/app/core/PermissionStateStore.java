package app.core;

import android.content.Context;

import com.app.booster.app.BoostApplication;

/** Remembers that the user granted the settings permission the relay screen waited for. */
public final class PermissionStateStore {
    private PermissionStateStore() {
    }

    public static void markGranted() {
        BoostApplication.getInstance().getSharedPreferences("permission_state", Context.MODE_PRIVATE)
                .edit().putLong("granted_time", System.currentTimeMillis()).apply();
    }
}
