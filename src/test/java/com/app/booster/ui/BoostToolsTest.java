/*
 * Exercises MemBoostActivity, BatterySaverActivity and CpuCoolActivity under Robolectric, together
 * with the white list screen. The white list's checkbox writes to AppPrefs' white list, which
 * changes which apps the battery saver offers to stop. Test packages are installed through the
 * shadow package manager with chosen ApplicationInfo flags.
 */
package com.app.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.activity.LiangZiWFBatterySaverActivity;
import com.app.booster.activity.LiangZiWFCpuCoolActivity;
import com.app.booster.activity.LiangZiWFMemBoostActivity;
import com.app.booster.activity.LiangZiWFWhiteListActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.AppPrefs;
import app.core.PackageRecord;

/** Phone boost, CPU cooler, battery saver and the white list they share. */
@RunWith(RobolectricTestRunner.class)
public class BoostToolsTest {

    @Test
    public void boostWithinFiveMinutesGoesStraightToTheResult() {
        // A clean stamped now falls within the five-minute window, so the screen skips the scan.
        AppPrefs.getInstance().setLastCleanTime(System.currentTimeMillis());
        // created only: laying out the result page's news feed needs a hidden system service name
        MemBoostActivity activity = Robolectric.buildActivity(LiangZiWFMemBoostActivity.class).create().get();
        // Flushes pending fragment transactions, so the result fragment is attached before the
        // lookup.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content_layout).getVisibility());
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.memResultContainer));
    }

    @Test
    public void batterySaverStopsRunningAppsButNotSystemStoppedOrWhitelistedOnes() {
        // Installs four packages: a plain one, a system one, a stopped one, and one to be
        // white-listed.
        install("com.example.game", 0);
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM);
        install("com.example.stopped", ApplicationInfo.FLAG_STOPPED);
        install("com.example.kept", 0);
        WhiteListActivity whiteList = Robolectric.buildActivity(LiangZiWFWhiteListActivity.class).setup().get();
        ListView apps = whiteList.findViewById(R.id.white_list);
        // getView binds each row. Clicking the check box on the row for com.example.kept adds it
        // to the white list.
        for (int i = 0; i < apps.getAdapter().getCount(); i++) {
            View row = apps.getAdapter().getView(i, null, apps);
            if ("com.example.kept".equals(((PackageRecord) apps.getAdapter().getItem(i)).packageName)) {
                row.findViewById(R.id.white_list_app_check).performClick();
            }
        }
        assertTrue(AppPrefs.getInstance().getWhitelist().contains("com.example.kept"));

        BatterySaverActivity activity = Robolectric.buildActivity(LiangZiWFBatterySaverActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.battery_app_list);
        // Only the game remains: the system and stopped apps are filtered out and the kept app is
        // white-listed.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("com.example.game", list.getAdapter().getItem(0));

        // Saving hands the listed package to the activity manager to stop, and the shadow records
        // the last package passed.
        activity.findViewById(R.id.battery_save).performClick();
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
        // The status reports one app stopped, and the button is disabled afterwards.
        assertEquals(activity.getString(R.string.battery_saved, 1), ((TextView) activity.findViewById(R.id.battery_status)).getText().toString());
        assertFalse(activity.findViewById(R.id.battery_save).isEnabled());
    }

    @Test
    public void coolerOpensOnItsScan() {
        // the app list it cools comes from AppListManager, whose table name is hidden, and its result
        // reads AppPrefs' float under a hidden key that holds a long: the scan is as far as it goes
        CpuCoolActivity activity = Robolectric.buildActivity(LiangZiWFCpuCoolActivity.class).setup().get();
        assertEquals(activity.getString(R.string.cpu_cooler), ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        // The result container stays hidden because the screen gets no further than its scan.
        assertEquals(View.GONE, activity.findViewById(R.id.result_container).getVisibility());
    }

    /**
     * applicationInfo is filled in because the tools read its flags.
     */
    private static void install(String packageName, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
