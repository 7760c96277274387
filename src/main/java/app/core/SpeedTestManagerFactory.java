package app.core;

import android.net.wifi.WifiInfo;

import com.app.booster.app.BoostApplication;

/** Makes the network checks for the current connection. */
public class SpeedTestManagerFactory {
    public static SpeedTestManager create(WifiInfo info) {
        return new SpeedTestManager(NetworkUtils.isWifiConnected(BoostApplication.getInstance()) ? info : null);
    }

    /** @param networkType as {@link NetworkUtils#getNetworkType} names it */
    public static SpeedTestManager create(String networkType) {
        return new SpeedTestManager("wifi".equals(networkType) ? WifiUtils.getConnectionInfo() : null);
    }
}
