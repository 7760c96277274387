/*
 * Works out what kind of device a scanned network entry is and turns that kind into a display
 * label and a drawable. classifyDevice checks the device's address, vendor, host name and name
 * against decoded constants and the four vendor tables, in a fixed order where the first passing
 * test wins. getNameAndIcon pairs the result with a name that saveDeviceName stored in
 * preferences, and falls back to the kind's string resource when no name is stored. The static
 * initializer fills the tables once. They are public and not final, so any code can change them
 * for every later call.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.ui.wifi.check.Device;

import java.util.HashMap;
import java.util.Map;

/**
 * All members are static and are used without an instance.
 */
public final class VendorDeviceClassifier {
    /**
     * Kind codes returned by classifyDevice and accepted by getDeviceLabel and getDeviceIcon. Both
     * mappers handle TYPE_GATEWAY, but classifyDevice never returns it.
     */
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_SELF = 1;
    public static final int TYPE_MAC = 2;
    public static final int TYPE_IPHONE = 3;
    public static final int TYPE_WINDOWS = 4;
    public static final int TYPE_ANDROID = 5;
    public static final int TYPE_ROUTER = 6;
    public static final int TYPE_GATEWAY = 7;
    /**
     * classifyDevice only tests the keys of these tables with containsKey and never reads their
     * values. The key it looks up is the vendor's first space-separated word in lower case, so a
     * key can only match if it is lower case and has no space.
     */
    public static Map<String,String> androidVendors;
    public static Map<String,String> routerVendors;
    public static Map<String,String> routerVendorsAlt;
    public static Map<String,String> computerVendors;
    static {
        // Each table is an anonymous HashMap subclass filled in its instance initializer. As with
        // any map, a repeated key keeps only its last put.
        androidVendors = new HashMap<String, String>(){{
            put(StringDecoder.decode(""),StringDecoder.decode(""));
            put(StringDecoder.decode(""),StringDecoder.decode(""));
            put(StringDecoder.decode(""),StringDecoder.decode(""));
            put(StringDecoder.decode(""),StringDecoder.decode(""));
            put(StringDecoder.decode(""),StringDecoder.decode(""));
            put(StringDecoder.decode(""),StringDecoder.decode(""));
            put(StringDecoder.decode(""),StringDecoder.decode(""));
            put(StringDecoder.decode(""),StringDecoder.decode(""));
            put(StringDecoder.decode(""),StringDecoder.decode(""));
            put(StringDecoder.decode(""),StringDecoder.decode(""));
            put(StringDecoder.decode(""),StringDecoder.decode(""));
            put(StringDecoder.decode(""),StringDecoder.decode(""));
            put(StringDecoder.decode(""),StringDecoder.decode(""));
        }};
        routerVendors = new HashMap<String, String>(){{
            put(StringDecoder.decode(""),StringDecoder.decode(""));
            put(StringDecoder.decode(""),StringDecoder.decode(""));
            put(StringDecoder.decode(""),StringDecoder.decode(""));
            put(StringDecoder.decode(""),StringDecoder.decode(""));
            put(StringDecoder.decode(""),StringDecoder.decode(""));
            put(StringDecoder.decode(""),StringDecoder.decode(""));
            put(StringDecoder.decode(""),StringDecoder.decode(""));
            put(StringDecoder.decode(""),StringDecoder.decode(""));
            put(StringDecoder.decode(""),StringDecoder.decode(""));
            put(StringDecoder.decode(""),StringDecoder.decode(""));
            put(StringDecoder.decode(""),StringDecoder.decode(""));
            put(StringDecoder.decode(""),StringDecoder.decode(""));
            put(StringDecoder.decode(""),StringDecoder.decode(""));
            put(StringDecoder.decode(""),StringDecoder.decode(""));
            put(StringDecoder.decode(""),StringDecoder.decode(""));
            put(StringDecoder.decode(""),StringDecoder.decode(""));
            put(StringDecoder.decode(""),StringDecoder.decode(""));
            put(StringDecoder.decode(""),StringDecoder.decode(""));
            put(StringDecoder.decode(""),StringDecoder.decode(""));
            put(StringDecoder.decode(""),StringDecoder.decode(""));
            put(StringDecoder.decode(""),StringDecoder.decode(""));
            put(StringDecoder.decode(""),StringDecoder.decode(""));
            put(StringDecoder.decode(""),StringDecoder.decode(""));
            put(StringDecoder.decode(""),StringDecoder.decode(""));
        }};
        routerVendorsAlt = new HashMap<String, String>(){{
            put(StringDecoder.decode(""),StringDecoder.decode(""));
            put(StringDecoder.decode(""),StringDecoder.decode(""));
            put(StringDecoder.decode(""),StringDecoder.decode(""));
        }};
        computerVendors = new HashMap<String, String>(){{
            put(StringDecoder.decode(""),StringDecoder.decode(""));
            put(StringDecoder.decode(""),StringDecoder.decode(""));
            put(StringDecoder.decode(""),StringDecoder.decode(""));
            put(StringDecoder.decode(""),StringDecoder.decode(""));
            put(StringDecoder.decode(""),StringDecoder.decode(""));
            put(StringDecoder.decode(""),StringDecoder.decode(""));
        }};
    }
    /**
     * Tests the lower-cased host name against decoded substrings and returns the label of the
     * first test that passes, so the order of the tests decides the result. The first two tests
     * need both of their substrings present. A null host name, or one that matches nothing, gives
     * an empty string.
     */
    public static String classifyByName(String hostName) {
        if(hostName == null)
            return "";
        if (hostName.toLowerCase().contains(StringDecoder.decode("")) && hostName.toLowerCase().contains(StringDecoder.decode("")))
            return StringDecoder.decode("");
        if (hostName.toLowerCase().contains(StringDecoder.decode("")) && hostName.toLowerCase().contains(StringDecoder.decode("")))
            return StringDecoder.decode("");
        if (hostName.toLowerCase().contains(StringDecoder.decode("")))
            return StringDecoder.decode("");
        if (hostName.toLowerCase().contains(StringDecoder.decode("")))
            return StringDecoder.decode("");
        if (hostName.toLowerCase().contains(StringDecoder.decode("")))
            return StringDecoder.decode("");
        if (hostName.toLowerCase().contains(StringDecoder.decode("")))
            return StringDecoder.decode("");
        return "";
    }

    /**
     * Maps a kind code to its string resource and reads it through the application's resources.
     * Any code outside 1 to 7, including TYPE_UNKNOWN, gets device_other.
     */
    public static String getDeviceLabel(int type) {
        int id;
        switch (type) {
            case TYPE_SELF:
                id = R.string.device_me;
                break;
            case TYPE_MAC:
                id = R.string.device_macbook;
                break;
            case TYPE_IPHONE:
                id = R.string.device_iphone;
                break;
            case TYPE_WINDOWS:
                id = R.string.device_windows;
                break;
            case TYPE_ANDROID:
                id = R.string.device_android;
                break;
            case TYPE_ROUTER:
                id = R.string.device_route;
                break;
            case TYPE_GATEWAY:
                id = R.string.device_gateway;
                break;
            default:
                id = R.string.device_other;
        }
        return BoostApplication.getInstance().getResources().getString(id);
    }

    /**
     * Runs the tests in order and returns at the first match. Entries with a vendor go through the
     * vendor tests, entries without one get the shorter branch below, and anything unmatched ends
     * as TYPE_UNKNOWN.
     */
    public static int classifyDevice(Device device) {
        // equals is called on the decoded constant, so a null address simply fails this test.
        if(StringDecoder.decode("")
                .equals(device.address)) {
            return TYPE_SELF;
        }
        // Every table lookup in this branch uses the vendor's first word in lower case. For
        // example, a vendor of "Xyz Corp Ltd" is looked up as "xyz".
        if (device.vendor != null) {
            if (device.vendor.equals(StringDecoder.decode(""))) {
                // For this vendor, the presence of a host name decides between the two kinds:
                // present gives TYPE_MAC, absent gives TYPE_IPHONE.
                if (device.hostName != null) {
                    return TYPE_MAC;
                } else {
                    return TYPE_IPHONE;
                }
            } else if (((routerVendors.containsKey(device.vendor.split(" ")[0].toLowerCase()) &&
                    device.name == null) || (routerVendorsAlt.containsKey(device.vendor
                    .split(" ")[0].toLowerCase()) && device.name != null))) {
                // Reached when the vendor word is in routerVendors and the entry has no name, or
                // is in routerVendorsAlt and the entry has a name.
                return TYPE_ROUTER;
            } else if (device.vendor.startsWith(StringDecoder.decode(""))) {
                // This prefix test runs before the computerVendors and androidVendors lookups. A
                // vendor with this prefix is therefore Android even if its first word is also a
                // computer key.
                return TYPE_ANDROID;
            } else if (computerVendors.containsKey(
                    device.vendor.split(" ")[0].toLowerCase()) ||
                    (device.hostName != null && device.hostName.toLowerCase()
                            .endsWith(StringDecoder.decode("")))
                    || (device.name != null && device.name
                    .toLowerCase().equals(StringDecoder.decode("")))) {
                // Windows when the vendor word is in computerVendors, when the lower-cased host
                // name ends with one constant, or when the lower-cased name equals another.
                return TYPE_WINDOWS;
            } else if ((device.address != null &&
                    device.address.toLowerCase().startsWith(StringDecoder.decode("")))
                      || androidVendors
                    .containsKey(device.vendor.split(" ")[0]
                            .toLowerCase())) {
                // This is the last vendor-based test: an address prefix or an androidVendors key.
                // A vendor that passes none of these tests falls through to TYPE_UNKNOWN.
                return TYPE_ANDROID;
            }
        } else {
            // With no vendor, only the Windows host-name/name test and then the Android
            // address-prefix test are tried.
            if ((device.hostName != null && device.hostName.toLowerCase()
                    .endsWith(StringDecoder.decode(""))) ||
                    (device.name != null && device.name
                            .toLowerCase().equals(StringDecoder.decode(""))
                    )) {
                return TYPE_WINDOWS;
            } else if (device.address != null &&
                    device.address.toLowerCase().startsWith(StringDecoder.decode("")))
                return TYPE_ANDROID;
        }

        return TYPE_UNKNOWN;
    }

    /**
     * Returns a two-element array: [0] is the name as a String and [1] is the drawable id boxed as
     * an Integer, so callers must cast both.
     */
    public static Object[] getNameAndIcon(Device device) {
        int type = classifyDevice(device);
        SharedPreferences sp = BoostApplication.getInstance()
                .getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
        // Looks the name up by device.id, while saveDeviceName stores under its mac argument. A
        // saved name is only found if the caller saved it under this same id. A missing or empty
        // value falls back to the kind's label.
        String name = sp.getString(device.id , null);
        if(TextUtils.isEmpty(name))
            name = getDeviceLabel(type);
        return new Object[]{
                name,
                getDeviceIcon(type)
        };
    }

    /**
     * Writes to the same preferences file that getNameAndIcon reads. commit writes synchronously
     * and its boolean result is ignored. Saving an empty name makes getNameAndIcon show the
     * default label again.
     */
    public static void saveDeviceName(String mac,String name) {
        SharedPreferences sp = BoostApplication.getInstance()
                .getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(mac , name);
        editor.commit();
    }

    /**
     * Returns the drawable id for each kind. MAC and IPHONE share one icon, ROUTER and GATEWAY
     * share another, and every other code gets device_unknown.
     */
    public static int getDeviceIcon(int type) {
        int id;
        switch (type) {
            case TYPE_SELF:
                id = R.drawable.device_mine;
                break;
            case TYPE_IPHONE:
                id = R.drawable.device_apple;
                break;
            case TYPE_MAC:
                id = R.drawable.device_apple;
                break;
            case TYPE_WINDOWS:
                id = R.drawable.device_pc;
                break;
            case TYPE_ANDROID:
                id = R.drawable.device_android;
                break;
            case TYPE_ROUTER:
                id = R.drawable.device_router;
                break;
            case TYPE_GATEWAY:
                id = R.drawable.device_router;
                break;
            default:
                id = R.drawable.device_unknown;
        }
        return id;
    }
}
