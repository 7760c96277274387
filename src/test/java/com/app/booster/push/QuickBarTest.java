/*
 * Tests the quick-action notification built by NotificationHelper.buildNotification and the torch
 * toggle in FlashLightService. buildNotification ends in an exception, so
 * eachButtonOpensItsToolThroughTheSplash checks its side effects instead: it finds each
 * PendingIntent again by request code with FLAG_NO_CREATE. The flashlight tests register a camera
 * under "" and set the "notification_switch" preference to choose whether the service goes on to
 * re-post. AppPrefs is initialised in setUp because the tests read the stored flashlight state
 * back through it.
 */
package com.app.booster.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraManager;

import com.app.booster.activity.LiangZiWFBatterySaverActivity;
import com.app.booster.activity.LiangZiWFCleanActivity;
import com.app.booster.activity.LiangZiWFCpuCoolActivity;
import com.app.booster.activity.LiangZiWFMainActivity;
import com.app.booster.activity.LiangZiWFMemBoostActivity;
import com.app.booster.activity.LiangZiWFPingFuncActivity;
import com.app.booster.activity.LiangZiWFSecurityScanActivity;
import com.app.booster.activity.LiangZiWFSplashActivity;
import com.app.booster.activity.LiangZiWFWifiDetectActivity;
import com.app.booster.service.FlashLightService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowContextImpl;

import app.core.AppPrefs;
import app.core.NotificationHelper;

/**
 * The quick-action notification and the flashlight. buildNotification looks the activity manager and the
 * notification manager up under hidden names ("" both), so as built it stops at the first; with the test
 * naming an activity manager under "" it forms every button's intent and stops at the second. The
 * flashlight looks the camera service and the camera id up under hidden names: with the test giving both,
 * the torch toggles; the re-post that follows stops in buildNotification.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickBarTest {
    private Application app;
    /**
     * The base context's shadow, used to register system services under extra names.
     */
    private ShadowContextImpl context;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // AppPrefs must be initialised before any AppPrefs.getInstance call.
        AppPrefs.init(app);
        context = Shadow.extract(app.getBaseContext());
    }

    private void switchBar(boolean on) {
        // commit writes synchronously, so the value is in place before the service reads it.
        app.getSharedPreferences("notification_switch", Context.MODE_PRIVATE).edit().putBoolean("enabled", on).commit();
    }

    @Test
    public void buildStopsAtTheHiddenActivityServiceName() {
        assertThrows(NullPointerException.class, () -> NotificationHelper.buildNotification(app));
    }

    /**
     * FLAG_NO_CREATE returns an existing PendingIntent only if one matches the request code and an
     * equal intent, and null otherwise, so a non-null result proves buildNotification made it.
     * Intent equality ignores extras, which is why a bare splash intent matches. The real
     * destination is the Intent stored under "" in the saved intent.
     */
    private static void assertButton(Application app, int requestCode, Class<?> destination) {
        PendingIntent button = PendingIntent.getActivity(app, requestCode,
                new Intent(app, LiangZiWFSplashActivity.class), PendingIntent.FLAG_NO_CREATE);
        assertNotNull(destination.getSimpleName(), button);
        Intent forwarded = shadowOf(button).getSavedIntent().getParcelableExtra("");
        assertEquals(destination.getName(), forwarded.getComponent().getClassName());
    }

    @Test
    public void eachButtonOpensItsToolThroughTheSplash() {
        // With the activity manager under "", the first lookup succeeds. The second lookup asks
        // for the notification manager under the same name and gets the ActivityManager back,
        // hence the ClassCastException.
        context.setSystemService("", app.getSystemService(Context.ACTIVITY_SERVICE));
        assertThrows(ClassCastException.class, () -> NotificationHelper.buildNotification(app));

        // Request codes run from 5000 to 5014 with gaps. 5000 and 5001 both lead to the main
        // screen.
        assertButton(app, 5000, LiangZiWFMainActivity.class);
        assertButton(app, 5001, LiangZiWFMainActivity.class);
        assertButton(app, 5002, LiangZiWFMemBoostActivity.class);
        assertButton(app, 5003, LiangZiWFCleanActivity.class);
        assertButton(app, 5004, LiangZiWFCpuCoolActivity.class);
        assertButton(app, 5005, LiangZiWFBatterySaverActivity.class);
        assertButton(app, 5007, LiangZiWFSecurityScanActivity.class);
        assertButton(app, 5013, LiangZiWFWifiDetectActivity.class);
        assertButton(app, 5014, LiangZiWFPingFuncActivity.class);
        // The flashlight button is a service PendingIntent with request code 0.
        assertNotNull(PendingIntent.getService(app, 0, new Intent(app, FlashLightService.class),
                PendingIntent.FLAG_NO_CREATE));
    }

    @Test
    public void flashlightTogglesTheTorchAndStoresTheState() {
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // The camera id "" makes the service's id lookup find this camera.
        shadowOf(cameras).addCamera("", ShadowCameraCharacteristics.newCameraCharacteristics());
        context.setSystemService("", cameras);
        // With the switch off, the service does not re-post after toggling; with it on, the
        // re-post throws, as the last test shows.
        switchBar(false);

        ServiceController<FlashLightService> service = Robolectric.buildService(FlashLightService.class).create();
        // The first start turns the torch on and stores the state; the second start below turns
        // both off.
        service.startCommand(0, 1);
        assertTrue(shadowOf(cameras).getTorchMode(""));
        assertTrue(AppPrefs.getInstance().isFlashlightOn());

        service.startCommand(0, 2);
        assertFalse(shadowOf(cameras).getTorchMode(""));
        assertFalse(AppPrefs.getInstance().isFlashlightOn());
    }

    @Test
    public void flashlightRepostStopsInBuildNotification() {
        switchBar(true);
        ServiceController<FlashLightService> service = Robolectric.buildService(FlashLightService.class).create();
        // The re-post throws only after the toggle, so the stored state has already changed.
        assertThrows(NullPointerException.class, () -> service.startCommand(0, 1));
        assertTrue(AppPrefs.getInstance().isFlashlightOn());
    }
}
