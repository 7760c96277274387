/*
 * Holds the app lock's display state and starts the lock screen on request. Callers either send
 * start intents whose actions are TAG plus a suffix, or bind and unwrap the LocalBinder with
 * fromBinder. Both routes end in show, hide or hideIfShown. show moves the state to SHOWING,
 * records the target, registers the home-key receiver once and launches
 * LiangZiWFLockerAssistActivity; markShown moves it to SHOWN and hide returns it to HIDDEN. A
 * static instance field exposes the live service between onCreate and onDestroy, and the static
 * flags and counter change only through their setters.
 */
package com.app.booster.module.locker;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Binder;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.app.booster.R;
import com.app.booster.activity.LiangZiWFLockerAssistActivity;

import app.core.LockState;
import app.core.ScreenLauncher;
import app.core.StringDecoder;

public class LockerService extends Service {
    private static final int CODE_14 = 14;
    private static final int CODE_15 = 15;
    private static final int CODE_13 = 13;
    private static final int CODE_11 = 11;

    public static final String ACTION_STOP;
    public static final String ACTION_HIDE_IF_SHOWN;
    public static final String ACTION_SHOW;
    public static final String ACTION_HIDE;
    public static final String ACTION_RESUME;
    public static final String EXTRA_LOCK_TARGET;
    private static final String TAG;
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null whenever the service
     * is not alive.
     */
    private static LockerService instance;
    public static boolean ready = false;
    public static boolean paused = false;
    public static int count = 0;
    private static boolean lockActive = false;
    /**
     * Shared across the process and non-null after the first registration, which keeps
     * registerHomeKeyReceiver from registering twice.
     */
    private static LockerHomeKeyReceiver homeKeyReceiver = null;

    public static void increment() {
        count++;
    }

    /**
     * Unwraps the same-process binder returned by onBind; any other binder, including null, raises
     * IllegalArgumentException with the binder in its message.
     */
    public static LockerService fromBinder(IBinder binder) {
        if (binder instanceof LocalBinder) {
            return ((LocalBinder) binder).getService();
        }
        throw new IllegalArgumentException(StringDecoder.decode("") + binder);
    }

    public static LockerService getInstance() {
        return instance;
    }

    public static int getCount() {
        return count;
    }

    static {
        // TAG is assigned first because every action and extra name below is built from it.
        TAG = LockerService.class.getSimpleName();

        ACTION_SHOW = TAG + StringDecoder.decode("");
        ACTION_HIDE_IF_SHOWN = TAG + StringDecoder.decode("");
        ACTION_HIDE = TAG + StringDecoder.decode("");
        ACTION_RESUME = TAG + StringDecoder.decode("");
        EXTRA_LOCK_TARGET = TAG + StringDecoder.decode("");
        ACTION_STOP = TAG + StringDecoder.decode("");
    }

    public static boolean isLockActive() {
        return lockActive;
    }

    public static void registerHomeKeyReceiver(Context context) {
        if (homeKeyReceiver == null) {
            homeKeyReceiver = new LockerHomeKeyReceiver();
            IntentFilter intentFilter = new IntentFilter(StringDecoder.decode(""));
            // Registered on the context passed in; show passes the application context, so the
            // receiver is not tied to an activity.
            context.registerReceiver(homeKeyReceiver, intentFilter);
        }
    }

    public static void setLockActive(boolean lockActive) {
        LockerService.lockActive = lockActive;
    }

    /**
     * The last target passed to show, kept so a configuration change can show the same lock again.
     */
    private String lockTarget;
    private LockState state;
    private final IBinder binder;


    public static void setCount(int count) {
        LockerService.count = count;
    }

    public LockerService() {
        lockTarget = "";
        state = LockState.HIDDEN;
        // The binder holds this instance so bound clients can call the service directly.
        binder = new LocalBinder(this);
    }

    public LockState getState() {
        return state;
    }

    /**
     * Hides from SHOWING or SHOWN; from HIDDEN it does nothing.
     */
    public void hideIfShown() {
        if (!state.equals(LockState.HIDDEN)) {
            hide();
        }
    }

    public void hide() {
        // Only the state changes here; no activity is closed.
        state = LockState.HIDDEN;
    }

    /**
     * The state becomes SHOWING before the launch and stays there until markShown or hide is
     * called.
     */
    public void show(String lockTarget) {
        state = LockState.SHOWING;
        this.lockTarget = lockTarget;
        // Registers at most once per process, because the static guard skips later calls.
        registerHomeKeyReceiver(getApplicationContext());
         Intent intent = new Intent(this, LiangZiWFLockerAssistActivity.class);
        intent.putExtra(EXTRA_LOCK_TARGET, lockTarget);

        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // Starting an activity from a service context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ScreenLauncher.getInstance().startActivity(this,
                LiangZiWFLockerAssistActivity.class, intent);
    }

    public void markShown() {
        state = LockState.SHOWN;
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return binder;
    }

    /**
     * If the lock was up when the configuration changed, for example on rotation, it is shown
     * again with the same target and the state drops back to SHOWING.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        if (state == LockState.SHOWING || state == LockState.SHOWN) {
            show(lockTarget);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    private void showForegroundNotification() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
            NotificationChannel notificationChannel = new NotificationChannel(StringDecoder.decode(""),
                    getString(R.string.applock),
                    NotificationManager.IMPORTANCE_LOW);
            notificationManagerCompat.createNotificationChannel(notificationChannel);
            Notification notification = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.app_icon)
                    .setContentTitle(getString(R.string.applock))
                    .setOngoing(true)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setChannelId(StringDecoder.decode(""))
                    .setContentText(getString(R.string.is_running, getString(R.string.applock)))
                    .build();
            startForeground(123, notification);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // A null intent, or an action other than the three checked here, leaves the state
        // unchanged.
        if (intent != null) {
            final String action = intent.getAction();
            // Read for every action but used only by show; it is null when the extra is absent.
            final String targetName = intent.getStringExtra(EXTRA_LOCK_TARGET);
            if (ACTION_HIDE_IF_SHOWN.equals(action)) {
                hideIfShown();
            } else if (ACTION_SHOW.equals(action)) {
                show(targetName);
            } else if (ACTION_HIDE.equals(action)) {
                hide();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Gives clients bound in the same process direct access to the owning service.
     */
    public static class LocalBinder extends Binder {
        private final LockerService service;

        public LockerService getService() {
            return service;
        }

        public LocalBinder(LockerService service) {
            this.service = service;
        }
    }
}
