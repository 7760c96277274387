package com.app.booster.wifi;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.core.SpeedTestEngine;
import speedserver.LocalSpeedServer;

/** The stand-in speed-test server on a free port, set as the engine's server, and a main-looper wait. */
final class TestServer {
    private TestServer() {
    }

    static LocalSpeedServer start() throws IOException {
        LocalSpeedServer server = new LocalSpeedServer(0);
        SpeedTestEngine.getInstance().setServerUrl(server.url());
        return server;
    }

    /** Runs the main looper, its clock going with real time, until the condition holds (workers post to it), at most 20 s. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
