/*
 * Answers connectivity questions from the active network that ConnectivityManager reports, and
 * passes Wi-Fi details on to WifiUtils. Each call reads the current state afresh and keeps nothing
 * between calls. The several same-result aliases end in isConnected, getSsid or getNetworkType.
 * getNetworkType builds on isConnected, isWifiConnected and getNetworkGeneration, in that order.
 */
package app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.telephony.TelephonyManager;

import com.app.booster.app.BoostApplication;

public class NetworkUtils {

    /**
     * Null when the system gives no ConnectivityManager or no network is active, so every caller
     * checks for null first.
     */
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isConnected(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifiEnabled(Context context) {
        return WifiUtils.isWifiEnabled(context);
    }

    public static WifiInfo getConnectionInfo(Context context) {
        return WifiUtils.getConnectionInfo(context);
    }

    /** The SSID of the connected Wi-Fi without its quotes, or "" when none. */
    public static String getSsid(Context context) {
        WifiInfo info = WifiUtils.getConnectionInfo(context);
        String ssid = info == null ? null : info.getSSID();
        // Strips every double quote, so a reported "\"Home\"" becomes Home; no connection info or
        // a null SSID gives an empty string.
        return ssid == null ? "" : ssid.replace("\"", "");
    }

    public static String getWifiSsid(Context context) {
        return getSsid(context);
    }

    /** The Wi-Fi name, or the operator's name on mobile data. */
    public static String getNetworkName(Context context) {
        // Whenever Wi-Fi is not connected, even with nothing connected, the operator name comes
        // from the application's TelephonyManager, not from the given context.
        return isWifiConnected(context) ? getSsid(context) : getOperatorName();
    }

    public static String getOperatorName() {
        TelephonyManager tm = (TelephonyManager) BoostApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getNetworkOperatorName();
    }

    /** 5 on 4G (LTE) or newer, 3 on 3G, 2 on 2G, 0 otherwise. */
    public static int getNetworkGeneration(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Wi-Fi, Ethernet and no network all give 0; only mobile networks are classed by subtype.
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return 0;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return 2;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
            case TelephonyManager.NETWORK_TYPE_NR:
                return 5;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return 0;
            default:
                // Mobile subtypes not listed above, such as UMTS or HSPA, count as 3G.
                return 3;
        }
    }

    /** "wifi", "4g", "3g", "2g", "mobile" or "none". */
    public static String getNetworkType(Context context) {
        if (!isConnected(context)) {
            return "none";
        }
        if (isWifiConnected(context)) {
            return "wifi";
        }
        int generation = getNetworkGeneration(context);
        // Generation 5 is shown as "4g". Generation 0 here means a connected network that is
        // neither Wi-Fi nor a known mobile subtype, shown as "mobile". For example, EDGE gives 2
        // and so "2g".
        return generation == 5 ? "4g" : generation == 0 ? "mobile" : generation + "g";
    }

    public static String getNetworkTypeName(Context context) {
        return getNetworkType(context);
    }
}
