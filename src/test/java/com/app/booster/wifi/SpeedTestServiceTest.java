/*
 * Measures the speed-test code against a LocalSpeedServer that TestServer.start binds to a free
 * port and sets as SpeedTestEngine's server. Background work reports through the main looper, so
 * the tests wait with TestServer.idleUntil, which runs the looper for up to 20 s until a condition
 * holds. One test drives SpeedTestService's phases and reads the speeds it broadcasts. Another
 * runs a PingTask on localhost. The last checks the engine's formatter, which needs no server.
 */
package com.app.booster.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.app.booster.ui.wifi.speedtest.SpeedTestService;
import com.app.booster.ui.wifi.speedtest.core.latency.LatencyResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.PingListener;
import app.core.PingTask;
import app.core.SpeedTestEngine;
import speedserver.LocalSpeedServer;

/** Job 21: the speed test's ping, download and upload phases measure a loopback server. */
@RunWith(RobolectricTestRunner.class)
public class SpeedTestServiceTest {

    @Test
    public void servicePhasesMeasureTheLocalServer() throws Exception {
        try (LocalSpeedServer server = TestServer.start()) {
            // create() runs the service's onCreate; the service is used directly, not bound.
            SpeedTestService service = Robolectric.buildService(SpeedTestService.class).create().get();
            service.startPingTest();
            service.startLatencyTest();
            List<Long> speeds = new ArrayList<>();
            // The speed list is rebuilt from every broadcast sent so far on each poll, so a
            // repeated poll never counts the same broadcast twice.
            TestServer.idleUntil(() -> {
                speeds.clear();
                for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                    // Only Long values under the shared key count; other broadcasts under it are
                    // skipped, and the first Long is read as download and the second as upload.
                    if (i.getExtras() != null && i.getExtras().get("") instanceof Long) {
                        speeds.add((Long) i.getExtras().get(""));
                    }
                }
                return speeds.size() == 2;
            });
            // If two speeds did not arrive within the wait, this fails with the count seen.
            assertEquals("download and upload completed", 2, speeds.size());
            assertTrue("download bytes/s " + speeds.get(0), speeds.get(0) > 0);
            assertTrue("upload bytes/s " + speeds.get(1), speeds.get(1) > 0);
        }
    }

    @Test
    public void pingMeasuresLatencyOnLoopback() throws Exception {
        try (LocalSpeedServer server = TestServer.start()) {
            List<LatencyResult> results = new ArrayList<>();
            // A one-element array, because the listener sets the flag from inside an anonymous
            // class.
            boolean[] finished = {false};
            new PingTask(Collections.singletonList("localhost"), new PingListener() {
                @Override
                public void onLatencyResult(LatencyResult result) {
                    results.add(result);
                }

                @Override
                public void onFinished() {
                    finished[0] = true;
                }
            }).execute();
            TestServer.idleUntil(() -> finished[0]);
            assertEquals(1, results.size());
            // Loopback is fast, but the task reports at least 1; the address is resolved while the
            // host keeps the name it was given.
            assertTrue(results.get(0).getLatency() >= 1);
            assertNotNull(results.get(0).getAddress());
            assertEquals("localhost", results.get(0).getHost());
        }
    }

    @Test
    public void formatterSteps() {
        // 1536 = 1.5 × 1024 gives "1.50" KB/s with two decimals; 50L << 20 = 50 × 1024² gives
        // "50.0" MB/s with one; 500, below 1024, stays in B/s.
        Map<String, String> kb = SpeedTestEngine.getInstance().getFormatter().format(1536);
        assertEquals("1.50", kb.get(SpeedTestEngine.KEY_VALUE));
        assertEquals("KB/s", kb.get(SpeedTestEngine.KEY_UNIT));
        Map<String, String> mb = SpeedTestEngine.getInstance().getFormatter().format(50L << 20);
        assertEquals("50.0", mb.get(SpeedTestEngine.KEY_VALUE));
        assertEquals("MB/s", mb.get(SpeedTestEngine.KEY_UNIT));
        assertEquals("B/s", SpeedTestEngine.getInstance().getFormatter().format(500).get(SpeedTestEngine.KEY_UNIT));
    }
}
