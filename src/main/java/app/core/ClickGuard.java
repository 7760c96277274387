package app.core;

import android.os.SystemClock;
import android.view.View;

/** Refuses a second click on the same view within {@link #INTERVAL_MS}. */
public class ClickGuard {

    public static final long INTERVAL_MS = 500;

    private static int lastViewId;
    private static long lastClickTime = -1;

    /** @return true when the click comes too soon after the last accepted click on this view */
    public static synchronized boolean isFastClick(View view) {
        long now = SystemClock.elapsedRealtime();
        int id = view == null ? View.NO_ID : view.getId();
        if (lastClickTime >= 0 && id == lastViewId && now - lastClickTime < INTERVAL_MS) {
            return true;
        }
        lastViewId = id;
        lastClickTime = now;
        return false;
    }

    public static boolean isRepeatedClick(View view) {
        return isFastClick(view);
    }

    public static boolean check(View view) {
        return isFastClick(view);
    }

    public static synchronized void reset() {
        lastClickTime = -1;
    }
}
