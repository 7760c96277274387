/*
 * Walks the app's shell activities under Robolectric. It covers the splash consent dialog; the
 * main screen's drawer, home tool buttons, pager, exit panel and shortcut intents; and the
 * settings, about, exit and guide screens. Three helpers carry most of the checks. idle advances
 * the main looper's clock, nextStarted pops the next intent an activity started and maps its
 * component to a class, and classOf loads that class by name. The exit test seeds AppPrefs before
 * building main, because the screen reads those values when it is created.
 */
package com.app.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.app.booster.R;
import com.app.booster.activity.LiangZiWFAboutActivity;
import com.app.booster.activity.LiangZiWFCleanActivity;
import com.app.booster.activity.LiangZiWFCpuCoolActivity;
import com.app.booster.activity.LiangZiWFExitActivity;
import com.app.booster.activity.LiangZiWFGuideDialogActivity;
import com.app.booster.activity.LiangZiWFMainActivity;
import com.app.booster.activity.LiangZiWFMenuActivity;
import com.app.booster.activity.LiangZiWFMyDeviceStatusActivity;
import com.app.booster.activity.LiangZiWFPingFuncActivity;
import com.app.booster.activity.LiangZiWFSplashActivity;
import com.app.booster.activity.LiangZiWFTempUnitActivity;
import com.app.booster.activity.LiangZiWFWhiteListActivity;
import com.app.booster.activity.LiangZiWFWifiDetectActivity;
import com.app.booster.activity.LiangZiWFWebViewActivity;
import com.app.booster.activity.LiangZiWFWifiTestActivity;
import com.app.booster.app.BoostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.core.AppPrefs;
import app.core.WifiItem;

/** The start and the shell: splash, main with its drawer, tabs and exit panel, settings. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    private static void idle(long seconds) {
        // Moves the main looper's clock forward by the given seconds and runs the messages due in
        // that span, without any real time passing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static Class<?> nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Fails with "nothing was started" when no intent is left to pop. An intent with no
        // component, such as an implicit one, yields null instead of a class.
        assertNotNull("nothing was started", next);
        return next.getComponent() == null ? null : classOf(next);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            // A class name that does not load fails the test as an AssertionError instead of a
            // checked exception.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void launcherAsksConsentThenOpensMain() {
        BoostApplication app = BoostApplication.getInstance();
        // The launch intent is resolved from the manifest, so this checks that the splash is the
        // declared launcher activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LiangZiWFSplashActivity.class, classOf(launch));
        Activity splash = Robolectric.buildActivity(LiangZiWFSplashActivity.class, launch).setup().get();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Ten seconds of looper time let the splash's delayed move to the main screen run.
        idle(10);

        // After consent is accepted, shouldShowConcealDialog is false. The refusal test below
        // expects it to stay true.
        assertFalse(app.shouldShowConcealDialog());
        assertEquals(LiangZiWFMainActivity.class, nextStarted(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusingConsentLeaves() {
        Activity splash = Robolectric.buildActivity(LiangZiWFSplashActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertTrue(splash.isFinishing());
        assertTrue(BoostApplication.getInstance().shouldShowConcealDialog());
    }

    @Test
    public void drawerEntriesOpenTheirScreens() {
        Activity main = Robolectric.buildActivity(LiangZiWFMainActivity.class).setup().get();
        int[] ids = {R.id.my_device_status, R.id.setting_btn, R.id.about_btn};
        Class<?>[] screens = {LiangZiWFMyDeviceStatusActivity.class, LiangZiWFMenuActivity.class, LiangZiWFAboutActivity.class};
        // Clears the intents started during setup, so each click's intent is the next one popped.
        // ids[i] pairs with screens[i].
        shadowOf(main).clearNextStartedActivities();
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            assertEquals(screens[i], nextStarted(main));
        }
        // The version row is app_version_format filled with "1.0".
        assertEquals(main.getString(R.string.app_version_format, "1.0"), ((TextView) main.findViewById(R.id.menu_app_version)).getText().toString());
        main.findViewById(R.id.feedback_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void homeTabToolButtonsOpenTheirTools() {
        Activity main = Robolectric.buildActivity(LiangZiWFMainActivity.class).setup().get();
        idle(1);
        int[] ids = {R.id.self_wifi, R.id.ping_wifi, R.id.cpu_cool, R.id.wifi_test};
        Class<?>[] tools = {LiangZiWFWifiDetectActivity.class, LiangZiWFPingFuncActivity.class,
                LiangZiWFCpuCoolActivity.class, LiangZiWFWifiTestActivity.class};
        // Clears the intents started during setup and the one idle second, so that tools[i]
        // matches the click on ids[i].
        shadowOf(main).clearNextStartedActivities();
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            assertEquals(tools[i], nextStarted(main));
        }
    }

    @Test
    public void defaultPolicyShowsOnlyTheHomePage() {
        Activity main = Robolectric.buildActivity(LiangZiWFMainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.view_pager);
        // One page and a hidden bottom bar mean the default policy shows the home fragment on its
        // own.
        assertEquals(1, pager.getAdapter().getCount());
        assertTrue(((MainActivity) main).getSupportFragmentManager().getFragments().get(0) instanceof HomeFragment);
        assertEquals(View.GONE, main.findViewById(R.id.bottom_bar).getVisibility());
    }

    @Test
    public void backShowsExitPanelAndItsCounterStartsAgainEachDay() {
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.setExitAdShowCount(7);
        // The counter starts at 7 and the last exit lies two days back (2 × 24 × 3600 × 1000 ms),
        // so a back press resets the counter to 0.
        prefs.setLastExitTime(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        Activity main = Robolectric.buildActivity(LiangZiWFMainActivity.class).setup().get();

        main.onBackPressed();
        assertEquals(View.VISIBLE, main.findViewById(R.id.exit_dialog).getVisibility());
        assertEquals(0, prefs.getExitAdShowCount());

        shadowOf(main).clearNextStartedActivities();
        // bt_cancel starts the exit screen and finishes the main screen.
        main.findViewById(R.id.bt_cancel).performClick();
        assertEquals(LiangZiWFExitActivity.class, nextStarted(main));
        assertTrue(main.isFinishing());
    }

    @Test
    public void shortcutActionsCollapseToTheFirstBranch() {
        // The shortcut actions are hidden strings, all equal here: every one opens the junk clean.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiangZiWFMainActivity.class)
                .setAction(RuntimeEnvironment.getApplication().getPackageName());
        Activity main = Robolectric.buildActivity(LiangZiWFMainActivity.class, intent).setup().get();
        assertEquals(LiangZiWFCleanActivity.class, nextStarted(main));
        // Pops the remaining started intents and fails if the clean screen appears a second time.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNotEquals("opened once", LiangZiWFCleanActivity.class, next.getComponent() == null ? null : classOf(next));
        }
    }

    @Test
    public void connectedNetworkStaysInTheNearbyList() {
        MainActivity main = (MainActivity) Robolectric.buildActivity(LiangZiWFMainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        // The list is replaced with Cafe (level 3) and Home (level 2). updateConnectedWifi("Home",
        // 1) must keep both and put Home first.
        home.wifiItems.clear();
        for (String ssid : new String[]{"Cafe", "Home"}) {
            WifiItem item = new WifiItem();
            item.setSsid(ssid);
            item.setLevel(ssid.equals("Home") ? "2" : "3");
            home.wifiItems.add(item);
        }
        home.updateConnectedWifi("Home", 1);
        assertEquals(2, home.wifiItems.size());
        assertEquals("Home", home.wifiItems.get(0).getSsid());
    }

    @Test
    public void settingsOpenWhiteListAndTemperatureUnitSwitches() {
        Activity menu = Robolectric.buildActivity(LiangZiWFMenuActivity.class).setup().get();
        menu.findViewById(R.id.temp_unit_button).performClick();
        assertEquals(LiangZiWFTempUnitActivity.class, nextStarted(menu));
        menu.findViewById(R.id.white_list_button).performClick();
        assertEquals(LiangZiWFWhiteListActivity.class, nextStarted(menu));

        Activity unit = Robolectric.buildActivity(LiangZiWFTempUnitActivity.class).setup().get();
        // Celsius is the value before any click. Clicking the first child of setting_items
        // switches the unit to Fahrenheit.
        assertTrue(AppPrefs.getInstance().isTempUnitCelsius());
        ((android.view.ViewGroup) unit.findViewById(R.id.setting_items)).getChildAt(0).performClick();
        assertFalse(AppPrefs.getInstance().isTempUnitCelsius());
    }

    @Test
    public void aboutOpensItsWebPages() {
        Activity about = Robolectric.buildActivity(LiangZiWFAboutActivity.class).setup().get();
        about.findViewById(R.id.tv_privacy_statement).performClick();
        // The privacy link opens the in-app web view.
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals(LiangZiWFWebViewActivity.class, classOf(page));
    }

    @Test
    public void exitScreenAndGuideCloseThemselves() throws InterruptedException {
        Activity exit = Robolectric.buildActivity(LiangZiWFExitActivity.class).setup().get();
        // Not made visible: the guide re-lays its animation on every global layout, which never settles here.
        Activity guide = Robolectric.buildActivity(LiangZiWFGuideDialogActivity.class).create().start().resume().get();
        assertFalse(exit.isFinishing());
        // The exit countdown measures its wait with System.currentTimeMillis(), which Robolectric leaves on the real
        // clock in the app's code: let that clock pass the wait (3 s) while the looper's clock runs on.
        for (int i = 0; i < 25 && !exit.isFinishing(); i++) {
            Thread.sleep(200);
            idle(1);
        }
        idle(10);
        assertTrue(exit.isFinishing());
        assertTrue(guide.isFinishing());
    }
}
