package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.app.booster.app.BoostApplication;

import java.io.File;

/** Reads an APK file on storage into a junk entry. */
public class ApkParser {
    private final String path;

    public ApkParser(String path) {
        this.path = path;
    }

    /** @return the APK as an {@link TrashCategory#APK_FILE} entry, or null when the file is not an APK */
    public TrashFile parse() {
        Context context = BoostApplication.getInstance();
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(path, 0);
        if (info == null) {
            return null;
        }
        String packageName = info.packageName;
        TrashFile trash = new TrashFile();
        trash.category = TrashCategory.APK_FILE;
        trash.path = path;
        trash.name = packageName;
        if (info.applicationInfo != null) {
            info.applicationInfo.sourceDir = path;
            info.applicationInfo.publicSourceDir = path;
            trash.name = String.valueOf(info.applicationInfo.loadLabel(pm));
        }
        trash.size = new File(path).length();
        trash.fileCount = 1;
        // an APK whose app is already installed is junk; one that is not may still be wanted
        trash.selected = PackageUtils.isAppInstalled(context, packageName);
        return trash;
    }
}
