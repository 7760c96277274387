package app.core;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** The label an installed package shows, its package name when it has none. */
public class PackageLabelResolver {
    public static String resolve(PackageManager pm, PackageInfo packageInfo) {
        CharSequence label = packageInfo.applicationInfo == null ? null : packageInfo.applicationInfo.loadLabel(pm);
        return label == null ? packageInfo.packageName : label.toString();
    }
}
