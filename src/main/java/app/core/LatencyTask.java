/*
 * Measures download speed on a thread of its own started by start(). run() sends the request,
 * reads the body through receive, and passes each chunk to transferred. transferred adds up the
 * bytes and, at most every 100 ms, posts progress and average speed. On success, the final speed
 * and the list of report intervals go to onComplete; any exception goes to onError. Every listener
 * call is posted to the main looper and dropped once cancelled or while there is no listener.
 * Subclasses can swap request() and receive() to measure another transfer.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The download measurement (the service's name for it is LatencyTask): fetches TRANSFER_BYTES from the
 * server's "download" resource on a worker thread and reports the speed to the listener on the main looper.
 */
public class LatencyTask implements Runnable {
    /**
     * 100 ms in nanoseconds.
     */
    private static final long REPORT_NANOS = 100_000_000L;
    protected final OkHttpClient client;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Milliseconds between successive progress reports; run() copies it before posting, so the
     * main thread gets a list the worker no longer changes.
     */
    private final List<Long> times = new ArrayList<>();
    private TransferListener listener;
    private volatile boolean cancelled;
    /**
     * cancel() cancels this call, so a blocked execute or read ends with an exception; the
     * resulting onError is not posted because post checks the flag.
     */
    private volatile Call call;
    private long bytes;
    private long startNanos;
    private long lastReport;

    public LatencyTask(OkHttpClient client) {
        this.client = client;
    }

    public void setListener(TransferListener listener) {
        this.listener = listener;
    }

    public void start() {
        new Thread(this, getClass().getSimpleName()).start();
    }

    public void cancel() {
        cancelled = true;
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    @Override
    public void run() {
        try {
            startNanos = lastReport = System.nanoTime();
            call = client.newCall(request());
            try (Response response = call.execute()) {
                // A non-success status becomes an IOException so it ends in onError like a network
                // failure.
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                receive(response);
            }
            long speed = speed(System.nanoTime());
            List<Long> result = new ArrayList<>(times);
            post(() -> listener.onComplete(speed, result));
        } catch (Exception e) {
            post(() -> listener.onError(e));
        }
    }

    protected void receive(Response response) throws IOException {
        InputStream in = response.body().byteStream();
        byte[] buffer = new byte[64 * 1024];
        // OkHttp gives -1 when the length is unknown, and progress then stays 0.
        long total = response.body().contentLength();
        int n;
        while (!cancelled && (n = in.read(buffer)) != -1) {
            transferred(n, total);
        }
    }

    protected Request request() {
        return new Request.Builder().url(SpeedTestEngine.getInstance().url("download?bytes=" + SpeedTestEngine.TRANSFER_BYTES)).build();
    }

    /** Counts n more bytes of total and reports the progress at most every 100 ms. */
    protected void transferred(long n, long total) {
        bytes += n;
        long now = System.nanoTime();
        if (now - lastReport >= REPORT_NANOS) {
            times.add((now - lastReport) / 1_000_000);
            lastReport = now;
            float progress = total > 0 ? Math.min(1f, bytes / (float) total) : 0f;
            long speed = speed(now);
            post(() -> listener.onProgress(progress, speed));
        }
    }

    private long speed(long now) {
        // Average bytes per second since start; for example, 5,000,000 bytes in 2,000,000,000 ns
        // gives 2,500,000. The max of 1 keeps the divisor from being zero.
        return bytes * 1_000_000_000L / Math.max(1, now - startNanos);
    }

    private void post(Runnable r) {
        if (!cancelled && listener != null) {
            handler.post(r);
        }
    }
}
