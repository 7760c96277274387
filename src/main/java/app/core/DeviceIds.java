/*
 * Collects the device's telephony identifiers as lowercase strings, and separately exposes a
 * device identifier taken from DeviceInfo. getImeiList picks per-slot reads or a single legacy
 * read by API level, and turns every failure into an empty list instead of throwing.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class DeviceIds {

    @SuppressLint({"MissingPermission"})
    public static List<String> getImeiList(Context context) {
        // A null context returns an immutable empty list, so callers must not add to the result.
        if (context == null) {
            return Collections.emptyList();
        }
        List<String> imeiList;
        try {
            // The service name comes from StringDecoder.decode, and a null lookup result also
            // gives an empty list.
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode("HAEOAAI="));
            if (telephonyManager == null) {
                return Collections.emptyList();
            }

            int sdkInt = Build.VERSION.SDK_INT;


            // From API 26, IMEIs are read per slot plus the MEID, so a dual-slot device yields up to 2 +
            // 1 = 3 entries. Locale.US keeps lowercasing independent of the device locale.
            if (sdkInt >= 26) {
                int phoneCount = telephonyManager.getPhoneCount();

                // one IMEI per slot plus the MEID
                imeiList = new ArrayList<>(phoneCount + 1);
                for (int i = 0; i < phoneCount; i++) {
                    // Slots whose IMEI is null are skipped, so the list can hold fewer than
                    // phoneCount + 1 entries.
                    String imei = telephonyManager.getImei(i);
                    if (imei != null) {
                        imeiList.add(imei.toLowerCase(Locale.US));
                    }
                }

                String meid = telephonyManager.getMeid();
                if (meid != null) {
                    imeiList.add(meid.toLowerCase(Locale.US));
                }
            } else {
                imeiList = new ArrayList<>(1);
                // Here a null from getDeviceId throws NullPointerException, which is caught below,
                // so the result is empty rather than holding null.
                imeiList.add(telephonyManager.getDeviceId().toLowerCase(Locale.US));
            }
        } catch (Exception e) {
            // Any exception, such as a SecurityException from the telephony calls, discards any
            // partly filled list.
            imeiList = Collections.emptyList();
        }
        return imeiList;
    }

    public static String getDeviceIdentifier(Context context) {
        return DeviceInfo.getDeviceId(context);
    }
}
