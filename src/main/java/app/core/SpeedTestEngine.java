package app.core;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.HttpUrl;

/** The speed test's settings (its server, R.string.speed_test_server unless set) and its speed formatter. */
public class SpeedTestEngine {
    public static final String KEY_VALUE = "value";
    public static final String KEY_UNIT = "unit";
    /** Bytes the download measurement fetches and the upload measurement sends. */
    public static final int TRANSFER_BYTES = 4 << 20;
    private static final SpeedTestEngine INSTANCE = new SpeedTestEngine();
    private final Formatter formatter = new Formatter();
    private String serverUrl;

    public static SpeedTestEngine getInstance() {
        return INSTANCE;
    }

    public Formatter getFormatter() {
        return formatter;
    }

    public synchronized String getServerUrl() {
        if (serverUrl == null) {
            serverUrl = BoostApplication.getInstance().getString(R.string.speed_test_server);
        }
        return serverUrl;
    }

    public synchronized void setServerUrl(String url) {
        serverUrl = url;
    }

    /** @param path relative to the server's base URL, e.g. "download?bytes=1" */
    public HttpUrl url(String path) {
        return HttpUrl.get(getServerUrl()).resolve(path);
    }

    /** Turns bytes per second into a value and a unit (KEY_VALUE, KEY_UNIT), in steps of 1024. */
    public static class Formatter {
        private static final String[] UNITS = {"B/s", "KB/s", "MB/s", "GB/s"};

        public Map<String, String> format(long bytesPerSecond) {
            double value = Math.max(0, bytesPerSecond);
            int unit = 0;
            while (value >= 1024 && unit < UNITS.length - 1) {
                value /= 1024;
                unit++;
            }
            Map<String, String> map = new HashMap<>();
            map.put(KEY_VALUE, String.format(Locale.US, value < 10 ? "%.2f" : value < 100 ? "%.1f" : "%.0f", value));
            map.put(KEY_UNIT, UNITS[unit]);
            return map;
        }
    }
}
