package com.app.booster.wifi;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import app.core.SpeedTestEngine;

/**
 * The speed-test server for the tests, on 127.0.0.1 at a free port, set as the engine's server: a 204 probe,
 * a download of ?bytes=N streamed in chunks and an upload that reads the body and answers its length.
 */
final class LocalSpeedServer implements AutoCloseable {
    private final HttpServer server;

    LocalSpeedServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/generate_204", ex -> {
            ex.sendResponseHeaders(204, -1);
            ex.close();
        });
        server.createContext("/download", ex -> {
            long n = Long.parseLong(ex.getRequestURI().getQuery().replace("bytes=", ""));
            ex.sendResponseHeaders(200, n);
            try (OutputStream out = ex.getResponseBody()) {
                byte[] chunk = new byte[64 * 1024];
                for (long left = n; left > 0; left -= chunk.length) {
                    out.write(chunk, 0, (int) Math.min(chunk.length, left));
                }
            }
        });
        server.createContext("/upload", ex -> {
            long n = 0;
            int r;
            byte[] chunk = new byte[64 * 1024];
            try (InputStream in = ex.getRequestBody()) {
                while ((r = in.read(chunk)) != -1) {
                    n += r;
                }
            }
            byte[] body = Long.toString(n).getBytes();
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        SpeedTestEngine.getInstance().setServerUrl(url());
    }

    String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Override
    public void close() {
        server.stop(0);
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
