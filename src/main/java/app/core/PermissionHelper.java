/*
 * Requests both location permissions through the top activity that PermissionChecker2 returns, and
 * does nothing when it returns null; the answer comes back to that activity under request code 0.
 */
package app.core;

import android.Manifest;
import android.app.Activity;

import androidx.core.app.ActivityCompat;

public class PermissionHelper {

    private static final int REQUEST_LOCATION = 0;

    /** Asks for the location permissions from the activity on top. */
    public static void requestLocation() {
        Activity activity = PermissionChecker2.getTopActivity();
        if (activity != null) {
            ActivityCompat.requestPermissions(activity, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
        }
    }
}
