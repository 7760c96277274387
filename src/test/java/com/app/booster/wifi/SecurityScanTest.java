/*
 * Drives the security scan's checks against a Wi-Fi connection faked through Robolectric's shadows
 * and a local server on a free port. connectWifi must run first: it fixes what the checks see as
 * the network and its encryption. runChecks then builds a SpeedTestManager from that connection
 * and starts it. It returns each item's Boolean result in the order the results arrive. The two
 * tests pair an open network with a running server and a WPA2 network with a stopped one, so each
 * check is seen both passing and failing.
 */
package com.app.booster.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import app.core.NetworkUtils;
import app.core.SpeedTestManager;
import app.core.SpeedTestManagerFactory;
import app.core.TestListener;
import app.core.TestResult;
import speedserver.LocalSpeedServer;

/** Job 22: the scan's checks: 0 is the current Wi-Fi's encryption from WifiManager, 1 the HTTP probe of the server. */
@RunWith(RobolectricTestRunner.class)
public class SecurityScanTest {

    /**
     * The connection info and the single scan result share SSID and BSSID, so both describe one
     * access point; only the capabilities string changes between tests.
     */
    static void connectWifi(String capabilities) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports the active network as an available, connected Wi-Fi network (subtype 0).
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("home");
        shadowOf(info).setBSSID("02:00:00:00:00:01");
        shadowOf(wm).setConnectionInfo(info);
        ScanResult result = new ScanResult();
        result.SSID = "home";
        result.BSSID = "02:00:00:00:00:01";
        result.capabilities = capabilities;
        shadowOf(wm).setScanResults(Collections.singletonList(result));
    }

    /**
     * The list is copy-on-write because the polling loop reads its size on the test thread while
     * the listener adds to it.
     */
    static List<Boolean> runChecks() throws InterruptedException {
        SpeedTestManager manager = SpeedTestManagerFactory.create(NetworkUtils.getConnectionInfo(RuntimeEnvironment.getApplication()));
        List<Boolean> results = new CopyOnWriteArrayList<>();
        manager.setListener(new TestListener() {
            @Override
            public void onItemStart(int index) {
            }

            @Override
            public void onItemChecking(int index) {
            }

            @Override
            public void onItemResult(int index, TestResult result) {
                // Results are kept in arrival order, so the tests read index i as check i; a value
                // that is not a Boolean throws inside the callback.
                results.add((Boolean) result.value);
            }

            @Override
            public void onItemFinish(int index, TestResult result) {
            }
        });
        manager.start();
        // Waits until there is one result per item, or at most 400 × 25 ms = 10 s.
        for (int i = 0; i < 400 && results.size() < manager.getTotalCount(); i++) {
            Thread.sleep(25);
        }
        // Fails when too few results arrived in time, and also when there are more results than
        // items.
        assertEquals(manager.getTotalCount(), results.size());
        return results;
    }

    @Test
    public void openWifiFailsCheck0AndServerPassesCheck1() throws Exception {
        // "[ESS]" carries no WPA or WEP marker, so check 0 sees an unencrypted network.
        connectWifi("[ESS]");
        try (LocalSpeedServer server = TestServer.start()) {
            List<Boolean> results = runChecks();
            assertFalse("open network", results.get(0));
            assertTrue("server answers", results.get(1));
        }
    }

    @Test
    public void encryptedWifiPassesCheck0AndStoppedServerFailsCheck1() throws Exception {
        connectWifi("[WPA2-PSK-CCMP][ESS]");
        // Starting and closing at once leaves the engine pointed at a port where nothing listens,
        // so check 1's HTTP probe gets no answer.
        TestServer.start().close();
        List<Boolean> results = runChecks();
        assertTrue("WPA2 network", results.get(0));
        assertFalse("server stopped", results.get(1));
    }
}
