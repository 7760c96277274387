package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Starts a screen from any context: a service, a receiver or an activity. */
public class ScreenLauncher {
    private static final ScreenLauncher INSTANCE = new ScreenLauncher();

    public static ScreenLauncher getInstance() {
        return INSTANCE;
    }

    public void startActivity(Context from, Class<?> to, Intent intent) {
        if (intent.getComponent() == null) {
            intent.setClass(from, to);
        }
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }
}
