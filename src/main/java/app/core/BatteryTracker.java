/*
 * Keeps the latest battery state and pushes it to listeners, using the system's battery-changed
 * broadcast. One shared instance, built from the first caller's application context, registers its
 * receiver when the first listener is added and unregisters it when the list empties. Each
 * broadcast intent, from the receiver or passed in through dispatchIntent, becomes a fresh
 * BatteryInfo that is stored, logged and handed to a snapshot of the listeners. readBatteryInfo
 * does a one-off read of the same values without touching the shared state.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.util.LinkedList;
import java.util.List;

public class BatteryTracker {

    public static int LEVEL_WARNING = 30;
    public static int LEVEL_LOW = 20;
    public static int LEVEL_CRITICAL = 10;

    private static final String TAG = "LowBatteryInfoTracker";

    private static BatteryTracker instance;

    private List<BatteryListener> listeners = new LinkedList<>();
    private BatteryInfo batteryInfo;

    private Context context;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleIntent(intent);
        }
    };

    public interface BatteryListener {
        void onBatteryChanged(BatteryInfo status);
    }

    private BatteryTracker(Context context) {
        // The application context is kept so the long-lived instance does not hold a shorter-lived
        // context such as an Activity.
        this.context = context.getApplicationContext();
    }

    public static void dispatchIntent(BatteryTracker tracker, Intent intent) {
        tracker.handleIntent(intent);
    }

    public static BatteryInfo readBatteryInfo(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // Passing a null receiver registers nothing and returns the current sticky battery intent,
        // or null if none has been sent yet.
        Intent batteryStatus = context.registerReceiver(null, intentFilter);

        if (batteryStatus == null) {
            return null;
        }

        BatteryInfo result = new BatteryInfo();
        result.level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        result.scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        result.plugType = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        result.status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        result.temperature = batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 40);
        // A scale below 1 would divide by zero, so the level is used as it is in that case.
        // Otherwise level 3 of scale 4 gives 75. rawPercent keeps this value, while percent is
        // forced into 0..100, so a raw 120 becomes 100 and -5 becomes 0.
        result.setRawPercent(result.scale < 1 ? result.level : (result.level * 100) / result.scale);
        if (result.getRawPercent() >= 0 && result.getRawPercent() <= 100) {
            result.percent = result.getRawPercent();
        } else if (result.getRawPercent() < 0) {
            result.percent = 0;
        } else if (result.getRawPercent() > 100) {
            result.percent = 100;
        }

        return result;
    }

    /**
     * Only the first call's context is used; later calls get the same instance whatever they pass.
     */
    public static BatteryTracker getInstance(Context context) {
        if (instance == null) {
            synchronized (BatteryTracker.class) {
                if (instance == null) {
                    instance = new BatteryTracker(context);
                }
            }
        }

        return instance;
    }

    private void notifyListeners(BatteryInfo tracker) {
        // Callbacks run on a copy taken under the lock, so a listener can add or remove listeners
        // without disturbing the loop, and the lock is not held while callbacks run.
        List<BatteryListener> listenersCopy = new LinkedList<>();
        synchronized (listeners) {
            listenersCopy.addAll(listeners);
        }

        for (BatteryListener listener : listenersCopy) {
            if (listener == null)
                continue;

            listener.onBatteryChanged(tracker);
        }
    }

    private void handleIntent(Intent intent) {
        updateBatteryInfo(intent);
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // Registering returns the sticky intent at once, so the stored info is filled before
        // addListener makes its direct callback.
        Intent batteryStatus = context.registerReceiver(receiver, intentFilter);
        if (batteryStatus != null) {
            updateBatteryInfo(batteryStatus);
        }
    }

    private void unregisterReceiver() {
        // Absorbs the exception thrown when the receiver is not registered, as when removeListener
        // runs on an already empty list.
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateBatteryInfo(Intent batteryStatus) {
        BatteryInfo newBatteryInfo = new BatteryInfo();
        newBatteryInfo.level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        newBatteryInfo.scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        newBatteryInfo.plugType = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        newBatteryInfo.status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);

        newBatteryInfo.setRawPercent(newBatteryInfo.scale < 1 ? newBatteryInfo.level : (newBatteryInfo.level * 100) / newBatteryInfo.scale);
        if (newBatteryInfo.getRawPercent() >= 0 && newBatteryInfo.getRawPercent() <= 100) {
            newBatteryInfo.percent = newBatteryInfo.getRawPercent();
        } else if (newBatteryInfo.getRawPercent() < 0) {
            newBatteryInfo.percent = 0;
        } else if (newBatteryInfo.getRawPercent() > 100) {
            newBatteryInfo.percent = 100;
        }

        newBatteryInfo.temperature = batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 40);

        // The reference is replaced and the old object is left unchanged, so a caller holding an
        // earlier BatteryInfo keeps a consistent reading.
        batteryInfo = newBatteryInfo;

        SdkLogger.logVerbose(TAG, "updateBatteryInfo BatteryInfo : " + newBatteryInfo.toString());
        notifyListeners(newBatteryInfo);
    }

    public BatteryInfo getBatteryInfo() {
        return batteryInfo;
    }

    public void addListener(BatteryListener listener) {
        synchronized (listeners) {
            if (listeners.size() == 0) {
                // For the first listener this registration notifies while the list is still empty,
                // so that listener gets the value only once, from the direct callback below.
                registerReceiver();
            }

            // A duplicate is not added again, but it still receives the current value below.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        // The value is read once into a local, so the null check and the callback use the same
        // object even if a broadcast replaces it meanwhile.
        BatteryInfo currentInfo = batteryInfo;
        if (currentInfo != null) {
            listener.onBatteryChanged(currentInfo);
        }
    }

    public void removeListener(BatteryListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
            if (listeners.size() == 0) {
                unregisterReceiver();
            }
        }
    }

    /**
     * Holds one reading: level, scale, plugType, status and temperature come from the intent
     * extras, percent is the clamped percentage and rawPercent the unclamped one.
     */
    public static class BatteryInfo {

        public int level;
        public int percent;
        public int scale;
        public int plugType;
        public int status;

        private int rawPercent;
        public int temperature;

        public int getRawPercent() {
            return rawPercent;
        }

        public int setRawPercent(int rawPercent) {
            this.rawPercent = rawPercent;
            return rawPercent;
        }

        @Override
        public String toString() {
            return "BatteryInfo{" +
                    "level=" + level +
                    ", scale=" + scale +
                    ", plugType=" + plugType +
                    ", status=" + status +
                    ", reportedPercent=" + rawPercent +
                    ", percent=" + percent +
                    ", temperature=" + temperature +
                    '}';
        }
    }
}
