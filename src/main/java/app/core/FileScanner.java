/*
 * Finds junk of one chosen category (thumbnail folders, empty folders, APK, temp, log or large
 * files) and reports each hit to the inherited collector, along with running progress and
 * per-category byte totals to the listener. The constructor turns the category into one of three
 * things: an entry in the category list that drives MediaStore queries, a chain of ScanFilter
 * objects used by a recursive walk of the listener's root paths, or the thumbnail flag. scan sets
 * the scanning flag around runScan. runScan probes thumbnail folders first, then runs the
 * MediaStore category scans on API 11 and above and the root walk below that. Each build*Info
 * helper adds the item's size to sizeByCategory and passes the item to the collector only while
 * not cancelled. The filters read currentPath and currentDepth, which the walk updates as it
 * descends.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.app.booster.app.BoostApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Scanner for a single trash category; which scan paths run is fixed in the constructor and cannot
 * change afterwards.
 */
public class FileScanner extends BaseScanner {
    private static final int PREFIX_CHECK_LIMIT = 1000002 + 1;
    private static final int PATH_CHECK_LIMIT = PREFIX_CHECK_LIMIT;
    /**
     * Depth given to the direct children of a root in scanRecursive; EmptyFolderFilter only
     * matches entries at this depth.
     */
    private static final int ROOT_DEPTH = 1;
    private static final String DEFAULT_SELECTION = StringDecryptor.decrypt("");
    /**
     * Entry names resolved against each root; a folder is skipped only when its absolute path
     * equals root/name exactly, not when it merely lies inside one.
     */
    private static final String[] EMPTY_FOLDER_EXCLUDES = new String[]{
            StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
    };
    /**
     * Folder names probed under every root by scanThumbnails; each one that exists as a directory
     * is measured and reported as one item.
     */
    private static final String[] THUMBNAIL_DIRS = new String[]{
            StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
    };
    /**
     * Entry names resolved against a root and matched as path prefixes, so everything inside such
     * a folder is skipped as an APK candidate.
     */
    public static final String[] APK_EXCLUDES = new String[]{
            StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""), StringDecryptor.decrypt("")};
    private static final String[] LOG_EXCLUDES = new String[]{
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
    };
    /**
     * Prefix excludes applied by scanTempFiles against every root and by TempFileFilter against
     * the root currently being walked.
     */
    private static final String[] TEMP_EXCLUDES = new String[]{
            StringDecryptor.decrypt(""),
    };
    /**
     * MediaStore selection used by scanApkFiles and scanLogFiles; both callers pass exactly one
     * selection argument with it.
     */
    public static final String APK_SELECTION = StringDecryptor.decrypt("");
    /**
     * Volume name passed to MediaStore.Files.getContentUri by every category query.
     */
    public static final String FILES_VOLUME = StringDecryptor.decrypt("");
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes; LargeFileFilter matches files of at least this size,
     * and the int product fits without overflow before widening to long.
     */
    public static final long LARGE_FILE_MIN_SIZE = 10 * 1024 * 1024;
    public static final int ALWAYS_KEEP_LIMIT = 1000000;

    public interface FileCallback {
        void accept(File file);
    }

    private final String[] extensions = new String[]{
            StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")
    };
    /**
     * Categories that scanByCategory and scanRoots iterate; it holds the constructor's category,
     * except that THUMBNAIL is removed again because scanThumbnails handles it.
     */
    private final ArrayList<TrashCategory> categories = new ArrayList<TrashCategory>();
    /**
     * Running byte total per category; the constructor seeds the key with 0 so that the unboxing
     * additions in the build helpers never read null.
     */
    private final Map<TrashCategory, Long> sizeByCategory = new HashMap<TrashCategory, Long>();
    /**
     * Root directories from the listener; the constructor guarantees it is non-null and non-empty.
     */
    private final String[] rootPaths;
    /**
     * Head of the filter chain applied to every regular file during the root walk; null when the
     * category has no file filter.
     */
    private final ScanFilter fileFilter;
    /**
     * Lowercased external storage path plus a fixed suffix; null unless the storage state equals
     * the compared string.
     */
    private final String externalStoragePath;
    /**
     * Root currently being walked by scanRoots; filters resolve their exclude names against it, so
     * they depend on the walk having set it.
     */
    private String currentPath;
    /**
     * Depth of the node scanRecursive entered most recently; it is set before the filters run, so
     * EmptyFolderFilter sees the depth of the folder it is given.
     */
    private int currentDepth;
    /**
     * Filter applied to every directory in the walk; set only for EMPTY_FOLDER.
     */
    private ScanFilter folderFilter;
    /**
     * Non-null only when the category is THUMBNAIL; runScan uses it to decide whether to call
     * scanThumbnails.
     */
    private TrashCategory thumbnailCategory = null;

    public FileScanner(Context context, ScanHost listener, TrashCategory trashCategory) {
        super(context, listener);
        rootPaths = listener.getRootPaths();
        // Rejecting an empty root list here lets every later loop and progress split index
        // rootPaths without checks.
        if (rootPaths == null || rootPaths.length == 0) {
            throw new IllegalArgumentException(StringDecryptor.decrypt(""));
        }

        ArrayList<ScanFilter> fileFilters = new ArrayList<ScanFilter>();
        // The zero is seeded before the THUMBNAIL branch removes the category from the list, so
        // the map keeps the key and scanThumbnails' total reads 0 rather than null.
        sizeByCategory.put(trashCategory, 0L);
        categories.add(trashCategory);

        ScanFilter mediaFilter = null;
        if (trashCategory == TrashCategory.EMPTY_FOLDER) {
            folderFilter = new EmptyFolderFilter();
        } else if (trashCategory == TrashCategory.THUMBNAIL) {
            thumbnailCategory = trashCategory;
            // Removing THUMBNAIL keeps scanByCategory from treating it as an unknown category;
            // scanThumbnails reports its total instead.
            categories.remove(trashCategory);
        } else if (trashCategory == TrashCategory.APK_FILE) {
            fileFilters.add(new ApkFileFilter());
        } else if (trashCategory == TrashCategory.TEMP_FILE) {
            fileFilters.add(new TempFileFilter());
        } else if (trashCategory == TrashCategory.LOG_FILE) {
            fileFilters.add(new LogFileFilter());
        } else if (trashCategory == TrashCategory.LARGE_FILE) {
            mediaFilter = new LargeFileFilter();
        }

        // Each branch adds at most one file filter, so the head is that filter and the loop adds
        // no children. APK, TEMP and LOG end with their own filter; LARGE_FILE keeps only the
        // large-file filter; EMPTY_FOLDER and THUMBNAIL end with null.
        ScanFilter fileFilter = null;
        if (!fileFilters.isEmpty()) {
            fileFilter = fileFilters.get(0);
            for (int n = 1; n < fileFilters.size(); n++) {
                fileFilter.addChild(fileFilters.get(n));
            }
        }
        // When both a file filter and the large-file filter exist, the file filter becomes the
        // head with the large-file filter as its parent, so collect consults the large-file filter
        // first.
        if (mediaFilter != null) {
            if (fileFilter != null) {
                fileFilter.setParent(mediaFilter);
                mediaFilter = fileFilter;
            }
        } else {
            mediaFilter = fileFilter;
        }
        this.fileFilter = mediaFilter;

        // Only when the storage state equals the compared string is the lowercased path computed;
        // in every other state it stays null.
        if (StringDecryptor.decrypt("").equals(Environment.getExternalStorageState()))
            externalStoragePath = (Environment.getExternalStorageDirectory().getAbsolutePath()
                    + StringDecryptor.decrypt("")).toLowerCase();
        else
            externalStoragePath = null;
    }

    @Override
    public void scan(int progress) {
        // The flag is raised for exactly the duration of runScan.
        scanning = true;
        runScan(progress);
        scanning = false;
    }

    private void scanRoots(int progress) {
        if (cancelled) {
            return;
        }

        // If the roots fail FolderUtils' check, the whole progress slice is reported at once and
        // the current totals are reported for each listed category.
        if (!FolderUtils.hasValidRoots(rootPaths)) {
            listener.onProgress(progress, null);
            for (TrashCategory category : categories) {
                listener.onCategoryTotal(category, sizeByCategory.get(category));
            }
            return;
        }

        // With no filter at all there is nothing to match; reportFile(null) sends an empty path,
        // and every category total is reported as 0.
        if (fileFilter == null && folderFilter == null) {
            reportFile(null, progress);
            for (TrashCategory category : categories) {
                listener.onCategoryTotal(category, 0L);
            }
            return;
        }

        int rootCount = rootPaths.length;
        if (rootCount == 0) {
            listener.onProgress(progress, null);
        }
        // Splits the progress among the roots; a null result gives each root 0 progress.
        int[] eachTotalProgress = BaseScanner.distributeProgress(null, rootPaths, progress);
        for (int n = 0; n < rootCount; n++) {
            currentPath = rootPaths[n];
            File rootFile = new File(currentPath);
            int eachPgs = eachTotalProgress == null ? 0 : eachTotalProgress[n];
            String[] files = rootFile.list();
            // list() returns null for an unreadable root or a root that is not a directory; such a
            // root and an empty root still advance progress. On the last root the totals are still
            // reported.
            if (files == null || files.length == 0) {
                listener.onProgress(eachPgs, null);
                if (n == rootCount - 1) {
                    for (TrashCategory cate : categories) {
                        listener.onCategoryTotal(cate, sizeByCategory.get(cate));
                    }
                }
                continue;
            }
            int index = 0;
            for (String eachFile : files) {
                if (cancelled) {
                    return;
                }
                // Each top-level entry gets its share of the root's progress, based on its index
                // among files.length entries.
                int pgs = BaseScanner.progressOf(eachPgs, index, files.length);
                index++;
                // Direct children of a root start at ROOT_DEPTH, so a depth of 2 or more means the
                // node is nested inside a top-level folder.
                scanRecursive(new File(currentPath, eachFile), ROOT_DEPTH, pgs, currentPath);
            }
            // Totals are reported once, after the final root, so they include hits from every
            // root.
            if (n == rootCount - 1) {
                for (TrashCategory cate : categories) {
                    listener.onCategoryTotal(cate, sizeByCategory.get(cate));
                }
            }
        }
    }

    @SuppressLint("NewApi")
    private void scanApkFiles(int progress) {
        Cursor cursor = null;
        try {
            Context context = BoostApplication.getInstance();
            // The single projected column is read as the file path at index 0.
            Uri uri = MediaStore.Files.getContentUri(FILES_VOLUME);
            cursor = context.getContentResolver().query(uri, new String[]{StringDecryptor.decrypt("")},
                    APK_SELECTION, new String[]{StringDecryptor.decrypt("")}, null);
            // A null cursor ends the scan without reporting any progress.
            if (cursor == null) {
                return;
            }
            int total = cursor.getCount();
            // With zero rows the whole progress slice is reported at once so the overall progress
            // still advances.
            if (total == 0) {
                listener.onProgress(progress, null);
                return;
            }
            int index = 0;
            while (cursor.moveToNext()) {
                if (cancelled) {
                    break;
                }
                String path = cursor.getString(0);
                int pgs = BaseScanner.progressOf(progress, index++, total);
                // Progress is reported before the existence and exclude checks, so rows that are
                // skipped still advance it.
                listener.onProgress(pgs, path);
                File apkFile = new File(path);
                // MediaStore rows can outlive their files; rows whose file is gone are skipped.
                if (!apkFile.exists()) {
                    continue;
                }
                // A path is skipped if it starts with root/exclude for any root and any exclude;
                // both loops stop at the first hit.
                boolean skip = false;
                for (String root : rootPaths) {
                    for (String exclude : APK_EXCLUDES) {
                        String excludePath = new File(root, exclude).getAbsolutePath();
                        if (path.startsWith(excludePath)) {
                            skip = true;
                            break;
                        }
                    }
                    if (skip) {
                        break;
                    }
                }
                if (!skip) {
                    // buildApkInfo returns null when no parser is cached or parsing yields
                    // nothing; in that case nothing is recorded.
                    buildApkInfo(apkFile, path);
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @SuppressLint("NewApi")
    private void scanEmptyFolders(int progress) {
        Cursor cursor = null;
        try {
            Context context = BoostApplication.getInstance();
            Uri uri = MediaStore.Files.getContentUri(FILES_VOLUME);
            String selection = StringDecryptor.decrypt("");
            // 12289 (0x3001) is the MTP format code of an association, i.e. a folder
            cursor = context.getContentResolver().query(uri, new String[]{StringDecryptor.decrypt("")},
                    selection, new String[]{Integer.toString(12289)}, null);
            if (cursor == null) {
                return;
            }
            // Each row's progress is computed from this count, so row i of n reports
            // progressOf(progress, i, n) after it is processed.
            int total = cursor.getCount();
            if (total == 0) {
                listener.onProgress(progress, null);
                return;
            }
            int index = 0;
            while (cursor.moveToNext()) {
                if (cancelled) {
                    break;
                }
                String path = cursor.getString(0);
                File folder = new File(path);
                if (folder.exists()) {
                    // list() returns null both for an I/O error and for a path that is not a
                    // directory; both cases are treated like an empty folder.
                    String[] files = folder.list();
                    if (files == null || files.length == 0) {
                        // 空文件夹
                        boolean skip = false;
                        for (String root : rootPaths) {
                            for (String exclude : EMPTY_FOLDER_EXCLUDES) {
                                String excludePath = new File(root, exclude).getAbsolutePath();
                                // Exact equality, so only the exclude folder itself is spared,
                                // while empty folders inside it are still reported.
                                if (path.equals(excludePath)) {
                                    skip = true;
                                    break;
                                }
                            }
                            if (skip) {
                                break;
                            }
                        }
                        if (!skip) {
                            // The size is File.length() of a directory, whose value depends on the
                            // file system.
                            buildEmptyFolderInfo(path, folder.length());
                        }
                    }
                }
                int pgs = BaseScanner.progressOf(progress, index++, total);
                listener.onProgress(pgs, path);
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @SuppressLint("NewApi")
    private void scanLargeFiles(int progress) {
        Cursor cursor = null;
        try {
            Context context = BoostApplication.getInstance();
            // The three projected columns are read as path, size and media id, in that order, and
            // the selection takes no arguments.
            cursor = context.getContentResolver().query(
                    MediaStore.Files.getContentUri(FILES_VOLUME),
                    new String[]{StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
                            StringDecryptor.decrypt("")},
                    StringDecryptor.decrypt(""),
                    null, null);
            if (cursor == null) {
                return;
            }
            int total = cursor.getCount();
            if (total == 0) {
                listener.onProgress(progress, null);
                return;
            }
            int index = 0;
            while (cursor.moveToNext()) {
                if (cancelled) {
                    break;
                }
                String path = cursor.getString(0);
                long size = cursor.getLong(1);
                long id = cursor.getLong(2);

                File largeFile = new File(path);
                // Only files that still exist are recorded; the size comes from the MediaStore
                // row, not from the file.
                if (new File(path).exists()) {
                    buildLargeFileInfo(largeFile, path, size, id);
                }
                int pgs = BaseScanner.progressOf(progress, index++, total);
                listener.onProgress(pgs, path);
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @SuppressLint("NewApi")
    private void scanLogFiles(int progress) {
        Cursor cursor = null;
        try {
            Context context = BoostApplication.getInstance();
            Uri uri = MediaStore.Files.getContentUri(FILES_VOLUME);
            // The two projected columns are read as path and size; only existing files are
            // recorded.
            cursor = context.getContentResolver().query(uri, new String[]{StringDecryptor.decrypt(""), StringDecryptor.decrypt("")},
                    APK_SELECTION, new String[]{StringDecryptor.decrypt("")}, null);
            if (cursor == null) {
                return;
            }
            int total = cursor.getCount();
            if (total == 0) {
                listener.onProgress(progress, null);
                return;
            }
            int index = 0;
            while (cursor.moveToNext()) {
                if (cancelled) {
                    break;
                }
                String path = cursor.getString(0);
                long size = cursor.getLong(1);

                if (new File(path).exists()) {
                    buildLogInfo(path, size);
                }
                int pgs = BaseScanner.progressOf(progress, index++, total);
                listener.onProgress(pgs, path);
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @SuppressLint("NewApi")
    private void scanTempFiles(int progress) {
        Cursor cursor = null;
        try {
            Context context = BoostApplication.getInstance();
            Uri uri = MediaStore.Files.getContentUri(FILES_VOLUME);
            String selection = StringDecryptor.decrypt("");
            cursor = context.getContentResolver().query(uri,
                    new String[]{StringDecryptor.decrypt(""), StringDecryptor.decrypt("")},
                    selection, null, null);
            if (cursor == null) {
                return;
            }
            int total = cursor.getCount();
            if (total == 0) {
                listener.onProgress(progress, null);
                return;
            }
            int index = 0;
            while (cursor.moveToNext()) {
                if (cancelled) {
                    break;
                }
                String path = cursor.getString(0);
                long size = cursor.getLong(1);
                File tempFile = new File(path);
                // Only existing regular files qualify; directories returned by the query are
                // ignored.
                if (tempFile.exists() && tempFile.isFile()) {
                    boolean skip = false;
                    for (String root : rootPaths) {
                        for (String exclude : TEMP_EXCLUDES) {
                            String excludePath = new File(root, exclude).getAbsolutePath();
                            if (path.startsWith(excludePath)) {
                                skip = true;
                                break;
                            }
                        }
                        if (skip) {
                            break;
                        }
                    }
                    if (!skip) {
                        buildTempInfo(path, size);
                    }
                }
                int pgs = BaseScanner.progressOf(progress, index++, total);
                listener.onProgress(pgs, path);
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @SuppressLint("NewApi")
    private void scanThumbnails() {
        ArrayList<String> foundDirs = new ArrayList<String>();
        // Every root is checked against every thumbnail folder name, and the absolute path of each
        // hit is remembered for the DCIM check below.
        for (String rootPath : rootPaths) {
            for (String thumbDirName : THUMBNAIL_DIRS) {
                File thumbDir = new File(rootPath, thumbDirName);
                if (thumbDir.exists() && thumbDir.isDirectory()) {
                    buildThumbnailInfo(thumbDir);
                    foundDirs.add(thumbDir.getAbsolutePath());
                }
            }
        }
        // getExternalStoragePublicDirectory exists from API 8; the folder under DCIM is reported
        // only if the root probes did not already report the same absolute path, so it is not
        // counted twice.
        if (Build.VERSION.SDK_INT >= 8) {
            File picFolders = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            File thumbDir = new File(picFolders, StringDecryptor.decrypt(""));
            if (thumbDir.exists() && thumbDir.isDirectory()) {
                if (!foundDirs.contains(thumbDir.getAbsolutePath())) {
                    buildThumbnailInfo(thumbDir);
                }
            }
        }
        // This reports only the total; scanThumbnails advances no progress of its own.
        listener.onCategoryTotal(TrashCategory.THUMBNAIL, sizeByCategory.get(TrashCategory.THUMBNAIL));
    }

    private boolean scanByCategory(int progress) {
        if (cancelled) {
            return true;
        }
        // Each category gets an equal slice of the progress, and its total is reported right after
        // its scan. A category without its own query only advances its slice.
        final int total = categories.size();
        for (int i = 0; i < total; i++) {
            int eachProgress = BaseScanner.progressOf(progress, i, total);
            TrashCategory category = categories.get(i);
            if (category == TrashCategory.EMPTY_FOLDER) {
                scanEmptyFolders(eachProgress);
            } else if (category == TrashCategory.APK_FILE) {
                scanApkFiles(eachProgress);
            } else if (category == TrashCategory.TEMP_FILE) {
                scanTempFiles(eachProgress);
            } else if (category == TrashCategory.LOG_FILE) {
                scanLogFiles(eachProgress);
            } else if (category == TrashCategory.LARGE_FILE) {
                scanLargeFiles(eachProgress);
            } else {
                listener.onProgress(eachProgress, null);
            }
            listener.onCategoryTotal(category, sizeByCategory.get(category));
        }
        return true;
    }

    private void runScan(int progress) {
        // Thumbnail probing runs before the other scans, whatever the API level.
        if (thumbnailCategory != null) {
            scanThumbnails();
        }
        // On API 11 and above the MediaStore-backed category scans are used, and scanRoots runs
        // only when scanByCategory returns false; below API 11 the filesystem walk is the only
        // path.
        if (Build.VERSION.SDK_INT >= 11) {
            if (!scanByCategory(progress)) {
                scanRoots(progress);
            }
        } else {
            scanRoots(progress);
        }
    }

    private boolean isPathExcluded(int fileCount, String filePath, String root) {
        if (fileCount < ALWAYS_KEEP_LIMIT) {
            return true;
        }

        if (externalStoragePath != null && fileCount < PATH_CHECK_LIMIT && filePath.toLowerCase().startsWith(externalStoragePath)) {
            return true;
        }

        if (fileCount < PREFIX_CHECK_LIMIT) {
            File emptyExclude = new File(root, StringDecryptor.decrypt(""));
            return filePath.toLowerCase().startsWith(emptyExclude.getAbsolutePath());
        }

        return false;
    }

    private boolean isMediaExtension(String path) {
        if (path == null) {
            return false;
        }
        String ext = FileNameUtils.getExtension(path);
        if (ext != null && ext.length() <= 6 && ext.length() >= 3) {
            String type = ext.toLowerCase();
            for (String e : extensions) {
                if (e.equals(type)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void scanRecursive(File file, int depth, int progress, String root) {
        if (cancelled) {
            return;
        }
        currentDepth = depth;
        if (file.isDirectory()) {
            if (folderFilter != null) {
                // Every directory, including the root's direct children, is offered to the folder
                // filter; the returned list is discarded because the build helpers record matches
                // as a side effect.
                folderFilter.collect(file);
            }
            File[] children = file.listFiles();
            // Children split this node's progress by index, so the progress for child n of total
            // stays within the parent's slice.
            if (children != null && children.length > 0) {
                int total = children.length;
                for (int n = 0; n < total; n++) {
                    int pgs = BaseScanner.progressOf(progress, n, total);
                    scanRecursive(children[n], depth + 1, pgs, root);
                }
            } else {
                // An empty or unreadable directory is reported like a leaf so progress still
                // advances for it.
                reportFile(file, progress);
            }
        } else {
            // Regular files go through the file-filter chain and are always reported to the
            // listener, whether or not they match.
            if (fileFilter != null) {
                fileFilter.collect(file);
            }
            reportFile(file, progress);
        }
    }

    private void reportFile(File file, int progress) {
        String path;
        if (file == null) {
            // A null file is reported with an empty path, which scanRoots uses when there is
            // nothing to scan.
            path = "";
        } else {
            path = file.getAbsolutePath();
        }
        listener.onProgress(progress, path);
    }

    private void buildThumbnailInfo(File thumbDir) {
        TrashFile thumbTrash = new TrashFile();
        TrashCategory category = TrashCategory.THUMBNAIL;
        thumbTrash.category = category;
        thumbTrash.path = thumbDir.getAbsolutePath();
        thumbTrash.isDirectory = true;
        thumbTrash.selected = false;
        thumbTrash.hidden = false;
        // measureFolder returns the file count at index 0 and the byte size at index 1; the count
        // is narrowed to int.
        long[] result = FolderUtils.measureFolder(thumbDir, 20);
        thumbTrash.fileCount = (int) result[0];
        thumbTrash.size = result[1];
        // The size is added to the total even after cancellation, while the item itself is only
        // handed to the collector while not cancelled; the other build helpers follow the same
        // order.
        sizeByCategory.put(category, sizeByCategory.get(category) + thumbTrash.size);
        if (!cancelled) {
            collector.addResult(category, thumbTrash);
        }
    }

    private TrashFile buildTempInfo(String path, long size) {
        TrashFile tempTrash = new TrashFile();
        TrashCategory category = TrashCategory.TEMP_FILE;
        tempTrash.category = category;
        tempTrash.path = path;
        tempTrash.size = size;
        // Every temp hit counts as a single file, with the size supplied by the caller.
        tempTrash.fileCount = 1;
        sizeByCategory.put(category, sizeByCategory.get(category) + tempTrash.size);
        if (!cancelled) {
            collector.addResult(category, tempTrash);
        }
        return tempTrash;
    }

    private TrashFile buildApkInfo(File apkFile, String path) {
        // Parsers are looked up by path in a shared cache; the resulting TrashFile, including its
        // size, comes entirely from the parser.
        ApkParser parser = ApkParserCache.getInstance().get(path);
        TrashFile trash = null;
        if (parser != null) {
            trash = parser.parse();
        }
        if (trash == null) {
            return null;
        }
        TrashCategory category = TrashCategory.APK_FILE;
        sizeByCategory.put(category, sizeByCategory.get(category) + trash.size);
        if (!cancelled) {
            collector.addResult(category, trash);
        }
        return trash;
    }

    private TrashFile buildLogInfo(String path, long size) {
        TrashFile logTrash = new TrashFile();
        TrashCategory category = TrashCategory.LOG_FILE;
        logTrash.category = category;
        logTrash.path = path;
        logTrash.fileCount = 1;
        logTrash.size = size;
        sizeByCategory.put(category, sizeByCategory.get(category) + logTrash.size);
        if (!cancelled) {
            collector.addResult(category, logTrash);
        }
        return logTrash;
    }

    private TrashFile buildEmptyFolderInfo(String path, long size) {
        TrashFile emptyTrash = new TrashFile();
        emptyTrash.category = TrashCategory.EMPTY_FOLDER;
        emptyTrash.path = path;
        emptyTrash.isDirectory = true;
        emptyTrash.size = size;
        // An empty folder counts as one entry, and its size is whatever File.length() gave for the
        // directory.
        emptyTrash.fileCount = 1;
        sizeByCategory.put(TrashCategory.EMPTY_FOLDER, sizeByCategory.get(TrashCategory.EMPTY_FOLDER) + emptyTrash.size);
        if (!cancelled) {
            collector.addResult(emptyTrash.category, emptyTrash);
        }
        return emptyTrash;
    }

    private TrashFile buildLargeFileInfo(File largeFile, String path, long size, long id) {
        // FileItem is stored and returned as a TrashFile and also carries the media id, name,
        // modification time and a MIME type derived from the file name.
        FileItem largeTrash = new FileItem();
        largeTrash.mediaId = id;
        largeTrash.category = TrashCategory.LARGE_FILE;
        largeTrash.name = largeFile.getName();
        largeTrash.lastModified = largeFile.lastModified();
        largeTrash.mimeType = MimeTypeHelper.getMimeType(largeTrash.name);
        largeTrash.path = path;
        largeTrash.fileCount = 1;
        largeTrash.size = size;
        largeTrash.selected = false;
        largeTrash.hidden = false;
        sizeByCategory.put(largeTrash.category, sizeByCategory.get(largeTrash.category) + largeTrash.size);
        if (!cancelled) {
            collector.addResult(largeTrash.category, largeTrash);
        }
        return largeTrash;
    }

    /**
     * Inner, non-static filter, so subclasses can read the scanner's currentPath and currentDepth
     * and call its build helpers. The private constructor means only classes nested in FileScanner
     * can extend it.
     */
    public abstract class ScanFilter {
        private List<ScanFilter> children;
        private ScanFilter parent;

        private ScanFilter() {
        }

        public final void addChild(ScanFilter child) {
            if (children == null) {
                children = new ArrayList<ScanFilter>();
            }
            children.add(child);
        }

        public final void setParent(ScanFilter parent) {
            this.parent = parent;
        }

        /**
         * The parent chain runs first and its hits are carried along. If this filter matches, its
         * hit is appended and the children are never tried; otherwise the children are tried in
         * order with matchFile only. Because matching already records the item, a file matched by
         * both the parent and this filter is recorded twice, and the result is null when nothing
         * matched.
         */
        public final List<TrashFile> collect(File file) {
            List<TrashFile> filter = null;
            if (parent != null) {
                filter = parent.collect(file);
            }
            TrashFile trash = matchFile(file);
            if (trash != null) {
                if (filter == null) {
                    filter = new ArrayList<TrashFile>(1);
                }
                filter.add(trash);
                return filter;
            }
            if (children != null) {
                // only the first matching child contributes a result
                for (ScanFilter fileFilter : children) {
                    trash = fileFilter.matchFile(file);
                    if (trash != null) {
                        if (filter == null) {
                            filter = new ArrayList<TrashFile>(1);
                        }
                        filter.add(trash);
                        break;
                    }
                }
            }
            return filter;
        }

        public abstract TrashFile matchFile(File file);
    }

    public final class ApkFileFilter extends ScanFilter {
        private ApkFileFilter() {
        }

        @Override
        public TrashFile matchFile(File file) {
            // The path must end with a fixed suffix; excludes are resolved against the root
            // currently being walked rather than against every root.
            String path = file.getAbsolutePath();
            if (path.endsWith(StringDecryptor.decrypt(""))) {
                for (String exclude : APK_EXCLUDES) {
                    File excludeFile = new File(currentPath, exclude);
                    if (path.startsWith(excludeFile.getAbsolutePath())) {
                        return null;
                    }
                }
                return buildApkInfo(file, path);
            }
            return null;
        }
    }

    public final class EmptyFolderFilter extends ScanFilter {
        private EmptyFolderFilter() {
        }

        @Override
        public TrashFile matchFile(File file) {
            // Only entries at ROOT_DEPTH match, so empty folders nested deeper than the top level
            // of a root are never reported by the walk.
            if (currentDepth != ROOT_DEPTH) {
                return null;
            }
            String path = file.getAbsolutePath();
            String[] files = file.list();
            // A null listing (an error or a non-directory) counts as empty here too, and the
            // exclude check is exact equality, as in scanEmptyFolders.
            if (files == null || files.length == 0) {
                for (String exclude : EMPTY_FOLDER_EXCLUDES) {
                    File excludeFile = new File(currentPath, exclude);
                    if (path.equals(excludeFile.getAbsolutePath())) {
                        return null;
                    }
                }
                return buildEmptyFolderInfo(path, file.length());
            }
            return null;
        }
    }

    public final class LargeFileFilter extends ScanFilter {
        private LargeFileFilter() {
        }

        @Override
        public TrashFile matchFile(File file) {
            // File.length() returns 0 for a missing file, so such a file never reaches the
            // 10,485,760-byte threshold; walk hits carry -1 as their media id because they do not
            // come from a MediaStore row.
            long fileSize = file.length();
            if (fileSize >= LARGE_FILE_MIN_SIZE) {
                return buildLargeFileInfo(file, file.getAbsolutePath(), fileSize, -1L);
            }
            return null;
        }
    }

    public final class LogFileFilter extends ScanFilter {
        private LogFileFilter() {
        }

        @Override
        public TrashFile matchFile(File file) {
            String path = file.getAbsolutePath();
            // Either of two fixed suffixes qualifies; the size is read from the file itself.
            if (path.endsWith(StringDecryptor.decrypt("")) || path.endsWith(StringDecryptor.decrypt(""))) {
                long size = file.length();
                return buildLogInfo(path, size);
            }
            return null;
        }
    }

    public final class TempFileFilter extends ScanFilter {
        private TempFileFilter() {
        }

        @Override
        public TrashFile matchFile(File file) {
            String path = file.getAbsolutePath();
            // Excludes are checked before the name, so a matching name inside an excluded prefix
            // of the current root is never recorded.
            for (String exclude : TEMP_EXCLUDES) {
                File excludeFile = new File(currentPath, exclude);
                if (path.startsWith(excludeFile.getAbsolutePath())) {
                    return null;
                }
            }
            String name = file.getName();
            // A name qualifies by ending with a fixed suffix or by equalling a fixed name exactly.
            if (name.endsWith(StringDecryptor.decrypt(""))
                    || StringDecryptor.decrypt("").equals(name)) {
                long size = file.length();
                return buildTempInfo(path, size);
            }
            return null;
        }
    }
}
