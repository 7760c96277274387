/*
 * Static helpers for runtime permissions: single and batch grant checks built on ContextCompat, a
 * thin request wrapper, and tests that place a permission string in the storage, location or phone
 * group. hasPermissions is built on getDeniedPermissions, so the batch check and the denied list
 * always agree.
 */
package app.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    public static final String STORAGE_PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        // A null denied list means every permission is granted, and an empty input array also
        // yields null, so it counts as all granted.
        return getDeniedPermissions(context, permissions) == null;
    }

    /** @return the permissions not granted, or null when all are granted */
    public static String[] getDeniedPermissions(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                denied.add(permission);
            }
        }
        // Returns null rather than an empty array on success, so callers must null-check the
        // result; for example, two permissions with one denied give a one-element array.
        return denied.isEmpty() ? null : denied.toArray(new String[0]);
    }

    public static void requestPermissions(Activity activity, int requestCode, String[] permissions) {
        // The request code comes before the array here, in a different argument order from
        // ActivityCompat.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Matching uses exact string equality, so a null permission returns false rather than
     * throwing.
     */
    public static boolean isStoragePermission(String permission) {
        return Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
                || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission);
    }

    public static boolean isLocationPermission(String permission) {
        return Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)
                || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission);
    }

    public static boolean isPhonePermission(String permission) {
        return Manifest.permission.READ_PHONE_STATE.equals(permission)
                || Manifest.permission.CALL_PHONE.equals(permission);
    }
}
