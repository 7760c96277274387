/*
 * Hosts CleanFragment alone in a bare FragmentActivity, clicks its cards and checks the activity
 * each click starts. setUp marks the battery tip as seen today so the fragment skips its battery
 * read. host() builds a fresh host wherever a test changes state the fragment reads when it is
 * created. CleanFragment.sShouldVerifyLock is static and shared by all tests, so the app-lock test
 * sets it back to true at the end.
 */
package com.app.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.app.booster.R;
import com.app.booster.activity.LiangZiWFAppManagerActivity;
import com.app.booster.activity.LiangZiWFBatterySaverActivity;
import com.app.booster.activity.LiangZiWFCleanActivity;
import com.app.booster.activity.LiangZiWFCpuCoolActivity;
import com.app.booster.activity.LiangZiWFLockAppListActivity;
import com.app.booster.activity.LiangZiWFLockSplashActivity;
import com.app.booster.activity.LiangZiWFLockVerifyActivity;
import com.app.booster.activity.LiangZiWFMemBoostActivity;
import com.app.booster.activity.LiangZiWFNotificationManagerActivity;
import com.app.booster.activity.LiangZiWFPermissionActivity;
import com.app.booster.activity.LiangZiWFPictureBackupActivity;
import com.app.booster.activity.LiangZiWFScanAntivirusActivity;
import com.app.booster.activity.LiangZiWFSecurityScanActivity;
import com.shoveller.wxclean.activity.LiangZiWFShortVideoActivity;
import com.shoveller.wxclean.activity.LiangZiWFWXCleanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystem;

import app.core.AppPrefs;
import app.core.ClickGuard;
import app.core.LockConfig;
import app.core.LockManager;
import app.core.PermissionUtils;

/** The clean tab hosted alone: each tool card opens its screen; the app-lock card's rules. */
@RunWith(RobolectricTestRunner.class)
public class CleanFragmentTest {
    /**
     * Replaced by a new host in the app-lock test.
     */
    private FragmentActivity activity;

    @Before
    public void setUp() {
        // the battery card reads BatteryManager through a hidden service name; a tip already seen today skips that read
        AppPrefs.getInstance().setLastBatteryTipTime(System.currentTimeMillis());
        activity = host();
    }

    private static FragmentActivity host() {
        // commitNow attaches the fragment synchronously; the looper idle then runs the work it
        // posted.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CleanFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    private void assertOpens(int viewId, Class<?> screen) {
        // ClickGuard is reset before every click, so each card's click starts from the same guard
        // state.
        ClickGuard.reset();
        activity.findViewById(viewId).performClick();
        // getNextStartedActivity takes the oldest recorded start, so each assertion consumes the
        // start its own click made.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    @Test
    public void eachToolCardOpensItsScreen() {
        // no storage permission: the circle asks to clean, and the button opens the junk clean
        assertEquals(activity.getString(R.string.exist_mass_trash), ((TextView) activity.findViewById(R.id.cav_anim)).getText().toString());
        // Both the button and the circle open the junk clean.
        assertOpens(R.id.btn_clean, LiangZiWFCleanActivity.class);
        assertOpens(R.id.cav_anim, LiangZiWFCleanActivity.class);
        assertOpens(R.id.cl_wechat_clean, LiangZiWFWXCleanActivity.class);
        assertOpens(R.id.cl_short_video_clean, LiangZiWFShortVideoActivity.class);
        assertOpens(R.id.ll_notification_clean, LiangZiWFNotificationManagerActivity.class);
        assertOpens(R.id.ll_image_recovery, LiangZiWFPictureBackupActivity.class);
        assertOpens(R.id.cl_apps_manager, LiangZiWFAppManagerActivity.class);
        assertOpens(R.id.ll_network_detect, LiangZiWFSecurityScanActivity.class);
        assertOpens(R.id.ll_battery_saver, LiangZiWFBatterySaverActivity.class);
        assertOpens(R.id.ll_phone_boost, LiangZiWFMemBoostActivity.class);
        assertOpens(R.id.ll_phone_cool, LiangZiWFCpuCoolActivity.class);
        assertOpens(R.id.ll_virus_kill, LiangZiWFScanAntivirusActivity.class);
        assertOpens(R.id.permission_tips, LiangZiWFPermissionActivity.class);
    }

    @Test
    public void aPermissionRequestCancelledWithNoResultsIsIgnored() {
        Fragment clean = activity.getSupportFragmentManager().getFragments().get(0);
        // the similar-photos and picture-backup requests
        for (int code : new int[]{20002, 20005}) {
            clean.onRequestPermissionsResult(code, new String[0], new int[0]);
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void circleSaysCleanedOnlyAfterACleanToday() {
        // Granting the storage permission lets the circle show its cleaned state instead of the
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.STORAGE_PERMISSION);
        String cleaned = activity.getString(R.string.cleaned);
        // A fresh host is built because the circle's text is read when the fragment is created.
        assertNotEquals("never cleaned", cleaned, ((TextView) host().findViewById(R.id.cav_anim)).getText().toString());
        // DateUtils.isToday reads the framework's clock, which Robolectric starts at the epoch, not the real one
        AppPrefs.getInstance().setCleanTime(ShadowSystem.currentTimeMillis());
        // A second fresh host picks up the new clean time.
        assertEquals(cleaned, ((TextView) host().findViewById(R.id.cav_anim)).getText().toString());
    }

    @Test
    public void appLockCardSetsUpFirstThenVerifiesAndDropsItsBadge() {
        View badge = activity.findViewById(R.id.app_lock_badge);
        // The badge shows only while the app-lock time is -1, meaning the card has never been
        // opened.
        assertEquals(AppPrefs.getInstance().getAppLockTime() == -1 ? View.VISIBLE : View.GONE, badge.getVisibility());

        // The first tap, with no password set, opens the lock splash. It also records the app-lock
        // time and hides the badge.
        assertOpens(R.id.cl_app_lock, LiangZiWFLockSplashActivity.class);
        assertEquals(View.GONE, badge.getVisibility());
        assertNotEquals(-1, AppPrefs.getInstance().getAppLockTime());
        // A rebuilt fragment keeps the badge hidden because the stored time is no longer -1.
        activity = host();
        assertEquals(View.GONE, activity.findViewById(R.id.app_lock_badge).getVisibility());

        // With a PIN set, the static flag decides the route: true opens verification, false goes
        // straight to the app list.
        LockConfig.getInstance().setPassword("1234", LockManager.TYPE_PIN);
        CleanFragment.sShouldVerifyLock.set(true);
        assertOpens(R.id.cl_app_lock, LiangZiWFLockVerifyActivity.class);
        CleanFragment.sShouldVerifyLock.set(false);
        assertOpens(R.id.cl_app_lock, LiangZiWFLockAppListActivity.class);
        // Restores the static flag so later tests start from true.
        CleanFragment.sShouldVerifyLock.set(true);
    }
}
