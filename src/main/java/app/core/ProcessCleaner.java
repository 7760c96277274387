/*
 * Finds running apps, measures their memory and kills the selected ones, keeping clean statistics
 * in private shared preferences and per-package clean timestamps in a static map.
 * loadRunningProcesses merges app processes and started services into one RunningApp per package,
 * filtered by candidate status, the ignore list and the AppListManager type. The clean methods
 * sample memory usage on the caller's thread, kill on a background thread through ProcessKiller,
 * then store and report the share of usage freed.
 */
package app.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.app.booster.app.BoostApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ProcessCleaner {
    private static final String UNUSED_KEY = StringDecoder.decode("");
    private static final String PREFS_NAME = StringDecoder.decode("");
    private static final boolean DEBUG_ENABLED = false;
    private static final int DEFAULT_LEVEL = 1;

    /**
     * Maps a package name to the wall-clock time of its last clean. It is written by the clean
     * methods and recordCleanTimes, and getLastCleanTimes returns this same map instance.
     */
    private static final HashMap<String, Long> lastCleanTimes = new HashMap<>();
    public static final String KEY_LAST_CLEAN_TIME = StringDecoder.decode("");
    public static final String KEY_CLEAN_COUNT = StringDecoder.decode("");
    public static final String KEY_LAST_CLEAN_PERCENT = StringDecoder.decode("");
    public static final String KEY_STORED_VALUE = StringDecoder.decode("");

    public static HashMap getLastCleanTimes() {
        return lastCleanTimes;
    }

    public static Comparator<RunningApp> processSorter = new ProcessPriorityComparator();

    /**
     * Apps that are checked and not locked get key 1 and sort before the rest, which get key 0;
     * ties go to larger memorySize first. For example, a checked 50 MB app precedes an unchecked
     * 200 MB one.
     */
    private static final class ProcessPriorityComparator implements Comparator<RunningApp> {
        @Override
        public int compare(RunningApp lhs, RunningApp rhs) {
            // 已勾选且未锁定的应用排在前面
            int lhsSystem = lhs.locked || !lhs.checked ? 0 : 1;
            int rhsSystem = rhs.locked || !rhs.checked ? 0 : 1;
            if (lhsSystem != rhsSystem) {
                return rhsSystem - lhsSystem;
            }
            // 然后按照内存占用大小排列
            return rhs.memorySize - lhs.memorySize;
        }
    }

    /**
     * Opens the named preference file from the application singleton on every call. Every getter
     * below returns 0 for a key that was never written.
     */
    private static SharedPreferences prefs() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk asynchronously, so a
     * read right after sees the new value.
     */
    public static void setLastCleanPercent(int percent) {
        prefs().edit().putInt(KEY_LAST_CLEAN_PERCENT, percent).apply();
    }

    public static int getLastCleanPercent() {
        return prefs().getInt(KEY_LAST_CLEAN_PERCENT, 0);
    }

    public static void setStoredValue(int value) {
        prefs().edit().putInt(KEY_STORED_VALUE, value).apply();
    }

    public static int getStoredValue() {
        return prefs().getInt(KEY_STORED_VALUE, 0);
    }

    public static void setStoredTime(long time) {
        prefs().edit().putLong(KEY_LAST_CLEAN_TIME, time).apply();
    }

    public static long getStoredTime() {
        return prefs().getLong(KEY_LAST_CLEAN_TIME, 0);
    }

    public static void setStoredCount(int count) {
        prefs().edit().putInt(KEY_CLEAN_COUNT, count).apply();
    }

    public static int getStoredCount() {
        return prefs().getInt(KEY_CLEAN_COUNT, 0);
    }

    // ==================== 清理操作 ====================

    /**
     * 清理指定进程
     */
    public static void cleanProcess(final Context context, final RunningApp c, final CleanListener f) {
        // Usage is sampled before the work is queued, so the baseline reflects memory before any
        // kill.
        final Context appContext = context.getApplicationContext();
        final int usageBefore = getMemoryUsagePercent();
        HandlerUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // A null app skips the kill, but a percent is still measured, stored and reported.
                if (c != null) {
                    lastCleanTimes.put(c.packageName, System.currentTimeMillis());
                    ProcessKiller.kill(appContext, c);
                }
                int usageAfter = getMemoryUsagePercent();
                // Usage that rose is clamped to the baseline so saved is never negative. For
                // example, before 80 and after 60 gives saved 20 and percent (20 / 80) * 100 = 25.
                int saved = usageBefore - (usageAfter > usageBefore ? usageBefore : usageAfter);
                int percent = (int)(1.0F * (float)saved / (float)usageBefore * 100.0F);
                ProcessCleaner.setLastCleanPercent(percent);
                if (f != null) {
                    // The listener runs on the thread used by HandlerUtils.runInBackground, after
                    // the percent is stored.
                    f.onCleanFinished(percent);
                }
            }
        });
    }

    /**
     * Kills only entries with checked set. recordTimes decides whether their clean timestamps are
     * stored.
     */
    public static void cleanProcesses(final Context context, final List<RunningApp> list, final CleanListener listener, final ProcessKiller.Callback callback, final boolean quiet, final boolean recordTimes) {
        final Context appContext = context.getApplicationContext();
        final int usageBefore = getMemoryUsagePercent();
        HandlerUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // With a null or empty list nothing is killed, yet the usage delta is still
                // measured, stored and reported.
                if (list != null && list.size() > 0) {
                    List<RunningApp> toKill = new ArrayList<>();
                    for (RunningApp app : list) {
                        if (app.checked) {
                            if (recordTimes) {
                                lastCleanTimes.put(app.packageName, System.currentTimeMillis());
                            }
                            toKill.add(app);
                        }
                    }
                    // All checked apps go to a single killAll call together with the given
                    // callback.
                    ProcessKiller.killAll(appContext, toKill, callback);
                }
                int usageAfter = getMemoryUsagePercent();
                int saved = usageBefore - (usageAfter > usageBefore ? usageBefore : usageAfter);
                int percent = (int)(1.0F * (float)saved / (float)usageBefore * 100.0F);
                ProcessCleaner.setLastCleanPercent(percent);
                if (listener != null) {
                    listener.onCleanFinished(percent);
                }
            }
        });
    }

    /**
     * Same as cleanProcesses with no kill callback.
     */
    public static void cleanProcessesQuietly(final Context context, final List<RunningApp> list, final CleanListener listener, final boolean recordTimes) {
        cleanProcesses(context, list, listener, null, false, recordTimes);
    }

    /**
     * Does nothing for an empty list. Otherwise it kills every entry regardless of checked, using
     * the context as given, and records no times or percent.
     */
    public static void killProcesses(final Context context, final List<RunningApp> list, final ProcessKiller.Callback callback) {
        if (!CollectionUtils.isEmpty(list)) {
            HandlerUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    ProcessKiller.killAll(context, list, callback);
                }
            });
        }
    }

    // ==================== 进程加载 ====================

    public static List<RunningApp> loadRunningProcesses(final boolean includeMemory, final byte mode) {
        // mode 1 keeps every package that passes the filters, measures memory when includeMemory
        // is set and returns the list sorted by processSorter. mode 2 keeps only packages left
        // checked by applyType and returns them unsorted. Any other mode returns all filtered
        // packages unsorted and without memory figures.
        Context context = BoostApplication.getInstance().getApplicationContext();
        ActivityManager am = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
        HashMap<String, RunningApp> processMap = new HashMap<>();

        AppListManager mgr = AppListManager.getInstance(context);
        // Types are refreshed first so the getType and applyType calls below see current values.
        mgr.refreshTypes();

        SystemClock.elapsedRealtime();

        // 遍历运行中的应用进程
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo procInfo : processes) {
                String packageName = AppListManager.getProcessPackage(procInfo);
                // A package is skipped if it is not a candidate, is on the ignore list, or has
                // type DEFAULT_LEVEL (1).
                if (!AppListManager.isCandidateApp(packageName, procInfo.uid)) continue;
                if (IgnoreList.getInstance(context).isIgnored(packageName)) continue;
                if (mgr.getType(packageName) == DEFAULT_LEVEL) continue;

                // Several processes of one package share a single entry: the first one creates and
                // filters it, and later ones only add their PID.
                RunningApp existing = processMap.get(packageName);
                if (existing == null) {
                    existing = new RunningApp();
                    existing.initFromProcess(PackageRepository.getAppInfo(packageName), procInfo);
                    // Packages whose info cannot be resolved are dropped.
                    if(existing.packageInfo == null) continue;
                    existing.applyType(mgr);
                    if (2 == mode && !existing.checked) continue;
                    // The protected package stays in the list but is forced unchecked, so
                    // cleanProcesses never kills it. Marking it discounted makes the memory sums
                    // weight it by the discount factor.
                    if (AppConstants.PROTECTED_PACKAGE.equals(packageName)) {
                        existing.checked = false;
                        existing.discounted = true;
                        existing.protectedApp = true;
                    }
                    processMap.put(packageName, existing);
                }
                // 添加进程 PID
                existing.addPid(procInfo.pid);
                // Memory is recomputed over all PIDs gathered so far each time one is added, so
                // the last call covers the whole package.
                if (1 == mode && includeMemory) updateProcessMemory(am, existing);
            }
        }

        // 遍历服务运行进程（Android 5.0+）
        if (Build.VERSION.SDK_INT >= 21) {
            // Started services can add packages that have no app-process entry, or add extra PIDs
            // to existing entries. At most 100 services are queried.
            List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(100);
            if (services != null) {
                for (ActivityManager.RunningServiceInfo svc : services) {
                    // Services that are not started, or that are restarting, are ignored.
                    if (!svc.started || svc.restarting > 0) continue;
                    String pkg = svc.service.getPackageName();
                    RunningApp app = processMap.get(pkg);
                    if (app == null) {
                        if (!AppListManager.isCandidateApp(pkg, svc.uid)) continue;
                        if (IgnoreList.getInstance(context).isIgnored(pkg)) continue;
                        if (mgr.getType(pkg) == DEFAULT_LEVEL) continue;
                        app = new RunningApp();
                        app.initFromService(PackageRepository.getAppInfo(pkg), svc);
                        if(app.packageInfo == null) continue;
                        app.applyType(mgr);
                        if (2 == mode && !app.checked) continue;
                        if (AppConstants.PROTECTED_PACKAGE.equals(pkg)) {
                            app.checked = false;
                            app.discounted = true;
                            app.protectedApp = true;
                        }
                        processMap.put(pkg, app);
                        // A PID that is already present is not added again. Memory is recomputed
                        // only when a new PID arrives.
                        if(!app.pids.contains(svc.pid)) {
                            app.pids.add(svc.pid);
                            if (1 == mode && includeMemory) updateProcessMemory(am, app);
                        }
                    } else {
                        if(!app.pids.contains(svc.pid)) {
                            app.pids.add(svc.pid);
                            if (1 == mode && includeMemory) updateProcessMemory(am, app);
                        }
                    }
                }
            }
        }

        if (1 == mode) {
            System.currentTimeMillis();
            LinkedList<RunningApp> sorted = new LinkedList<>(processMap.values());
            Collections.sort(sorted, processSorter);
            System.currentTimeMillis();
            return sorted;
        }

        return new LinkedList<>(processMap.values());
    }

    /**
     * 异步加载运行进程
     */
    public static void loadRunningProcessesAsync(final byte mode, final ProcessLoadCallback callback) {
        // onLoadStarted runs synchronously on the caller's thread before loading is queued.
        // Loading always requests memory figures, and the result reaches onLoaded through
        // runOnUiThread.
        if (callback != null) {
            callback.onLoadStarted();
        }
        HandlerUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                final List apps = loadRunningProcesses(true, mode);
                HandlerUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onLoaded(apps);
                        }
                    }
                });
            }
        });
    }

    // ==================== 包列表 ====================

    public static List<InstalledApp> loadInstalledApps(Context context) {
        // Applies the candidate and ignore filters and drops the protected package entirely. Apps
        // of type DEFAULT_LEVEL are kept and marked whitelisted rather than skipped, unlike in
        // loadRunningProcesses.
        Context appContext = context.getApplicationContext();
        SystemClock.elapsedRealtime();

        ArrayList<PackageRecord> packages = PackageRepository.getInstance().getPackages(false);
        int count = packages.size();

        List<InstalledApp> result = new ArrayList<>(count);
        AppListManager mgr = AppListManager.getInstance(appContext);
        mgr.refreshTypes();

        for (PackageRecord p : packages) {
            String pkg = p.packageName;
            if (!AppListManager.isCandidateApp(pkg, p.uid)) continue;
            if (IgnoreList.getInstance(appContext).isIgnored(pkg)) continue;
            if (AppConstants.PROTECTED_PACKAGE.equals(pkg)) continue;
            InstalledApp item = new InstalledApp();
            item.setFrom(p);
            item.whitelisted = mgr.getType(pkg) == DEFAULT_LEVEL;
            result.add(item);
        }

        return result;
    }

    // ==================== 工具方法 ====================

    public static void updateProcessMemory(ActivityManager am, RunningApp app) {
        // Sums all PIDs in one SystemUtils call, floors the result at 1 and multiplies it by 1024
        // before formatting. For example, a result of 0 gives 1024, and 300 gives 307200.
        if (app == null) return;

        // A null pids list yields an empty PID array.
        int pidCount = app.pids != null ? app.pids.size() : 0;
        int[] pidArray = new int[pidCount];
        for (int idx = 0; idx < pidCount; idx++) {
            pidArray[idx] = app.pids.get(idx);
        }

        int memoryKB = SystemUtils.getProcessesMemory(am, pidArray);
        app.memorySize = (memoryKB < 1 ? 1 : memoryKB);
        app.memorySize = app.memorySize * 1024;
        app.sizeText = FileSizeFormatter.format(app.memorySize);
    }

    /**
     * Same computation as updateProcessMemory, but it returns the app, or null when app is null.
     */
    public static RunningApp updateProcessMemoryAndReturn(ActivityManager am, RunningApp app) {
        if (app == null) return null;

        int pidCount = app.pids != null ? app.pids.size() : 0;
        int[] pidArray = new int[pidCount];
        for (int idx = 0; idx < pidCount; idx++) {
            pidArray[idx] = app.pids.get(idx);
        }

        int memoryKB = SystemUtils.getProcessesMemory(am, pidArray);
        app.memorySize = (memoryKB < 1 ? 1 : memoryKB);
        app.memorySize = app.memorySize * 1024;
        app.sizeText = FileSizeFormatter.format(app.memorySize);
        return app;
    }

    /**
     * Queries each PID separately and weights discounted apps by 0.80110615. An app whose total is
     * at most 1 is removed; otherwise the total is added to its memorySize.
     */
    public static void removeIdleProcesses(Context context, List<RunningApp> list) {
        ActivityManager am = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
        Iterator<RunningApp> iter = list.iterator();
        while (iter.hasNext()) {
            RunningApp app = iter.next();
            int totalMem = 0;
            ArrayList<Integer> pids = app.pids;
            for (int pi = 0; pi < pids.size(); pi++) {
                int mem = SystemUtils.getProcessMemory(am, pids.get(pi));
                // The compound assignment narrows the float product back to int, so a reading of
                // 1000 for a discounted app adds 801.
                totalMem += mem * (app.discounted ? 0.80110615F : 1.0F);
            }
            // Removing through iter.remove() avoids a ConcurrentModificationException during
            // iteration, but the list must support removal.
            if (totalMem <= 1) {
                iter.remove();
            } else {
                app.memorySize += totalMem;
                // sizeText is formatted from memorySize times 1024, or from 1 when memorySize is
                // below 1.
                app.sizeText = FileSizeFormatter.format(app.memorySize < 1 ? 1L : app.memorySize * 1024);
            }
        }
    }

    /**
     * Fills in memory only for apps whose memorySize is still 0, using the same per-PID weighted
     * sum as removeIdleProcesses. Unlike that method, it keeps apps whose total stays 0.
     */
    public static void updateMemorySizes(Context context, List<RunningApp> list) {
        ActivityManager am = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
        ArrayList<RunningApp> zeroMemApps = new ArrayList<>();

        int listSize = list.size();
        for (int idx = 0; idx < listSize; idx++) {
            if (list.get(idx).memorySize == 0) {
                zeroMemApps.add(list.get(idx));
            }
        }

        int count = zeroMemApps.size();
        for (int i = 0; i < count; i++) {
            RunningApp app = zeroMemApps.get(i);
            ArrayList<Integer> pids = app.pids;
            int totalKB = 0;
            for (int pi = 0; pi < pids.size(); pi++) {
                int memKB = SystemUtils.getProcessMemory(am, pids.get(pi));
                totalKB += memKB * (app.discounted ? 0.80110615F : 1.0F);
            }
            app.memorySize += totalKB;
            app.sizeText = FileSizeFormatter.format(app.memorySize < 1 ? 1L : app.memorySize * 1024);
        }
    }

    /**
     * Returns the share of memArray[1] not covered by memArray[0] as a truncated percent. For
     * example, values [1000, 4000] give (3000 / 4000) * 100 = 75.
     */
    public static int getMemoryUsagePercent() {
        int[] memArray = SystemUtils.getMemoryInfo();
        return (int)(1.0F * (memArray[1] - memArray[0]) / memArray[1] * 100.0F);
    }

    /**
     * Reads the current input method id from secure settings and returns the package of the
     * enabled input method with the same id. It returns an empty string when nothing matches or
     * the enabled list cannot be read.
     */
    public static String getActiveInputMethodPackage(Context context) {
        String currentIMEId = Settings.Secure.getString(context.getContentResolver(),
                StringDecoder.decode(""));
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                StringDecoder.decode(""));

        List<InputMethodInfo> imeList = null;
        try {
            imeList = imm.getEnabledInputMethodList();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        } catch (SecurityException ex) {
            ex.printStackTrace();
        }

        int count = imeList != null ? imeList.size() : 0;
        for (int i = 0; i < count; i++) {
            InputMethodInfo info = imeList.get(i);
            if (info != null && info.getId().equals(currentIMEId)) {
                return info.getPackageName();
            }
        }
        return "";
    }

    /**
     * Returns whatever AppListManager.putType yields for this key with DEFAULT_LEVEL.
     */
    public static int readCacheInt(String key) {
        return AppListManager.getInstance(BoostApplication.getInstance()).putType(key, DEFAULT_LEVEL);
    }

    public static void removeCacheEntry(String key) {
        AppListManager.getInstance(BoostApplication.getInstance()).delete(key);
    }

    /**
     * Stamps every listed package with one current-time reading per entry. A null or empty list is
     * ignored.
     */
    public static void recordCleanTimes(List<RunningApp> list) {
        if (list != null && list.size() > 0) {
            for (RunningApp app : list) {
                lastCleanTimes.put(app.packageName, System.currentTimeMillis());
            }
        }
    }
}
