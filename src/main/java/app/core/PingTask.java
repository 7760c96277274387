/*
 * execute starts a thread whose run probes each host in list order with the static ping. It posts
 * every non-null result, then a finish call, to a main-looper handler. Posts are queued in order,
 * so onFinished arrives after every result. ping splits the entry, resolves the name, times a TCP
 * connect and fills a LatencyResult.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import com.app.booster.ui.wifi.speedtest.core.latency.LatencyResult;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

/**
 * Measures the latency to each host ("host" or "host:port") as the time of a TCP handshake; without a port,
 * the speed-test server's port. There is no ICMP ping here. A host that does not answer gives no result.
 */
public class PingTask implements Runnable {
    private static final int TIMEOUT_MS = 2000;
    private final List<String> hosts;
    private final PingListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PingTask(List<String> hosts, PingListener listener) {
        this.hosts = hosts;
        this.listener = listener;
    }

    public void execute() {
        new Thread(this, "PingTask").start();
    }

    @Override
    public void run() {
        for (String host : hosts) {
            LatencyResult result = ping(host);
            if (result != null) {
                handler.post(() -> listener.onLatencyResult(result));
            }
        }
        handler.post(listener::onFinished);
    }

    public static LatencyResult ping(String entry) {
        // The split uses the last colon and needs it past index 0: "example.com:443" gives host
        // example.com and port 443, while an entry with no colon, or one starting with a colon, is
        // used whole as the host.
        int colon = entry.lastIndexOf(':');
        String host = colon > 0 ? entry.substring(0, colon) : entry;
        try {
            // A non-numeric port throws NumberFormatException, which is caught below as a
            // RuntimeException, so the entry is skipped.
            int port = colon > 0 ? Integer.parseInt(entry.substring(colon + 1)) : SpeedTestEngine.getInstance().url("").port();
            InetAddress address = InetAddress.getByName(host);
            // Timing starts after name resolution, so DNS lookup time is not counted in the
            // latency.
            long start = System.nanoTime();
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(address, port), TIMEOUT_MS);
            }
            LatencyResult result = new LatencyResult();
            // Rounds nanoseconds up to whole milliseconds: 1,200,001 ns gives (1,200,001 +
            // 999,999) / 1,000,000 = 2 ms.
            result.setLatency((int) ((System.nanoTime() - start + 999_999) / 1_000_000));
            result.setHost(entry);
            result.setAddress(address.getHostAddress());
            return result;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
