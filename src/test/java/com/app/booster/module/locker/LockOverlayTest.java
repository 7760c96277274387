/*
 * Robolectric tests of the app lock: LockDetector watching usage events, LockerService bringing up
 * the lock screen, and LiangZiWFLockerAssistActivity checking the PIN. Before each test the unlock
 * cache and the service's count are cleared, because both are static and would otherwise carry
 * over. The detect helper shows the needed order: lock the package, add a foreground event, start
 * the detector, idle the main looper so its check runs, then read the service intent it started.
 */
package com.app.booster.module.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.app.booster.activity.LiangZiWFLockerAssistActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.LockConfig;
import app.core.LockDetector;
import app.core.LockManager;
import app.core.LockStore;

/** Job 29: the watcher brings up the lock over a locked app; the right PIN reveals it, a wrong one counts. */
@RunWith(RobolectricTestRunner.class)
public class LockOverlayTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        LockManager.getInstance().resetCache();
        // The count must rise by one for each wrong PIN and return to 0 on the right one, so every
        // test starts it from 0.
        LockerService.setCount(0);
    }

    private Intent detect(String packageName) {
        LockStore.lockPackage(app, packageName);
        UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        // A MOVE_TO_FOREGROUND event one second in the past makes the package the app in front
        // when the detector looks.
        shadowOf(usm).addEvent(packageName, System.currentTimeMillis() - 1000, UsageEvents.Event.MOVE_TO_FOREGROUND);
        LockDetector.start(app);
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the detector started no service.
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void detectorShowsTheLockForALockedForegroundApp() {
        Intent show = detect("com.example.chat");
        assertEquals(LockerService.ACTION_SHOW, show.getAction());
        assertEquals("com.example.chat", show.getStringExtra(LockerService.EXTRA_LOCK_TARGET));
    }

    @Test
    public void detectorLeavesAJustUnlockedAppOpen() {
        LockManager.markUnlocked(app, "com.example.bank");
        // An app marked unlocked is left open: the detector must start no service at all.
        assertNull(detect("com.example.bank"));
    }

    @Test
    public void rightPinRevealsTheAppAndAWrongOneCounts() {
        LockConfig.getInstance().setPassword("1234", LockManager.TYPE_PIN);
        LockerService service = Robolectric.setupService(LockerService.class);
        service.show("com.example.mail");
        // show must start the overlay activity; the test builds that activity from the same intent
        // so it receives the target package.
        Intent overlay = shadowOf(app).getNextStartedActivity();
        assertEquals(LiangZiWFLockerAssistActivity.class.getName(), overlay.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(LiangZiWFLockerAssistActivity.class, overlay).setup().get();

        // A wrong PIN counts once and leaves the overlay open.
        LockSetupTest.typePin(activity, "0000");
        assertEquals(1, LockerService.getCount());
        assertFalse(activity.isFinishing());

        LockSetupTest.typePin(activity, "1234");
        // The right PIN closes the overlay, marks the package unlocked and resets the count to 0.
        assertTrue(activity.isFinishing());
        assertTrue(LockManager.getInstance().isUnlocked("com.example.mail"));
        assertEquals(0, LockerService.getCount());
    }
}
