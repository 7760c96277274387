package com.app.booster.service;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.widget.RemoteViews;

import com.app.booster.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashSet;

import app.core.AppPrefs;
import app.core.NotificationHelper;

/**
 * A notification posted by a launchable app goes through NotificationMonitor.onNotificationPosted into
 * the status-bar keeper; each rule of the monitor keeps one out. The insert into EventStore that follows
 * stops on its hidden SQL, so the broadcast after it is not reached in a run.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationMonitorTest {
    static final String PKG = "com.example.chat";

    private Application app;
    private NotificationMonitor monitor;

    /** Installs pkg with a launcher activity, as a user-installed app would be. */
    public static void installLaunchable(Application app, String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppPrefs.init(app);
        AppPrefs.getInstance().setKeySet(new HashSet<>());
        NotificationHelper.clearNotifications();
        installLaunchable(app, PKG);
        monitor = Robolectric.buildService(NotificationMonitor.class).create().get();
    }

    /**
     * AppPrefs' own preferences. Its keys are hidden strings, all "" in a run, so the white list set shares
     * its key with values other prefs put there (a Long at start-up): the tests put a set there, then clear it.
     */
    public static SharedPreferences appPrefs() throws Exception {
        Field field = AppPrefs.class.getDeclaredField("prefs");
        field.setAccessible(true);
        return (SharedPreferences) field.get(AppPrefs.getInstance());
    }

    @After
    public void tearDown() throws Exception {
        appPrefs().edit().remove("").remove("notification_clean_enabled").commit();
    }

    private StatusBarNotification post(String pkg, int flags) {
        Notification n = new Notification();
        n.tickerText = "New message";
        n.flags |= flags;
        StatusBarNotification sbn = new StatusBarNotification(pkg, pkg, 7, null, 10123, 0, n,
                Process.myUserHandle(), null, 1000L);
        monitor.onNotificationPosted(sbn, null);
        return sbn;
    }

    private static StatusBarNotification kept(String pkg) {
        return NotificationHelper.getNotification(NotificationHelper.buildNotificationKey(pkg, "New message", "", 1000L));
    }

    @Test
    public void launchableAppsNotificationIsTakenAndKept() {
        StatusBarNotification sbn = post(PKG, 0);
        assertNotNull(kept(PKG));
        assertSame(sbn, kept(PKG));
    }

    /** With no title or text extras, the content view's texts stand in: the longest is the message. */
    @Test
    public void contentViewsLongestTextIsTheMessage() {
        Notification n = new Notification();
        n.contentView = new RemoteViews(app.getPackageName(), R.layout.dialog_close_lock_screen);
        StatusBarNotification sbn = new StatusBarNotification(PKG, PKG, 7, null, 10123, 0, n,
                Process.myUserHandle(), null, 1000L);
        monitor.onNotificationPosted(sbn, null);
        assertSame(sbn, NotificationHelper.getNotification(NotificationHelper.buildNotificationKey(PKG,
                app.getString(R.string.lock_close), app.getString(R.string.lock_close_screen_tip), 1000L)));
    }

    @Test
    public void whiteListedPackageIsLeftAlone() {
        AppPrefs.getInstance().setKeySet(new HashSet<>(Collections.singleton(PKG)));
        post(PKG, 0);
        assertNull(kept(PKG));
    }

    @Test
    public void ownPackageIsLeftAlone() {
        installLaunchable(app, app.getPackageName());
        post(app.getPackageName(), 0);
        assertNull(kept(app.getPackageName()));
    }

    @Test
    public void notClearableIsLeftAlone() {
        post(PKG, Notification.FLAG_NO_CLEAR);
        assertNull(kept(PKG));
    }

    @Test
    public void appWithoutLaunchIntentIsLeftAlone() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.service";
        shadowOf(app.getPackageManager()).installPackage(info);
        post("com.example.service", 0);
        assertNull(kept("com.example.service"));
    }

    @Test
    public void switchedOffCleanerLeavesAllAlone() throws Exception {
        AppPrefs.getInstance().setNotificationCleanEnabled(false);
        post(PKG, 0);
        assertNull(kept(PKG));
    }
}
