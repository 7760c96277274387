/*
 * Junk scanner step that lists the subfolders of Android/data and Android/obb under each root path
 * and treats each folder's name as a package name. A folder whose package is not installed is
 * measured whole as a leftover; for an installed app only the cache subfolder of its data folder
 * is measured, labelled with the app's name. Non-empty results go to the shared ScanSession,
 * progress is reported once per folder, and the totals of both categories are reported at the end.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * App folders on shared storage: the cache folder of each installed app
 * ({@link TrashCategory#APP_TRASH_FILE}) and the folders uninstalled apps left behind
 * ({@link TrashCategory#UNINSTALLED_APP}).
 */
public class AppDataScanner extends BaseScanner {
    private static final String DATA_DIR = "Android/data";
    private static final String OBB_DIR = "Android/obb";
    private static final String CACHE_DIR = "cache";
    private static final int MAX_DEPTH = 20;

    public AppDataScanner(Context context, ScanHost listener) {
        super(context, listener);
    }

    @Override
    public void scan(int progress) {
        scanning = true;
        List<File> folders = new ArrayList<>();
        for (String root : listener.getRootPaths()) {
            for (String dir : new String[]{DATA_DIR, OBB_DIR}) {
                File[] children = new File(root, dir).listFiles();
                if (children != null) {
                    for (File child : children) {
                        if (child.isDirectory()) {
                            folders.add(child);
                        }
                    }
                }
            }
        }
        // With no folders the loop never reports, so the whole share is reported here with no
        // path.
        if (folders.isEmpty()) {
            listener.onProgress(progress, null);
        }
        long cacheSize = 0;
        long residualSize = 0;
        PackageManager pm = context.getPackageManager();
        // A cancel stops before the next folder; the totals are still reported for what was
        // measured so far.
        for (int i = 0; i < folders.size() && !cancelled; i++) {
            File folder = folders.get(i);
            String packageName = folder.getName();
            TrashFile trash = null;
            if (!PackageUtils.isAppInstalled(context, packageName)) {
                trash = measure(folder, TrashCategory.UNINSTALLED_APP, packageName);
                residualSize += trash.size;
            } else if (folder.getParentFile().getName().equals(new File(DATA_DIR).getName())) {
                File cache = new File(folder, CACHE_DIR);
                if (cache.isDirectory()) {
                    String label = packageName;
                    try {
                        // Falls back to the package name if the app can no longer be looked up.
                        label = String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)));
                    } catch (PackageManager.NameNotFoundException ignored) {
                    }
                    trash = measure(cache, TrashCategory.APP_TRASH_FILE, label);
                    cacheSize += trash.size;
                }
            }
            if (trash != null && trash.size > 0) {
                collector.addResult(trash.category, trash);
            }
            // Reports this folder's share, not a running sum: 10 points over 3 folders give shares
            // 4, 3 and 3.
            listener.onProgress(progressOf(progress, i, folders.size()), folder.getPath());
        }
        listener.onCategoryTotal(TrashCategory.APP_TRASH_FILE, cacheSize);
        listener.onCategoryTotal(TrashCategory.UNINSTALLED_APP, residualSize);
        scanning = false;
    }

    private static TrashFile measure(File folder, TrashCategory category, String name) {
        TrashFile trash = new TrashFile();
        trash.category = category;
        trash.path = folder.getAbsolutePath();
        trash.name = name;
        trash.isDirectory = true;
        // Index 0 of the result is used as the file count and index 1 as the size in bytes; the
        // walk goes at most MAX_DEPTH levels down.
        long[] result = FolderUtils.measureFolder(folder, MAX_DEPTH);
        trash.fileCount = (int) result[0];
        trash.size = result[1];
        return trash;
    }
}
