package app.core;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import com.app.booster.app.BoostApplication;

import java.net.InetAddress;
import java.util.concurrent.Callable;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs the network checks one after another on a worker thread, each at least CHECK_MILLIS as the screens
 * animate them: 0 Wi-Fi encryption, 1 the server answers (the HTTP probe), 2 DNS, 3 no login page (the probe
 * gives 204), 4 signal, 5 address. Checks 0, 4 and 5 pass when the connection is not Wi-Fi.
 */
public class SpeedTestManager implements Runnable {
    public static final int CHECK_MILLIS = 500;
    private final WifiInfo wifi;
    private TestListener listener;
    private volatile boolean stopped;
    private int probeCode;
    private final Callable<?>[] checks;

    /** @param wifi the Wi-Fi connection, or null when the connection is not Wi-Fi */
    public SpeedTestManager(WifiInfo wifi) {
        this.wifi = wifi;
        checks = new Callable<?>[]{this::encrypted, this::reachable, this::resolves, () -> probeCode == 204,
                () -> wifi == null || wifi.getRssi() >= -85, () -> wifi == null || wifi.getIpAddress() != 0};
    }

    public void setListener(TestListener listener) {
        this.listener = listener;
    }

    public int getTotalCount() {
        return checks.length;
    }

    public int getCheckCount() {
        return getTotalCount();
    }

    public void start() {
        stopped = false;
        new Thread(this, "SpeedTestManager").start();
    }

    public void stop() {
        stopped = true;
    }

    @Override
    public void run() {
        for (int i = 0; i < checks.length && !stopped; i++) {
            long start = System.nanoTime();
            listener.onItemStart(i);
            listener.onItemChecking(i);
            boolean passed;
            try {
                passed = Boolean.TRUE.equals(checks[i].call());
            } catch (Exception e) {
                passed = false;
            }
            try {
                Thread.sleep(Math.max(0, CHECK_MILLIS - (System.nanoTime() - start) / 1_000_000));
            } catch (InterruptedException e) {
                return;
            }
            if (!stopped) {
                CheckResult result = new CheckResult(passed);
                listener.onItemResult(i, result);
                listener.onItemFinish(i, result);
            }
        }
    }

    /** The current Wi-Fi is not open, as WifiManager's scan result for it says. */
    private boolean encrypted() {
        if (wifi == null) {
            return true;
        }
        for (ScanResult r : WifiUtils.getScanResults(BoostApplication.getInstance())) {
            if ((r.BSSID != null && r.BSSID.equals(wifi.getBSSID())) || ("\"" + r.SSID + "\"").equals(wifi.getSSID())) {
                return WifiUtils.getCipherType(r.capabilities) != WifiUtils.CipherType.WIFICIPHER_NOPASS;
            }
        }
        return true;
    }

    private boolean reachable() throws Exception {
        Request request = new Request.Builder().url(SpeedTestEngine.getInstance().url("generate_204")).build();
        try (Response response = HttpClientFactory.create().newCall(request).execute()) {
            probeCode = response.code();
            return response.code() < 400;
        }
    }

    private boolean resolves() throws Exception {
        return InetAddress.getByName(SpeedTestEngine.getInstance().url("").host()) != null;
    }
}
