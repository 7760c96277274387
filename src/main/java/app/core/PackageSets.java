/*
 * Collects the package of every main activity that declares one of four app categories: messaging,
 * gallery, contacts or e-mail. The results go into a set, so an app matching several categories
 * appears once. The package manager is queried afresh on each call.
 */
package app.core;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.app.booster.app.BoostApplication;

import java.util.HashSet;
import java.util.Set;

/** Apps suggested for locking: the installed messaging, gallery, contacts and e-mail apps. */
public class PackageSets {
    private static final String[] PRIVATE_CATEGORIES = {Intent.CATEGORY_APP_MESSAGING,
            Intent.CATEGORY_APP_GALLERY, Intent.CATEGORY_APP_CONTACTS, Intent.CATEGORY_APP_EMAIL};

    public static Set<String> getWhitelistPackages() {
        Set<String> packages = new HashSet<>();
        PackageManager pm = BoostApplication.getInstance().getPackageManager();
        for (String category : PRIVATE_CATEGORIES) {
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(category);
            for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
                packages.add(info.activityInfo.packageName);
            }
        }
        return packages;
    }
}
