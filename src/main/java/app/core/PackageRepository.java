/*
 * Wraps lookups through the application's package manager. Static methods read one package or all
 * of them into PackageRecord objects and turn a missing package into null. The shared instance
 * lists packages, while forPackage makes an instance bound to one package name, which
 * getSignatures queries.
 */
package app.core;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.app.booster.app.BoostApplication;

import java.util.ArrayList;

/** The installed packages, read from the package manager; {@link #forPackage} reads one package. */
public class PackageRepository {
    /**
     * Bound to no package, so it serves getPackages; getSignatures needs an instance from
     * forPackage.
     */
    private static final PackageRepository INSTANCE = new PackageRepository(null);
    private final String packageName;

    private PackageRepository(String packageName) {
        this.packageName = packageName;
    }

    public static PackageRepository getInstance() {
        return INSTANCE;
    }

    public static PackageRepository forPackage(String packageName) {
        return new PackageRepository(packageName);
    }

    private static PackageManager packageManager() {
        return BoostApplication.getInstance().getPackageManager();
    }

    /** @return null when the package is not installed */
    public static ApplicationInfo getAppInfo(String packageName) {
        try {
            return packageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** @return null when the package is not installed */
    public static PackageRecord getRecord(String packageName) {
        ApplicationInfo info = getAppInfo(packageName);
        return info == null ? null : new PackageRecord(info);
    }

    public static ArrayList<PackageRecord> getAllRecords() {
        return INSTANCE.getPackages(true);
    }

    public ArrayList<PackageRecord> getPackages(boolean includeSystem) {
        ArrayList<PackageRecord> records = new ArrayList<>();
        for (ApplicationInfo info : packageManager().getInstalledApplications(0)) {
            // Without includeSystem, any app carrying FLAG_SYSTEM is left out, including
            // preinstalled apps the user has updated.
            if (includeSystem || (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                records.add(new PackageRecord(info));
            }
        }
        return records;
    }

    public Signature[] getSignatures() throws PackageManager.NameNotFoundException {
        // Throws NameNotFoundException when the bound package is not installed, unlike the
        // null-returning lookups above.
        return packageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
    }
}
