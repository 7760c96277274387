/*
 * Opens the notification-cleaner activities under Robolectric and checks where each one leads.
 * setUp initialises AppPrefs with the application and gives it an empty key set before each test.
 * tearDown removes an entry from the preferences that NotificationMonitorTest exposes, so values
 * written during one test do not carry into the next. The manager test follows the started intents
 * from the manager to the permission screen to the settings relay. The white-list test clicks a
 * RecyclerView row's switch and reads the result back from AppPrefs.
 */
package com.app.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;
import com.app.booster.activity.LiangZiWFNotificationCleanActivity;
import com.app.booster.activity.LiangZiWFNotificationManagerActivity;
import com.app.booster.activity.LiangZiWFNotificationPermissionActivity;
import com.app.booster.activity.LiangZiWFNotificationWhiteListActivity;
import com.app.booster.service.NotificationMonitorTest;
import com.app.booster.utils.SettingsPermissionHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashSet;

import app.core.AppPrefs;

/**
 * The screens of the notification cleaner, as far as the hidden strings let them go: the access check
 * reads a hidden Settings key (so the manager leads to the permission screen), the list reads EventStore
 * whose SQL is hidden (so it stops there), the white list works on AppPrefs' key set.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationScreensTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // init has to run before getInstance is used. The empty key set is the starting state the
        // white-list assertions rely on.
        AppPrefs.init(app);
        AppPrefs.getInstance().setKeySet(new HashSet<>());
    }

    @After
    public void tearDown() throws Exception {
        NotificationMonitorTest.appPrefs().edit().remove("").commit();
    }

    @Test
    public void managerLeadsToPermissionScreenWhichOpensTheSettingsRelay() {
        LiangZiWFNotificationManagerActivity manager =
                Robolectric.buildActivity(LiangZiWFNotificationManagerActivity.class).setup().get();
        // setup() takes the manager through create and resume, during which it starts the
        // permission screen and finishes itself.
        Intent next = shadowOf(manager).getNextStartedActivity();
        assertEquals(LiangZiWFNotificationPermissionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(manager.isFinishing());

        LiangZiWFNotificationPermissionActivity permission =
                Robolectric.buildActivity(LiangZiWFNotificationPermissionActivity.class, next).setup().get();
        permission.findViewById(R.id.notification_permission_open).performClick();
        // The relay is started for a result, which is why the permission screen stays open to
        // receive it.
        ShadowActivity.IntentForResult relay = shadowOf(permission).getNextStartedActivityForResult();
        assertEquals(SettingsPermissionHelper.RelayActivity.class.getName(), relay.intent.getComponent().getClassName());
        assertFalse(permission.isFinishing());
    }

    @Test
    public void listStopsAtEventStoresHiddenQuery() {
        assertThrows(SQLiteException.class,
                () -> Robolectric.buildActivity(LiangZiWFNotificationCleanActivity.class).setup());
    }

    @Test
    public void whiteListSwitchWritesTheSetTheMonitorReads() {
        // One launchable package is installed, so the white list shows exactly one row.
        NotificationMonitorTest.installLaunchable(app, "com.example.chat");
        LiangZiWFNotificationWhiteListActivity screen =
                Robolectric.buildActivity(LiangZiWFNotificationWhiteListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.notification_white_list_apps);
        // Measuring and laying out the list in a 1080 by 1920 area makes the RecyclerView bind and
        // attach its row. Without it, getChildAt(0) has no child to return.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, list.getAdapter().getItemCount());
        View toggle = list.getChildAt(0).findViewById(R.id.white_list_switch);

        // The first click adds the package to the excluded set, and the second click removes it.
        toggle.performClick();
        assertTrue(AppPrefs.getInstance().getExcludedPackages().contains("com.example.chat"));
        toggle.performClick();
        assertFalse(AppPrefs.getInstance().getExcludedPackages().contains("com.example.chat"));
    }
}
