package app.core;

import android.content.pm.ApplicationInfo;

/** One installed package as PackageRepository reads it from the package manager. */
public class PackageRecord {
    public final String packageName;
    public final int uid;
    public final ApplicationInfo appInfo;

    public PackageRecord(ApplicationInfo appInfo) {
        this.appInfo = appInfo;
        this.packageName = appInfo.packageName;
        this.uid = appInfo.uid;
    }
}
