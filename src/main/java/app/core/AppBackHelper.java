package app.core;

import android.app.Activity;

/** What the app does when asked from outside to step back: its task goes behind the others. */
public final class AppBackHelper {
    private static final AppBackHelper INSTANCE = new AppBackHelper();

    public static AppBackHelper getInstance() {
        return INSTANCE;
    }

    public void onBack(Activity activity) {
        activity.moveTaskToBack(true);
    }
}
