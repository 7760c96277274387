/*
 * Keeps the living activities in insertion order, each mapped to the class it registered with,
 * behind the class lock. Lookups by class, the newest activity and a finish-all reset all read
 * that one map. hasUsageStatsAccess is a separate app-ops check.
 */
package app.core;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** Registry of the living activities (BaseActivity registers in onCreate, unregisters in onDestroy). */
public class PermissionChecker2 {

    /**
     * Insertion order lets getTopActivity take the last entry; registering the same activity again
     * keeps its first position.
     */
    private static final Map<Activity, Class<?>> ACTIVITIES = new LinkedHashMap<>();

    public static synchronized void register(Activity activity, Class<?> type) {
        ACTIVITIES.put(activity, type);
    }

    public static synchronized void unregister(Activity activity) {
        ACTIVITIES.remove(activity);
    }

    public static synchronized Activity getActivity(Class<?> type) {
        for (Map.Entry<Activity, Class<?>> entry : ACTIVITIES.entrySet()) {
            // Compares by identity with the registered class, so subclasses don't match, and the
            // oldest match wins.
            if (entry.getValue() == type) {
                return entry.getKey();
            }
        }
        return null;
    }

    public static boolean isActivityRunning(Class<?> type) {
        return getActivity(type) != null;
    }

    /** The activity created last among the living ones, or null. */
    static synchronized Activity getTopActivity() {
        Activity top = null;
        for (Activity activity : ACTIVITIES.keySet()) {
            top = activity;
        }
        return top;
    }

    /** Finishes every registered activity. */
    public static void reset() {
        ArrayList<Activity> activities;
        // Copies and clears under the lock, then calls finish outside it, so no activity code runs
        // while the lock is held. Later unregister calls from onDestroy then find nothing left to
        // remove.
        synchronized (PermissionChecker2.class) {
            activities = new ArrayList<>(ACTIVITIES.keySet());
            ACTIVITIES.clear();
        }
        for (Activity activity : activities) {
            activity.finish();
        }
    }

    /** Whether the app may read usage statistics (usage access). */
    public static boolean hasUsageStatsAccess(Context context) {
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Only MODE_ALLOWED counts; MODE_DEFAULT or MODE_IGNORED give false.
        return ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName())
                == AppOpsManager.MODE_ALLOWED;
    }
}
