/*
 * Finds the directories of mounted storage volumes. From API 14 it calls storage-manager methods
 * by reflection to list volumes with their paths, removable flags and states, and keeps the ones
 * whose state equals a string from StringDecryptor. When those calls are unavailable or yield
 * nothing, it falls back to the primary external storage directory plus mount paths read from a
 * text file, whose lines are filtered by ten regular expressions. The private helpers mostly
 * return null instead of an empty list. Nested-path removal relies on sorting, which places each
 * parent before its children.
 */
package app.core;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StoragePathFinder {
    private static final boolean DEBUG = false;

    private Context context = null;
    /**
     * Held as Object because it is used only through the reflected Method fields below.
     */
    private Object storageManager = null;
    private Method volumeListMethod = null;    //需要level 14
    private Method volumePathsMethod = null;    //发现有些手机没有这个方法，需要做兼容
    private Method volumeStateMethod = null;    //可能需要level 14
    private Pattern mountFilterPatternF = null;
    private Pattern mountFilterPatternG = null;
    private Pattern mountFilterPatternH = null;
    private Pattern mountFilterPatternI = null;
    private Pattern mountFilterPatternJ = null;
    private Pattern mountFilterPatternK = null;
    private Pattern mountFilterPatternL = null;
    private Pattern mountFilterPatternM = null;
    private Pattern mountFilterPatternN = null;
    private Pattern mountFilterPatternO = null;

    public StoragePathFinder(Context context) {
        this.context = context;
        if (this.context != null && android.os.Build.VERSION.SDK_INT >= 14) {
            this.storageManager = this.context.getSystemService(StringDecryptor.decrypt(""));
            // All three lookups share one try block, so a failure on the list or state lookup
            // leaves the later methods null. Each caller checks the method it uses for null before
            // invoking it.
            try {
                this.volumeListMethod = this.storageManager.getClass().getMethod(StringDecryptor.decrypt(""));
                this.volumeStateMethod = this.storageManager.getClass().getMethod(StringDecryptor.decrypt(""), String.class);
                this.volumePathsMethod = this.storageManager.getClass().getMethod(StringDecryptor.decrypt(""));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Null or empty input gives just the separator. Otherwise a separator is appended only if
     * missing: "/mnt/sd" becomes "/mnt/sd/", while "/mnt/sd/" comes back unchanged.
     */
    public static String ensureTrailingSeparator(String filepath) {
        if (TextUtils.isEmpty(filepath)) {
            return File.separator;
        } else {
            char last = filepath.charAt(filepath.length() - 1);
            if (last != File.separatorChar) {
                return filepath + File.separatorChar;
            } else {
                return filepath;
            }
        }
    }

    /**
     * Keeps a path only if it does not start with the last kept path plus a separator. Example:
     * "/mnt/sd/a", "/mnt/sd" and "/mnt/sdcard" sort to "/mnt/sd", "/mnt/sd/a", "/mnt/sdcard". The
     * middle one is dropped as a child of "/mnt/sd/". "/mnt/sdcard" is kept, because the trailing
     * separator stops "/mnt/sd" from matching it as a prefix.
     */
    private ArrayList<String> dedupeNestedPaths(ArrayList<String> source) {
        if (null == source)
            return null;

        if (source.isEmpty()) {
            return source;
        }

        ArrayList<String> deduped = new ArrayList<String>();
        // This sorts the caller's own list in place. Sorting puts each parent directly before its
        // children, which lets a comparison against only the last kept path catch them.
        Collections.sort(source);

        String last = null;
        for (String path : source) {
            if (null == path) {
                // skip
                continue;
            }
            if (null == last) {
                last = ensureTrailingSeparator(path);
                deduped.add(path);
            } else {
                if (path.startsWith(last)) {
                    // we already have the parent, skip
                } else {
                    last = ensureTrailingSeparator(path);
                    deduped.add(path);
                }
            }
        }

        // A list holding only null entries yields null rather than an empty list.
        if (deduped.isEmpty()) {
            deduped = null;
        }

        return deduped;
    }

    /**
     * Returns a one-element list with the primary external storage directory when its state equals
     * the string from StringDecryptor, and null otherwise.
     */
    private ArrayList<String> getExternalStoragePaths() {
        ArrayList<String> paths = new ArrayList<String>();

        final String status = Environment.getExternalStorageState();
        if (status.equals(StringDecryptor.decrypt(""))) {
            paths.add(Environment.getExternalStorageDirectory().getPath());
        }

        if (paths.isEmpty()) {
            return null;
        }

        return paths;
    }

    /**
     * Builds the fallback list from three sources in order: the given paths, the external storage
     * directory, and mount paths not already present, which readMountPaths skips using its
     * reference list. Returns null if nothing was found.
     */
    private ArrayList<String> collectAllPaths(ArrayList<String> paths) {
        if (null == paths)
            paths = new ArrayList<String>();

        ArrayList<String> externals = getExternalStoragePaths();
        if (null != externals && !externals.isEmpty()) {
            // An empty list is replaced by the returned list itself rather than filled from it, so
            // the result may be that same object.
            if (paths.isEmpty())
                paths = externals;
            else
                paths.addAll(externals);
        }

        ArrayList<String> mountedPaths = readMountPaths(paths);
        if (null != mountedPaths && !mountedPaths.isEmpty()) {
            if (paths.isEmpty())
                paths = mountedPaths;
            else
                paths.addAll(mountedPaths);
        }

        if (paths.isEmpty()) {
            paths = null;
        }

        return paths;
    }

    /**
     * Called only below API 14. The external directory is added only when its removable flag
     * equals bRemovable. For removable requests the mount file is then scanned, excluding both the
     * external directory and the given paths, and the new mount paths are appended.
     */
    private ArrayList<String> mergePaths(ArrayList<String> paths, boolean bRemovable) {
        ArrayList<String> exterals = getExternalStoragePaths();
        if (bRemovable == isExternalStorageRemovable()) {
            if (null == paths)
                paths = new ArrayList<String>();

            if (null != exterals && !exterals.isEmpty())
                paths.addAll(exterals);

            if (null != paths && paths.isEmpty())//经过扫描还是空的就置为null
                paths = null;
        }

        if (bRemovable) {
            // With no external directory, paths itself serves as the exclusion list. Otherwise,
            // entries of paths that are not yet present are appended to the external list.
            if (null == exterals || exterals.isEmpty()) {
                exterals = paths;
            } else {
                if (null != paths && !paths.isEmpty()) {
                    for (int i = 0; i < paths.size(); ++i) {
                        if (!exterals.contains(paths.get(i)))
                            exterals.add(paths.get(i));
                    }
                }
            }

            ArrayList<String> mountedPaths = readMountPaths(exterals);
            if (null != mountedPaths && !mountedPaths.isEmpty()) {
                if (null == paths || paths.isEmpty())
                    paths = mountedPaths;
                else
                    paths.addAll(mountedPaths);
            }
        }
        return paths;
    }

    /**
     * Runs collectAllPaths and then dedupeNestedPaths; returns null if no path was found.
     */
    private ArrayList<String> getDedupedPaths() {
        ArrayList<String> paths = collectAllPaths(null);
        paths = dedupeNestedPaths(paths);

        return paths;
    }

    /**
     * Returns the first field of the first line whose second field equals rootPath, or null when
     * no line matches or reading fails. Lines with two or fewer fields are skipped. Example: the
     * line "dev0 /mnt/x ext4 rw" with rootPath "/mnt/x" gives "dev0".
     */
    public static String findMountDevice(String rootPath) {
        BufferedReader fin = null;
        String output = null;
        try {
            fin = new BufferedReader(new FileReader(StringDecryptor.decrypt("")));

            String line = null;
            while (null != (line = fin.readLine())) {
                String[] params = line.split(" ");
                if (null == params || params.length <= 2) {
                    continue;
                }

                if (rootPath.equals(params[1])) {
                    output = params[0];
                    break;
                }
            }
        } catch (IOException e) {

        } finally {
            try {
                if (null != fin)
                    fin.close();
            } catch (IOException e) {
            }
        }

        return output;
    }

    /**
     * Collects the second field of each line that meets four conditions, keeping file order: it
     * survives isExcludedMountLine, has at least four space-separated fields, is not in refPaths
     * and has not already been collected. Returns null if the file is missing or no line
     * qualifies.
     */
    private ArrayList<String> readMountPaths(ArrayList<String> refPaths) {
        ArrayList<String> paths = new ArrayList<String>();
        BufferedReader fin = null;
        boolean mount_fail = false;
        try {
            File conf = new File(StringDecryptor.decrypt(""));
            fin = new BufferedReader(new InputStreamReader(new FileInputStream(conf)));
        } catch (FileNotFoundException e) {
            mount_fail = true;
        }
        try {
            String line = null;
            // mount_fail also serves as the end-of-file flag, so the loop ends when the file could
            // not be opened or after the last line. An exception mid-read also ends it, but the
            // paths gathered so far are kept.
            while (!mount_fail) {
                if (null == fin)
                    break;

                if (null == (line = fin.readLine())) {
                    fin.close();
                    mount_fail = true;
                    continue;
                }

                if (isExcludedMountLine(line))
                    continue;

                String[] params = line.split(" ");
                if (null == params || params.length < 4)//小于4的非正常
                    continue;

                String mountPath = params[1];
                if (null != refPaths && refPaths.contains(mountPath))
                    continue;

                if (paths.contains(mountPath))
                    continue;//刚刚添加过了

                paths.add(mountPath);
            }
        } catch (Exception e) {
        } finally {
            try {
                if (null != fin)
                    fin.close();
            } catch (Exception e) {
            }
        }

        if (paths.isEmpty())
            paths = null;

        return paths;
    }

    /**
     * Below API 14 this defers to mergePaths. From API 14 it needs the storage manager and both
     * the list and state methods, and returns null if any is missing.
     */
    private ArrayList<String> getVolumePathsByRemovable(boolean bRemovable) {
        ArrayList<String> paths = new ArrayList<String>();
        if (android.os.Build.VERSION.SDK_INT < 14) {
            paths = mergePaths(paths, bRemovable);
        } else {
            if (null == this.storageManager || null == this.volumeListMethod || null == this.volumeStateMethod) {
                return null;
            }

            try {
                Object[] volumes = (Object[]) this.volumeListMethod.invoke(this.storageManager);
                if (null == volumes || 0 == volumes.length) {
                    return null;
                } else {
                    // The getter methods are looked up once on the first volume's class and then
                    // applied to every volume, so all volumes must share that class. An exception
                    // ends the scan but keeps the paths already added.
                    Method getPathMethod = volumes[0].getClass().getMethod(StringDecryptor.decrypt(""));
                    Method isRemovableMethod = volumes[0].getClass().getMethod(StringDecryptor.decrypt(""));
                    if (null == getPathMethod || null == isRemovableMethod) {
                        return null;
                    } else {
                        for (int i = 0; i < volumes.length; ++i) {
                            Boolean bIsRemovable = (Boolean) isRemovableMethod.invoke(volumes[i]);
                            // Unboxing the returned Boolean makes a null flag throw, and the catch
                            // block absorbs it.
                            if (bRemovable != bIsRemovable)
                                continue;

                            String path = (String) getPathMethod.invoke(volumes[i]);
                            // A volume is kept only if its state, queried by its path, equals the
                            // string from StringDecryptor.
                            Object state = this.volumeStateMethod.invoke(this.storageManager, path);
                            if (StringDecryptor.decrypt("").equals(state)) {
                                paths.add(path);
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }

            if (paths.isEmpty()) {
                paths = null;
            }
        }

        return paths;
    }

    /**
     * Expects a sorted list, like the one dedupeNestedPaths sorts. Returns the entries after index
     * that lie under paths[index], stopping at the first that does not. Example: "/a", "/a/b",
     * "/a/c", "/b" with index 0 gives "/a/b" and "/a/c". Returns null when index is too large, the
     * entry is null or no child follows.
     */
    public static ArrayList<String> collectSubPaths(ArrayList<String> paths, int index) {
        if (null == paths || paths.isEmpty() || index >= paths.size()) {
            return null;
        }

        String mount = paths.get(index);
        if (null == mount) {
            return null;
        }

        ArrayList<String> children = new ArrayList<String>();
        String parent = StoragePathFinder.ensureTrailingSeparator(mount);
        if (null == parent) {
            return null;
        }

        for (int j = index + 1; j < paths.size(); ++j) {
            String path = paths.get(j);
            // A null entry is skipped without ending the run of children.
            if (null == path) {
                continue;
            }

            if (path.startsWith(parent)) {
                children.add(path);
            } else {
                break;
            }
        }

        if (children.isEmpty()) {
            children = null;
        }

        return children;
    }

    /**
     * Returns null when the method or the manager is missing, or when the reflective call throws
     * one of the caught exceptions.
     */
    private String[] getVolumePaths() {
        String[] paths = null;
        if (null != this.volumePathsMethod && null != this.storageManager) {
            try {
                paths = (String[]) this.volumePathsMethod.invoke(this.storageManager);
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
        return paths;
    }

    /**
     * Each pattern is compiled only while its field is null, so after one full success later calls
     * do no work. If one pattern throws, those compiled before it stay cached and the rest are
     * tried again on the next call.
     */
    private boolean compilePatterns() {
        try {
            if (null == mountFilterPatternF) {
                mountFilterPatternF = Pattern.compile(StringDecryptor.decrypt(""));
            }
            if (null == mountFilterPatternG) {
                mountFilterPatternG = Pattern.compile(StringDecryptor.decrypt(""));
            }
            if (null == mountFilterPatternH) {
                this.mountFilterPatternH = Pattern.compile(StringDecryptor.decrypt(""));
            }
            if (null == mountFilterPatternI) {
                mountFilterPatternI = Pattern.compile(StringDecryptor.decrypt(""));
            }
            if (null == mountFilterPatternJ) {
                mountFilterPatternJ = Pattern.compile(StringDecryptor.decrypt(""));
            }
            if (null == mountFilterPatternK) {
                mountFilterPatternK = Pattern.compile(StringDecryptor.decrypt(""));
            }
            if (null == mountFilterPatternL) {
                this.mountFilterPatternL = Pattern.compile(StringDecryptor.decrypt(""));
            }
            if (null == mountFilterPatternM) {
                this.mountFilterPatternM = Pattern.compile(StringDecryptor.decrypt(""));
            }
            if (null == mountFilterPatternN) {
                this.mountFilterPatternN = Pattern.compile(StringDecryptor.decrypt(""));
            }
            if (null == mountFilterPatternO) {
                this.mountFilterPatternO = Pattern.compile(StringDecryptor.decrypt(""));
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private boolean isExternalStorageRemovable() {
        boolean bRemovable = false;
        // Below API 9 the answer is false. Otherwise a static Environment method found by
        // reflection supplies it, and any failure also gives false.
        if (android.os.Build.VERSION.SDK_INT < 9) {
            return false;
        }

        try {
            Method isExStoRemovableMethod = Environment.class.getMethod(StringDecryptor.decrypt(""));
            if (null == isExStoRemovableMethod) {
                return false;
            } else {
                // Method.invoke ignores the receiver argument for a static method, so passing
                // Environment.class works.
                Boolean bIsRemovable = (Boolean) isExStoRemovableMethod.invoke(Environment.class);
                bRemovable = bIsRemovable.booleanValue();
            }
        } catch (Exception e) {
        }
        return bRemovable;
    }

    /**
     * Scans the file for a line containing both of two strings from StringDecryptor and stops at
     * the first match. Returns false when the file is missing, cannot be read or has no such line.
     */
    public static boolean hasMatchingMountLine() {
        boolean bRet = false;
        BufferedReader fin = null;
        boolean mount_fail = false;
        try {
            File conf = new File(StringDecryptor.decrypt(""));
            fin = new BufferedReader(new InputStreamReader(new FileInputStream(conf)));
        } catch (FileNotFoundException e) {
            mount_fail = true;
        }
        try {
            String line = null;
            while (!mount_fail) {
                if (null == fin)
                    break;

                if (null == (line = fin.readLine())) {
                    fin.close();
                    mount_fail = true;
                    continue;
                }

                if (line.contains(StringDecryptor.decrypt("")) && line.contains(StringDecryptor.decrypt(""))) {
                    bRet = true;
                    // The reader is closed and set to null here so that the finally block does not
                    // close it a second time.
                    fin.close();
                    fin = null;
                    mount_fail = true;
                    break;
                }
            }
        } catch (Exception e) {
        } finally {
            try {
                if (null != fin) {
                    fin.close();
                    fin = null;
                }
            } catch (Exception e) {
                fin = null;
            }
        }

        return bRet;
    }

    /**
     * Returns true, meaning drop the line, for null input or when the patterns cannot be compiled.
     * A compile failure therefore empties the mount scan instead of letting unfiltered lines
     * through.
     */
    private boolean isExcludedMountLine(String mountLine) {
        if (null == mountLine) {
            return true;
        }

        if (!compilePatterns()) {
            //若创建失败则全部剔除
            return true;
        }

        //匹配则不会筛选
        Matcher mountFilterMatchF = mountFilterPatternF.matcher(mountLine);
        Matcher mountFilterMatchG = mountFilterPatternG.matcher(mountLine);
        Matcher mountFilterMatchH = mountFilterPatternH.matcher(mountLine);
        Matcher mountFilterMatchI = mountFilterPatternI.matcher(mountLine);
        Matcher mountFilterMatchJ = mountFilterPatternJ.matcher(mountLine);
        Matcher mountFilterMatchK = mountFilterPatternK.matcher(mountLine);
        Matcher mountFilterMatchL = mountFilterPatternL.matcher(mountLine);
        Matcher mountFilterMatchM = mountFilterPatternM.matcher(mountLine);
        Matcher mountFilterMatchN = mountFilterPatternN.matcher(mountLine);
        Matcher mountFilterMatchO = mountFilterPatternO.matcher(mountLine);
        // All ten matchers are built up front, but the && chain calls find only until the first
        // condition fails.
        if (mountFilterMatchF.find()
                && mountFilterMatchG.find()
                && mountFilterMatchH.find()
                && !mountFilterMatchI.find()
                && !mountFilterMatchJ.find()
                && !mountFilterMatchK.find()
                && !mountFilterMatchL.find()
                && !mountFilterMatchM.find()
                && !mountFilterMatchN.find()
                && !mountFilterMatchO.find()
                ) {
            return false;
        }

        return true;
    }

    //得到非可移除的(内置sd)
    public ArrayList<String> getNonRemovablePaths() {
        return getVolumePathsByRemovable(false);
    }

    //得到可移除的
    public ArrayList<String> getRemovablePaths() {
        return getVolumePathsByRemovable(true);
    }

    //根据系统版本获取已挂载的路径
    public ArrayList<String> getMountedPaths() {
        // Prefers the reflected volume path list, filtered by state. It falls back to
        // collectAllPaths below API 14, when the state method is missing, when there are no volume
        // paths, or when no volume passes; in that case the result can be null and is not
        // deduplicated.
        if (android.os.Build.VERSION.SDK_INT < 14) {
            return collectAllPaths(null);
        }

        if (null == this.volumeStateMethod) {
            return collectAllPaths(null);
        }

        String[] paths = getVolumePaths();
        if (null == paths || 0 == paths.length) {
            return collectAllPaths(null);
        }

        ArrayList<String> mounted = new ArrayList<String>();
        try {
            // An exception partway through keeps the paths found before it; only a completely
            // empty result triggers the fallback.
            for (int i = 0; i < paths.length; i++) {
                if (null != paths[i]) {
                    Object status = this.volumeStateMethod.invoke(this.storageManager, paths[i]);
                    if (StringDecryptor.decrypt("").equals(status)) {
                        mounted.add(paths[i]);
                    }
                }
            }
        } catch (Exception e) {
        }

        if (mounted.isEmpty()) {
            mounted = collectAllPaths(null);
        }

        return mounted;
    }

    public ArrayList<String> getUniquePaths() {
        // Chooses its source the same way as getMountedPaths, but both routes pass through
        // dedupeNestedPaths. Nested mount points therefore collapse to their outermost directory,
        // and the result comes back sorted.
        if (android.os.Build.VERSION.SDK_INT < 14) {
            return getDedupedPaths();
        }

        if (null == this.volumeStateMethod) {
            return getDedupedPaths();
        }

        String[] paths = getVolumePaths();
        if (null == paths || 0 == paths.length) {
            return getDedupedPaths();
        }

        ArrayList<String> mounted = new ArrayList<String>();
        try {
            for (int i = 0; i < paths.length; i++) {
                if (null != paths[i]) {
                    Object status = this.volumeStateMethod.invoke(this.storageManager, paths[i]);
                    if (StringDecryptor.decrypt("").equals(status)) {
                        mounted.add(paths[i]);
                    }
                }
            }
        } catch (Exception e) {
        }

        if (mounted.isEmpty()) {
            mounted = getDedupedPaths();
        } else {
            mounted = dedupeNestedPaths(mounted);
        }

        return mounted;
    }
}
