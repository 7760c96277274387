/*
 * Static helpers around the system WifiManager, always obtained through the application context.
 * They cover Wi-Fi state and connection queries, listing scans and keeping one result per SSID,
 * bucketing signal strength, detecting the cipher from scan capabilities, and building, finding
 * and joining configurations. WifiConnectDialog joins a network by calling getCipherType, then
 * createConfiguration, then connect. A missing manager or list gives false, null, an empty list or
 * an empty string instead of an exception.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.app.booster.app.BoostApplication;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WifiUtils {

    public enum CipherType { WIFICIPHER_NOPASS, WIFICIPHER_WEP, WIFICIPHER_WPA }

    private static WifiManager wifi(Context context) {
        // Uses the application context so the manager is not tied to an Activity.
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static boolean isWifiEnabled(Context context) {
        WifiManager manager = wifi(context);
        return manager != null && manager.isWifiEnabled();
    }

    public static WifiInfo getConnectionInfo() {
        return getConnectionInfo(BoostApplication.getInstance());
    }

    public static WifiInfo getConnectionInfo(Context context) {
        WifiManager manager = wifi(context);
        return manager == null ? null : manager.getConnectionInfo();
    }

    /** The Wi-Fi IPv4 address as a.b.c.d. */
    public static String getIpAddress() {
        WifiInfo info = getConnectionInfo();
        int ip = info == null ? 0 : info.getIpAddress();
        // WifiInfo keeps the first octet in the low byte, so the bytes are read from low to high:
        // 0x0101A8C0 gives 192.168.1.1. With no connection info the result is 0.0.0.0.
        return String.format(Locale.US, "%d.%d.%d.%d", ip & 0xff, ip >> 8 & 0xff, ip >> 16 & 0xff, ip >> 24 & 0xff);
    }

    public static String getMacAddress() {
        WifiInfo info = getConnectionInfo();
        return info == null ? "" : info.getMacAddress();
    }

    public static List<ScanResult> getScanResults(Context context) {
        WifiManager manager = wifi(context);
        List<ScanResult> results = manager == null ? null : manager.getScanResults();
        // A null list becomes a new empty ArrayList, so callers can iterate and add without null
        // checks.
        return results == null ? new ArrayList<>() : results;
    }

    /** Drops hidden networks and keeps the strongest result of each SSID. */
    public static List<ScanResult> filterScanResults(List<ScanResult> results) {
        // LinkedHashMap keeps each SSID at the position where it first appeared, even when a
        // stronger result later replaces it.
        Map<String, ScanResult> bySsid = new LinkedHashMap<>();
        for (ScanResult result : results) {
            if (TextUtils.isEmpty(result.SSID)) {
                continue;
            }
            ScanResult known = bySsid.get(result.SSID);
            // A higher level is the stronger signal, so -45 replaces -70. On a tie, the earlier
            // result stays.
            if (known == null || known.level < result.level) {
                bySsid.put(result.SSID, result);
            }
        }
        return new ArrayList<>(bySsid.values());
    }

    /** @return 0 (weakest) to 3 (strongest) */
    public static int getSignalLevel(int rssi) {
        // Buckets the RSSI into 4 levels using the platform's formula.
        return WifiManager.calculateSignalLevel(rssi, 4);
    }

    public static CipherType getCipherType(String capabilities) {
        if (capabilities == null) {
            return CipherType.WIFICIPHER_NOPASS;
        }
        // WPA and SAE are tested before WEP, so a string naming both WPA and WEP counts as WPA.
        // Anything without these markers, including null, is treated as open.
        if (capabilities.contains("WPA") || capabilities.contains("SAE")) {
            return CipherType.WIFICIPHER_WPA;
        }
        return capabilities.contains("WEP") ? CipherType.WIFICIPHER_WEP : CipherType.WIFICIPHER_NOPASS;
    }

    /** The saved configuration of this SSID, or null. */
    public static WifiConfiguration findConfiguration(String ssid, Context context) {
        WifiManager manager = wifi(context);
        List<WifiConfiguration> configs = manager == null ? null : manager.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                // Saved configurations store the SSID in double quotes, so the plain SSID is
                // quoted before comparing. A null list or no match gives null.
                if (("\"" + ssid + "\"").equals(config.SSID)) {
                    return config;
                }
            }
        }
        return null;
    }

    public static WifiConfiguration createConfiguration(String ssid, String password, CipherType type) {
        WifiConfiguration config = new WifiConfiguration();
        // The double quotes mark the SSID, the WEP key and the passphrase as text rather than hex.
        config.SSID = "\"" + ssid + "\"";
        if (type == CipherType.WIFICIPHER_NOPASS) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (type == CipherType.WIFICIPHER_WEP) {
            config.wepKeys[0] = "\"" + password + "\"";
            // WEP transmits with key slot 0, uses no key management and uses shared-key
            // authentication.
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        } else {
            // Both WPA and SAE networks end up here, configured with a WPA-PSK passphrase.
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        return config;
    }

    /** Saves the configuration if new and connects to it. */
    public static boolean connect(WifiConfiguration config, Context context) {
        WifiManager manager = wifi(context);
        if (manager == null) {
            return false;
        }
        // A new configuration has networkId -1 and is added first; one with an id, such as from
        // findConfiguration, is enabled by that id. If addNetwork returns -1, the method returns
        // false without enabling anything. Passing true to enableNetwork also disables the other
        // saved networks so this one is tried.
        int id = config.networkId != -1 ? config.networkId : manager.addNetwork(config);
        return id != -1 && manager.enableNetwork(id, true);
    }

    public static void openWifiSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // Needed because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
