package app.core;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.app.booster.module.locker.LockerService;

import java.util.Set;

/**
 * Watches the foreground app through the usage events (needs usage access). When a locked app comes
 * to the front and was not unlocked since the user last left it, it has LockerService show the lock
 * overlay. It runs while locked apps exist.
 */
public class LockDetector {
    private static final long INTERVAL_MS = 500;
    private static final long WINDOW_MS = 60_000;
    private static LockDetector instance;
    /** The foreground app seen last; null or "" makes the next one count as new. */
    public String lastPackage;
    private Context context;
    private Handler handler;
    private final Runnable poll = this::poll;

    public static LockDetector getInstance() {
        return instance;
    }

    /** Starts watching if any app is locked (at the process start, and once the user locks an app). */
    public static void start(Context context) {
        if (LockStore.getLockedPackages(context).isEmpty()) {
            return;
        }
        if (instance == null) {
            instance = new LockDetector();
        } else {
            instance.handler.removeCallbacks(instance.poll);
        }
        instance.context = context.getApplicationContext();
        instance.handler = new Handler(Looper.getMainLooper());
        instance.handler.post(instance.poll);
    }

    public void recordPackage(String packageName) {
        lastPackage = packageName;
    }

    private void poll() {
        Set<String> locked = LockStore.getLockedPackages(context);
        if (locked.isEmpty()) {
            instance = null;
            return;
        }
        String current = foregroundPackage();
        if (current != null && !current.equals(lastPackage)) {
            recordPackage(current);
            LockManager manager = LockManager.getInstance();
            if (!current.equals(context.getPackageName()) && !current.equals(manager.getTarget())) {
                manager.resetCache();
                manager.setTarget(null);
            }
            if (locked.contains(current) && !manager.isUnlocked(current)) {
                showLock(current);
            }
        }
        handler.postDelayed(poll, INTERVAL_MS);
    }

    private String foregroundPackage() {
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        UsageEvents events = usm.queryEvents(now - WINDOW_MS, now);
        UsageEvents.Event event = new UsageEvents.Event();
        String found = null;
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                found = event.getPackageName();
            }
        }
        return found;
    }

    private void showLock(String packageName) {
        Intent intent = new Intent(context, LockerService.class);
        intent.setAction(LockerService.ACTION_SHOW);
        intent.putExtra(LockerService.EXTRA_LOCK_TARGET, packageName);
        try {
            context.startService(intent);
        } catch (IllegalStateException e) {
            Log.w("LockDetector", "lock service not started", e);
        }
    }
}
