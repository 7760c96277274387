/*
 * Sorts a scanned network device into one of the TYPE_ codes, then turns that code into a display
 * label and a drawable for the UI. classifyDevice tests the host name first, then the brand
 * against four static lookup maps filled once by the static initializer, then the domain, OS and
 * host names. getDeviceInfo joins that result with a custom name read from SharedPreferences,
 * which saveDeviceName writes to a preferences file named by the same decoded string.
 * normalizeBrand is a separate helper that reduces a free-form brand string to one canonical brand
 * name.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.ui.wifi.check.Device;

import java.util.HashMap;

public final class DeviceClassifier {
    /**
     * Brand keys counted as Android; classifyDevice only calls containsKey on the lowercased first
     * word of the brand, so the mapped values are never read here.
     */
    public static java.util.Map<String, String> androidBrands;
    /**
     * Type codes returned by classifyDevice and passed to getDeviceTypeName and getDeviceIcon;
     * classifyDevice returns every code except TYPE_GATEWAY, which only those two mappers handle.
     */
    public final static int TYPE_ME = 0x1;
    public final static int TYPE_MACBOOK = 0x2;
    public final static int TYPE_IPHONE = 0x3;
    public final static int TYPE_WINDOWS = 0x4;
    public final static int TYPE_ANDROID = 0x5;
    public final static int TYPE_ROUTER = 0x6;
    public final static int TYPE_GATEWAY = 0x7;
    public final static int TYPE_OTHER = 0x0;
    /**
     * Brand words that mark a router only when the device reports no OS name.
     */
    public static java.util.Map<String, String> routerBrands;
    /**
     * Brand words that mark a router only when the device does report an OS name.
     */
    public static java.util.Map<String, String> routerHostBrands;
    /**
     * Brand words sorted as Windows whatever the domain or OS name says; they are checked only
     * after the router and Android-prefix tests.
     */
    public static java.util.Map<String, String> excludedBrands;

    static {
        // Each map is a local HashMap subclass filled by an instance initializer. Its keys must be
        // lowercase single words, because every lookup lowercases the brand's first
        // space-separated word, so a key with uppercase letters or a space can never match.
        class AndroidBrandMap extends HashMap<String, String> {
            {
                put(StringDecoder.decode(""), StringDecoder.decode(""));
                put(StringDecoder.decode(""), StringDecoder.decode(""));
                put(StringDecoder.decode(""), StringDecoder.decode(""));
                put(StringDecoder.decode(""), StringDecoder.decode(""));
                put(StringDecoder.decode(""), StringDecoder.decode(""));
                put(StringDecoder.decode(""), StringDecoder.decode(""));
                put(StringDecoder.decode(""), StringDecoder.decode(""));
                put(StringDecoder.decode(""), StringDecoder.decode(""));
                put(StringDecoder.decode(""), StringDecoder.decode(""));
                put(StringDecoder.decode(""), StringDecoder.decode(""));
                put(StringDecoder.decode(""), StringDecoder.decode(""));
                put(StringDecoder.decode(""), StringDecoder.decode(""));
                put(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        }
        // Assigned inside the static block, so all four maps are filled before any classifier
        // method can run.
        androidBrands = new AndroidBrandMap();

        class RouterBrandMap extends HashMap<String, String> {
            {
                put(StringDecoder.decode(""), StringDecoder.decode(""));
                put(StringDecoder.decode(""), StringDecoder.decode(""));
                put(StringDecoder.decode(""), StringDecoder.decode(""));
                put(StringDecoder.decode(""), StringDecoder.decode(""));
                put(StringDecoder.decode(""), StringDecoder.decode(""));
                put(StringDecoder.decode(""), StringDecoder.decode(""));
                put(StringDecoder.decode(""), StringDecoder.decode(""));
                put(StringDecoder.decode(""), StringDecoder.decode(""));
                put(StringDecoder.decode(""), StringDecoder.decode(""));
                put(StringDecoder.decode(""), StringDecoder.decode(""));
                put(StringDecoder.decode(""), StringDecoder.decode(""));
                put(StringDecoder.decode(""), StringDecoder.decode(""));
                put(StringDecoder.decode(""), StringDecoder.decode(""));
                put(StringDecoder.decode(""), StringDecoder.decode(""));
                put(StringDecoder.decode(""), StringDecoder.decode(""));
                put(StringDecoder.decode(""), StringDecoder.decode(""));
                put(StringDecoder.decode(""), StringDecoder.decode(""));
                put(StringDecoder.decode(""), StringDecoder.decode(""));
                put(StringDecoder.decode(""), StringDecoder.decode(""));
                put(StringDecoder.decode(""), StringDecoder.decode(""));
                put(StringDecoder.decode(""), StringDecoder.decode(""));
                put(StringDecoder.decode(""), StringDecoder.decode(""));
                put(StringDecoder.decode(""), StringDecoder.decode(""));
                put(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        }
        routerBrands = new RouterBrandMap();

        class RouterHostBrandMap extends HashMap<String, String> {
            {
                put(StringDecoder.decode(""), StringDecoder.decode(""));
                put(StringDecoder.decode(""), StringDecoder.decode(""));
                put(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        }
        routerHostBrands = new RouterHostBrandMap();

        class ExcludedBrandMap extends HashMap<String, String> {
            {
                put(StringDecoder.decode(""), StringDecoder.decode(""));
                put(StringDecoder.decode(""), StringDecoder.decode(""));
                put(StringDecoder.decode(""), StringDecoder.decode(""));
                put(StringDecoder.decode(""), StringDecoder.decode(""));
                put(StringDecoder.decode(""), StringDecoder.decode(""));
                put(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        }
        excludedBrands = new ExcludedBrandMap();
    }

    /**
     * 统一设备品牌
     *
     * @param brand 设备品牌
     * @return return brand
     */
    public static String normalizeBrand(String brand) {
        // A null brand gives the empty string, the same result as a brand that matches no rule.
        if (brand == null) {
            return "";
        }
        // Rules are tried from top to bottom against the lowercased brand and the first hit wins,
        // so reordering them can change the result for a brand that contains several of the tested
        // substrings.
        if (brand.toLowerCase().contains(StringDecoder.decode("")) && brand.toLowerCase().contains(StringDecoder.decode(""))) {
            return StringDecoder.decode("");
        } else if (brand.toLowerCase().contains(StringDecoder.decode("")) && brand.toLowerCase().contains(StringDecoder.decode(""))) {
            return StringDecoder.decode("");
        } else if (brand.toLowerCase().contains(StringDecoder.decode(""))) {
            return StringDecoder.decode("");
        } else if (brand.toLowerCase().contains(StringDecoder.decode(""))) {
            return StringDecoder.decode("");
        } else if (brand.toLowerCase().contains(StringDecoder.decode(""))) {
            return StringDecoder.decode("");
        } else if (brand.toLowerCase().contains(StringDecoder.decode(""))) {
            return StringDecoder.decode("");
        }
        // No rule matched.
        return "";
    }

    /**
     * 取得设备类型名
     */
    public static String getDeviceTypeName(int type) {
        // Starts at the "other" label so that a code outside the known constants still gets a
        // string.
        int resId = R.string.device_other;
        switch (type) {
            case TYPE_ANDROID:
                resId = R.string.device_android;
                break;
            case TYPE_GATEWAY:
                resId = R.string.device_gateway;
                break;
            case TYPE_ROUTER:
                resId = R.string.device_route;
                break;
            case TYPE_WINDOWS:
                resId = R.string.device_windows;
                break;
            case TYPE_IPHONE:
                resId = R.string.device_iphone;
                break;
            case TYPE_MACBOOK:
                resId = R.string.device_macbook;
                break;
            case TYPE_ME:
                resId = R.string.device_me;
                break;
            case TYPE_OTHER:
                resId = R.string.device_other;
                break;
            default:
                resId = R.string.device_other;
                break;
        }
        // Looked up through the application singleton's Resources, so the text follows the app's
        // current locale configuration.
        return BoostApplication.getInstance().getResources().getString(resId);
    }

    /**
     * 设备TypeName默认值
     *
     * @param device 设备对象
     * @return 设备类型
     */
    public static int classifyDevice(Device device) {
        // A host name equal to this decoded marker means the entry is this phone itself, and that
        // wins over every brand rule.
        if (StringDecoder.decode("").equals(device.hostName)) {
            // 辅助判断wifi已连接设备
            return TYPE_ME;
        }
        String brand = device.brand;
        if (brand != null) {
            // Exact, case-sensitive brand match, unlike the map lookups; any non-null domain name
            // then makes it TYPE_MACBOOK, otherwise TYPE_IPHONE.
            if (brand.equals(StringDecoder.decode(""))) {
                if (device.domainName != null) {
                    return TYPE_MACBOOK;
                } else {
                    return TYPE_IPHONE;
                }
            }

            //  brand不为空，设备并不是Apple设备
            if ((routerBrands.containsKey(device.brand.split(" ")[0].toLowerCase()) && device.osName == null)
                    || (routerHostBrands.containsKey(device.brand.split(" ")[0].toLowerCase()) && device.osName != null)) {
                // The router test looks up the lowercased first word of the brand, e.g. brand "Foo
                // Bar" looks up "foo"; whether osName is null decides which of the two router maps
                // applies.
                return TYPE_ROUTER;
            } else if (device.brand.startsWith(StringDecoder.decode(""))) {
                // Case-sensitive prefix match on the raw brand, tested before the Windows rules,
                // so a matching brand that is not a router is reported as Android even with a
                // Windows-like domain or OS name.
                return TYPE_ANDROID;
            } else if (excludedBrands.containsKey(device.brand.split(" ")[0].toLowerCase())) {
                // 这些品牌归为Windows设备
                return TYPE_WINDOWS;
            } else if (device.domainName != null && device.domainName.toLowerCase().endsWith(StringDecoder.decode("")) ||
                    device.osName != null && device.osName.toLowerCase().equals(StringDecoder.decode(""))) {
                // && binds tighter than ||, so either a matching lowercased domain suffix or an
                // exactly matching lowercased OS name is enough on its own.
                return TYPE_WINDOWS;
            } else if (device.hostName != null && device.hostName.toLowerCase().startsWith(StringDecoder.decode("")) || androidBrands.containsKey(device.brand.split(" ")[0].toLowerCase())) {
                // Here too the hostName null check guards only the prefix test; the androidBrands
                // lookup is safe from null because brand is non-null in this branch.
                return TYPE_ANDROID;
            } else {
                // A known brand that matched none of the rules above.
                return TYPE_OTHER;
            }
        } else {
            //  brand为空，可能是Windows设备或Android设备
            if (device.domainName != null && device.domainName.toLowerCase().endsWith(StringDecoder.decode("")) ||
                    device.osName != null && device.osName.toLowerCase().equals(StringDecoder.decode(""))) {
                // With no brand, only the domain, OS and host-name tests from the branch above are
                // left; no map lookups are made.
                return TYPE_WINDOWS;
            } else if (device.hostName != null && device.hostName.toLowerCase().startsWith(StringDecoder.decode(""))) {
                return TYPE_ANDROID;
            } else {
                return TYPE_OTHER;
            }
        }
    }


    /**
     * Returns a two-element array: index 0 is the label String and index 1 is the drawable id
     * boxed as an Integer, so callers must cast by position.
     */
    public static Object[] getDeviceInfo(Device device) {
        final int type = classifyDevice(device);
        SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
        // A custom name is keyed by the device address; getString gives null when none is stored.
        final String name = prefs.getString(device.address, null);
        // An empty saved name counts as absent, so the default label for the type is shown
        // instead.
        final String type_name = TextUtils.isEmpty(name) ? getDeviceTypeName(type) : name;
        final int icon = getDeviceIcon(type);
        return new Object[]{type_name, icon};
    }

    /**
     * 设备名保存
     */
    public static void saveDeviceName(String host, String name) {
        // Writes to the preferences file getDeviceInfo reads, so host must equal the device
        // address for the saved name to appear there.
        SharedPreferences pref = BoostApplication.getInstance().getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(host, name);
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        editor.commit();
    }

    /**
     * 获取设备图标
     *
     * @param type 设备类型
     */
    public static int getDeviceIcon(int type) {
        // This starting value is always replaced, because the default branch covers every code not
        // listed.
        int icon = R.drawable.device_router;
        switch (type) {
            case TYPE_ME:
                icon = R.drawable.device_mine;
                break;

            case TYPE_MACBOOK:
            case TYPE_IPHONE:
                icon = R.drawable.device_apple;
                break;

            case TYPE_WINDOWS:
                icon = R.drawable.device_pc;
                break;

            case TYPE_ANDROID:
                icon = R.drawable.device_android;
                break;

            case TYPE_ROUTER:
            case TYPE_GATEWAY:
                icon = R.drawable.device_router;
                break;

            case TYPE_OTHER:
            // Any unlisted code gets the unknown icon; no break is needed because this is the last
            // branch.
            default:
                icon = R.drawable.device_unknown;
        }
        return icon;
    }

}
