/*
 * Static helpers about this app's own package, read through the package manager.
 */
package app.core;

import android.content.pm.PackageManager;

import com.app.booster.app.BoostApplication;

/** Facts about this app's own package. */
public final class AppUtils {
    private AppUtils() {
    }

    public static String getVersionName() {
        BoostApplication app = BoostApplication.getInstance();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string, not null, when the lookup fails.
            return "";
        }
    }
}
