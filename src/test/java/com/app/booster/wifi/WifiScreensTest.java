/*
 * Opens the Wi-Fi screens with Robolectric and checks what each one ends on. Most tests start a
 * LocalSpeedServer through TestServer and wait with TestServer.idleUntil until the screen or the
 * service reaches a state. bindService creates one SpeedTestService and registers its binder. Any
 * screen that binds the service then drives that same instance, whose fields the tests read:
 * downloadTask, latencyTask, uploadStopped and downloadStopped. The other tests cover the
 * result-to-detail step, the Wi-Fi check list, leaving without a network, the device list and the
 * ping tool.
 */
package com.app.booster.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;
import com.app.booster.activity.LiangZiWFNetworkResultDetailInfoActivity;
import com.app.booster.activity.LiangZiWFPingFuncActivity;
import com.app.booster.activity.LiangZiWFSecurityResultActivity;
import com.app.booster.activity.LiangZiWFSecurityScanActivity;
import com.app.booster.activity.LiangZiWFWifiDetectActivity;
import com.app.booster.activity.LiangZiWFWifiSpeedTestActivity;
import com.app.booster.activity.LiangZiWFWifiTestActivity;
import com.app.booster.ui.wifi.security.SecurityScanActivity;
import com.app.booster.ui.wifi.speedtest.SpeedTestService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.DeviceListAdapter;
import app.core.WifiStatus;
import speedserver.LocalSpeedServer;

/**
 * The Wi-Fi screens under Robolectric against the local server. The service's broadcasts all carry the hidden
 * action "" (StringDecoder), so the speed screens take each of them as the first (latency) branch: the speed test
 * runs its phases but does not reach its result page from them; the scan reaches it through check 1.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Robolectric does not create a service on bind; this hands the binder from onBind(null) to
     * every bindService for this component.
     */
    private SpeedTestService bindService() {
        SpeedTestService service = Robolectric.buildService(SpeedTestService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SpeedTestService.class), service.onBind(null));
        return service;
    }

    @Test
    public void speedTestScreenRunsThePhases() throws Exception {
        try (LocalSpeedServer server = TestServer.start()) {
            SpeedTestService service = bindService();
            // setup() takes the activity through create, start, resume and visible, which is where
            // the screen starts the phases.
            Robolectric.buildActivity(LiangZiWFWifiSpeedTestActivity.class).setup();
            // The screen never opens its result page, so the wait is on the service's own state:
            // download started a task and upload has stopped.
            TestServer.idleUntil(() -> service.uploadStopped && service.downloadTask != null);
            assertNotNull("download measured, upload started", service.downloadTask);
            assertTrue("upload measured", service.uploadStopped);
        }
    }

    @Test
    public void scanWithServerStoppedEndsUnavailable() throws Exception {
        // With nothing listening, check 1 fails, and that is how the scan reaches its result page.
        TestServer.start().close();
        SpeedTestService service = bindService();
        Activity scan = Robolectric.buildActivity(LiangZiWFSecurityScanActivity.class).setup().get();
        // peek leaves the intent queued; getNextStartedActivity below then takes it.
        TestServer.idleUntil(() -> shadowOf(scan).peekNextStartedActivity() != null);
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(LiangZiWFSecurityResultActivity.class.getName(), next.getComponent().getClassName());
        // A failed server probe leaves the scan in Unavailable.
        assertEquals(WifiStatus.Unavailable, SecurityScanActivity.getSecurityState((SecurityScanActivity) scan));
        // once every check is done, the speed test is stopped, not started
        TestServer.idleUntil(() -> service.downloadStopped || service.latencyTask != null);
        // The wait also ends if a latency task appears, so a started test fails here with a clear
        // message instead of timing out.
        assertTrue(service.downloadStopped);
        assertNull(service.latencyTask);
    }

    /** The nine values travel under the hidden key "", so the detail screen gets what the last one leaves. */
    @Test
    public void resultUnlocksTheDetails() throws Exception {
        // Opened without extras, so nothing is measured before unlock.
        Activity result = Robolectric.buildActivity(LiangZiWFSecurityResultActivity.class).setup().get();
        result.findViewById(R.id.tv_unlock).performClick();
        TestServer.idleUntil(() -> shadowOf(result).peekNextStartedActivity() != null);
        Intent next = shadowOf(result).getNextStartedActivity();
        assertEquals(LiangZiWFNetworkResultDetailInfoActivity.class.getName(), next.getComponent().getClassName());
        // Built from the started intent, so the detail screen reads exactly the extras the result
        // screen put.
        Activity detail = Robolectric.buildActivity(LiangZiWFNetworkResultDetailInfoActivity.class, next).setup().get();
        // With no measurement behind them, latency shows "0 ms" and download shows "-".
        assertEquals("0 ms", ((TextView) detail.findViewById(R.id.tv_detail_latency)).getText().toString());
        assertEquals("-", ((TextView) detail.findViewById(R.id.tv_detail_download)).getText().toString());
    }

    @Test
    public void wifiCheckListsItsResults() throws Exception {
        try (LocalSpeedServer server = TestServer.start()) {
            Activity test = Robolectric.buildActivity(LiangZiWFWifiTestActivity.class).setup().get();
            View tip = test.findViewById(R.id.fl_wifi_test_tip);
            // The tip becomes visible when the check list is done, which bounds the wait.
            TestServer.idleUntil(() -> tip.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, tip.getVisibility());
            ViewGroup list = test.findViewById(R.id.checking_list);
            for (int i = 0; i < list.getChildCount(); i++) {
                // Index 2 of getCompoundDrawables is the right-hand drawable, where each row shows
                // its result.
                assertNotNull("row " + i + " has its result", ((TextView) list.getChildAt(i)).getCompoundDrawables()[2]);
            }
            // Row 1 is the connection check; being activated marks a pass.
            assertTrue("connection passed", list.getChildAt(1).isActivated());
        }
    }

    @Test
    public void wifiCheckWithoutANetworkLetsBackLeave() {
        Application app = RuntimeEnvironment.getApplication();
        // A null active network means the screen sees no connection at all.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // opened from the prompt (its extra's name is hidden), where back waits for the results
        Intent prompt = new Intent(app, LiangZiWFWifiTestActivity.class).putExtra("", true);
        Activity test = Robolectric.buildActivity(LiangZiWFWifiTestActivity.class, prompt).setup().get();
        // Back must finish the screen even though no results came.
        test.onBackPressed();
        assertTrue(test.isFinishing());
    }

    /** The ARP read runs a hidden command ("" → exec fails), so the list holds this phone (and the placeholder ad). */
    @Test
    public void deviceListShowsThisPhone() {
        Activity detect = Robolectric.buildActivity(LiangZiWFWifiDetectActivity.class).setup().get();
        DeviceListAdapter adapter = (DeviceListAdapter) ((RecyclerView) detect.findViewById(R.id.m_recycler_view)).getAdapter();
        // An ad row, if any, is first, so this counts it as 0 or 1 and offsets the checks below by
        // it.
        int ads = adapter.getItem(0).getNativeAd() != null ? 1 : 0;
        assertEquals(1, adapter.getItemCount() - ads);
        assertEquals(null, adapter.getItem(ads).getNativeAd());
        // The finished text is formatted with 1, the single device found.
        assertEquals(app.getString(R.string.wifi_detect_scan_finish, 1), ((TextView) detect.findViewById(R.id.tv_scanning)).getText().toString());
    }

    @Test
    public void pingToolListsLatencies() throws Exception {
        try (LocalSpeedServer server = TestServer.start()) {
            Activity ping = Robolectric.buildActivity(LiangZiWFPingFuncActivity.class).setup().get();
            TextView state = ping.findViewById(R.id.tv_ping_state);
            // Formatted with 2 and 2, which the finished screen shows once both pings are done.
            String done = app.getString(R.string.ping_finished, 2, 2);
            // contentEquals compares against the view's CharSequence without building a String on
            // each poll.
            TestServer.idleUntil(() -> done.contentEquals(state.getText()));
            assertEquals(done, state.getText().toString());
            ViewGroup rows = ping.findViewById(R.id.ll_ping_results);
            assertEquals(2, rows.getChildCount());
            // Only the first row is checked for the " ms" suffix.
            assertTrue(((TextView) rows.getChildAt(0)).getText().toString().endsWith(" ms"));
        }
    }
}
