/*
 * Runs one junk scan and, separately, cleans the entries the user picked. run() does the whole
 * scan on whichever thread calls it: it lists running apps into the shared ScanSession, then runs
 * AppDataScanner and then one FileScanner per file kind, one after another. Each scanner goes
 * through runScanner, so cancelScan can reach whichever one is current. Scanners report back
 * through the ScanHost methods, which add to a progress sum and tell every listener. cleanItems
 * does not depend on a scan having run and does its work on a background thread.
 */
package app.core;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One junk scan run: running apps, app caches and left-over app folders, then the file kinds
 * {@link FileScanner} finds; and the clean of the entries the user keeps checked.
 */
public class JunkScanner implements ScanHost, Runnable {
    /**
     * Progress shares of the three scan phases; they add up to 100.
     */
    private static final int MEMORY_SHARE = 10;
    private static final int APP_DATA_SHARE = 30;
    private static final int FILE_SHARE = 60;

    private final Context context;
    private final boolean withLargeFiles;
    /**
     * A copy-on-write list, so cancelScan can clear or remove listeners from another thread while
     * run() or onProgress is looping over them.
     */
    private final List<ScanListener> listeners = new CopyOnWriteArrayList<>();
    private final ScanSession session = new ScanSession();
    private String[] rootPaths;
    /**
     * Both fields are volatile because cancelScan writes them from another thread while run()
     * reads them.
     */
    private volatile boolean cancelled;
    private volatile BaseScanner current;
    /**
     * Running percentage, changed only inside the synchronized onProgress.
     */
    private int progress;

    public JunkScanner(Context context, ScanListener listener, boolean withLargeFiles) {
        // Keeps the application context, which lives as long as the process, rather than the
        // context passed in.
        this.context = context.getApplicationContext();
        this.withLargeFiles = withLargeFiles;
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void run() {
        for (ScanListener l : listeners) {
            l.onScanStart();
        }
        scanMemory();
        runScanner(new AppDataScanner(context, this), APP_DATA_SHARE);
        List<TrashCategory> kinds = new ArrayList<>();
        kinds.add(TrashCategory.APK_FILE);
        kinds.add(TrashCategory.TEMP_FILE);
        kinds.add(TrashCategory.LOG_FILE);
        kinds.add(TrashCategory.EMPTY_FOLDER);
        if (withLargeFiles) {
            kinds.add(TrashCategory.LARGE_FILE);
        }
        // Each file kind gets its own FileScanner, and the share it adds to progress comes from
        // BaseScanner.progressOf, given the file share, the kind's index and the kind count.
        for (int i = 0; i < kinds.size(); i++) {
            runScanner(new FileScanner(context, this, kinds.get(i)), BaseScanner.progressOf(FILE_SHARE, i, kinds.size()));
        }
        // By this point a cancel has skipped every scanner that had not started, so the flag
        // decides between stop and finish; finish first sends 100 with the session's total size.
        for (ScanListener l : listeners) {
            if (cancelled) {
                l.onScanStop();
            } else {
                l.onScanProgressUpdate(null, 100, session.getTotalSize());
                l.onScanFinish();
            }
        }
    }

    /** Running apps, through {@link ProcessCleaner}; none when the process list cannot be read. */
    private void scanMemory() {
        long total = 0;
        try {
            for (RunningApp app : ProcessCleaner.loadRunningProcesses(true, (byte) 1)) {
                TrashFile trash = new TrashFile();
                trash.category = TrashCategory.APP_MEM;
                // For APP_MEM entries the path holds the package name, which cleanItems later
                // passes to killApps.
                trash.path = app.packageName;
                trash.name = String.valueOf(app.label);
                trash.size = app.memorySize;
                trash.fileCount = 1;
                trash.selected = app.checked;
                session.addResult(TrashCategory.APP_MEM, trash);
                total += trash.size;
            }
        } catch (RuntimeException e) {
            // the system does not let this process list the running apps
        }
        // The memory share and category total are reported even when listing failed, so progress
        // still moves and the category closes with 0.
        onProgress(MEMORY_SHARE, null);
        onCategoryTotal(TrashCategory.APP_MEM, total);
    }

    private void runScanner(BaseScanner scanner, int share) {
        // After a cancel, scanners that have not started never run.
        if (cancelled) {
            return;
        }
        // Publishes the running scanner so cancelScan can stop it mid-scan, and clears it once
        // scan returns.
        current = scanner;
        scanner.scan(share);
        current = null;
    }

    @Override
    public String[] getRootPaths() {
        // Computed once and reused by every scanner; when the finder gives no paths, the primary
        // external storage directory is used instead.
        if (rootPaths == null) {
            ArrayList<String> paths = new StoragePathFinder(context).getUniquePaths();
            if (paths == null || paths.isEmpty()) {
                paths = new ArrayList<>();
                paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
            }
            rootPaths = paths.toArray(new String[0]);
        }
        return rootPaths;
    }

    @Override
    public synchronized void onProgress(int share, String path) {
        // Capped at 99 so only run()'s final update shows 100; for example, 95 plus a share of 10
        // gives 99.
        progress = Math.min(99, progress + share);
        for (ScanListener l : listeners) {
            l.onScanProgressUpdate(path, progress, session.getTotalSize());
        }
    }

    @Override
    public void onCategoryTotal(TrashCategory category, Long size) {
        for (ScanListener l : listeners) {
            // A null size is reported as 0.
            l.onScanTypeFinish(category, size == null ? 0L : size);
        }
    }

    @Override
    public ScanSession getInfo() {
        return session;
    }

    /**
     * Returns the same session as getInfo.
     */
    public ScanSession getSession() {
        return session;
    }

    public ScanSession getResult() {
        return session;
    }

    public void removeListener(ScanListener listener) {
        listeners.remove(listener);
    }

    /** Stops the scan; with {@code clearListeners} nobody hears of it any more. */
    public void cancelScan(boolean clearListeners) {
        cancelled = true;
        if (clearListeners) {
            listeners.clear();
        }
        // Reads the volatile field once, so runScanner setting it to null between the check and
        // the call cannot cause a null dereference.
        BaseScanner scanner = current;
        if (scanner != null) {
            scanner.cancel();
        }
    }

    /** Cleans the entries on a worker thread: files and folders are deleted, running apps are stopped. */
    public void cleanItems(CleanCallback callback, List<TrashFile> items) {
        HandlerUtils.runInBackground(() -> {
            callback.onCleanStart();
            long freed = 0;
            List<String> packages = new ArrayList<>();
            // The callback index is the entry's position in items. A file entry whose path still
            // exists after deletion is skipped, with no callback and no freed size.
            for (int i = 0; i < items.size(); i++) {
                TrashFile trash = items.get(i);
                if (trash.category == TrashCategory.APP_MEM) {
                    packages.add(trash.path);
                } else {
                    FileUtils.deleteRecursively(new File(trash.path));
                    if (new File(trash.path).exists()) {
                        continue;
                    }
                }
                freed += trash.size;
                callback.onCleaned(i, trash.size, trash.category);
            }
            // All apps are stopped in one call after the loop; their sizes were already counted as
            // freed before this call.
            if (!packages.isEmpty()) {
                SystemUtils.killApps(context, packages);
            }
            callback.onCleanFinish(freed);
        });
    }
}
