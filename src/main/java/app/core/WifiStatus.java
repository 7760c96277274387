package app.core;

import com.app.booster.R;

/** The outcome of a network test, as the result screens and the events name it. */
public enum WifiStatus {
    Safe("safe", R.string.wifi_status_safe),
    Unencrypted("unencrypted", R.string.wifi_status_unencrypted),
    Unavailable("unavailable", R.string.wifi_status_unavailable);

    public final String key;
    public final int textRes;

    WifiStatus(String key, int textRes) {
        this.key = key;
        this.textRes = textRes;
    }
}
