/*
 * Collects and caches information about installed and running Android apps for a memory-boosting
 * screen. Running processes and started services become RunningApp objects, installed apps become
 * AppEntry lists with icons, labels, install times and sizes, and stored JSON events become usage
 * items and per-package groups. A per-package integer type lives in typeCache: it is read from an
 * SQLite table when the singleton is built, written back by putType, and removed by delete;
 * getType and isExcluded consult it. Protection checks combine the foreground package, the home
 * package, the launcher list and two whitelists, which stay empty until their load methods run.
 * The loaders clear and refill shared static lists and return those same lists.
 */
package app.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Process;
import android.os.RemoteException;
import android.os.SystemClock;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.TypedValue;

import androidx.annotation.RequiresApi;

import com.app.booster.BuildConfig;
import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.bean.AndroidAppProcess;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Singleton reached through getInstance; most helpers are static and reach the instance through
 * INSTANCE or getInstance, so instance state such as typeCache exists once per process.
 */
public class AppListManager {
    /**
     * Size units are powers of 1024, used by formatBytes; for example, divide(1536, KILOBYTE)
     * gives 1.5 before formatting.
     */
    public static final long BYTE = 1;
    public static final long KILOBYTE = 1024;
    public static final long MEGABYTE = KILOBYTE * 1024;
    public static final long GIGABYTE = MEGABYTE * 1024;
    /**
     * TYPE_PROTECTED and TYPE_SKIPPED share 1, and TYPE_UNKNOWN and TYPE_NORMAL share 0, so a
     * package absent from typeCache reads as TYPE_UNKNOWN in resolveType.
     */
    public static final int TYPE_PROTECTED = 1;
    public static final int TYPE_UNSET = -1;
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_SKIPPED = 1;
    /**
     * Resource names handed to ResourceListLoader.load by loadPrefixWhitelist and
     * loadExactWhitelist.
     */
    public static final String PREFIX_WHITELIST_RES = StringDecoder.decode("");
    public static final String EXACT_WHITELIST_RES = StringDecoder.decode("");
    public static final Comparator<AppEntry> NAME_COMPARATOR;
    public static final Comparator<AppEntry> SIZE_COMPARATOR;
    public static final Comparator<UsageItem> USAGE_COMPARATOR;
    public static final Comparator<AppEntry> INSTALL_TIME_COMPARATOR;
    public static final Comparator<AppEntry> DATA_SIZE_COMPARATOR;
    private static final boolean DEBUG = false;
    /**
     * Refresh windows in milliseconds: 30 s for the foreground package and 5 minutes for the home
     * package.
     */
    private static final int SHORT_CACHE_MS = 30_000;
    private static final int LONG_CACHE_MS = 5 * 60_000;
    private static final String TAG = AppListManager.class.getSimpleName();
    private static final String ENABLED_SERVICES_KEY = StringDecoder.decode("");
    /**
     * Shared result lists: each load method clears one of these, refills it and returns it, so a
     * list a caller holds changes on the next load.
     */
    private static final List<AppEntry> installedApps = new ArrayList<>();
    private static final List<AppEntry> filteredApps = new ArrayList<>();
    private static final List<AppEntry> cachedApps = new ArrayList<>();
    private static final String[] BUILT_IN_PREFIXES;
    /**
     * Both whitelists start empty, so every whitelist check returns false until the matching load
     * method has filled it.
     */
    private static String[] prefixWhitelist = new String[0];
    private static String[] exactWhitelist = new String[0];
    private static AppListManager INSTANCE;
    /**
     * Cached package names, each with the elapsedRealtime value of its last refresh;
     * getDefaultPackage and getHomePackage compare these against their windows.
     */
    private static String cachedDefaultPackage = null;
    private static long cachedDefaultPackageTime = 0;
    private static String cachedHomePackage = null;
    private static long cachedHomePackageTime = 0;
    /**
     * Filled lazily by getLauncherPackages and emptied by clearLauncherCache; both are
     * synchronized on the class.
     */
    private static ArrayList<String> launcherPackages = new ArrayList<>();
    /**
     * Package name to type; guarded by synchronizing on the map itself in getType, putType,
     * delete, refreshTypes and isTypeCacheEmpty.
     */
    private final HashMap<String, Integer> typeCache = new HashMap<>();
    /**
     * Guarded by synchronizing on the list; callbacks run while that lock is held.
     */
    private final ArrayList<ChangeListener> listeners = new ArrayList<>();
    private final TypeDatabaseHelper dbHelper;

    static {
        // Orders entries by label with a locale-aware Collator; the same reference compares as
        // equal without reading labels.
        NAME_COMPARATOR = new Comparator<AppEntry>() {
            private final Collator collator = Collator.getInstance();

            @Override
            public int compare(AppEntry first, AppEntry second) {
                if (first == second) {
                    return 0;
                }
                return collator.compare(first.label, second.label);
            }
        };
        // Largest memorySize first, since the arguments are swapped in Integer.compare.
        SIZE_COMPARATOR = new Comparator<AppEntry>() {
            @Override
            public int compare(AppEntry first, AppEntry second) {
                if (first == second) {
                    return 0;
                }
                return Integer.compare(second.memorySize, first.memorySize);
            }
        };
        // Longest usage time first; buildAppGroups and loadUsageItems sort with it.
        USAGE_COMPARATOR = new Comparator<UsageItem>() {
            @Override
            public int compare(UsageItem first, UsageItem second) {
                if (first == second) {
                    return 0;
                }
                return Long.compare(second.getUsageTime(), first.getUsageTime());
            }
        };
        // Newest install first; equal install times compare as 0, so a stable sort keeps their
        // previous order.
        INSTALL_TIME_COMPARATOR = new Comparator<AppEntry>() {
            @Override
            public int compare(AppEntry first, AppEntry second) {
                if (first == second) {
                    return 0;
                }
                long firstTime = first.installTime;
                long secondTime = second.installTime;
                if (firstTime == secondTime) {
                    return 0;
                }
                return firstTime > secondTime ? -1 : 1;
            }
        };
        // Largest storageSize first.
        DATA_SIZE_COMPARATOR = new Comparator<AppEntry>() {
            @Override
            public int compare(AppEntry first, AppEntry second) {
                if (first == second) {
                    return 0;
                }
                return Long.compare(second.storageSize, first.storageSize);
            }
        };
        // Entries checked by isBuiltInPrefixed, each matched either exactly or, when it ends with
        // the decoded suffix, as a prefix.
        BUILT_IN_PREFIXES = new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode("")};
    }

    /**
     * Reads every row of the type table into typeCache, with column 0 as the package name and
     * column 1 as the type in projection order; a later row for the same package overwrites an
     * earlier one.
     */
    private AppListManager(Context context) {
        Context applicationContext = context.getApplicationContext();
        this.dbHelper = new TypeDatabaseHelper(applicationContext);
        SQLiteDatabase database = this.dbHelper.getWritableDatabase();
        // A null selection with no limit reads the whole table.
        Cursor cursor = database.query(StringDecoder.decode(""),
                new String[]{StringDecoder.decode(""), StringDecoder.decode("")}, null, null, null, null, null);

        String packageName;
        int type;
        while (cursor.moveToNext()) {
            packageName = cursor.getString(0);
            type = cursor.getInt(1);
            this.typeCache.put(packageName, type);
        }

        // Closing the cursor before the database releases the query first; the helper opens a new
        // database on the next getWritableDatabase call.
        cursor.close();
        database.close();
    }

    /**
     * Passes TYPE_PROTECTED as the filter, so packages stored as protected are dropped and
     * unchecked apps are left out of the returned list, though both filters still fill the cache
     * map.
     */
    public static List<RunningApp> getRunningApps(
            Context context,
            ActivityManager activityManager,
            HashMap<String, RunningApp> applications,
            boolean fastMode,
            boolean markProtected,
            ProgressTask<Void, RunningApp, Void> progressTask
    ) {
        return collectRunningApps(
                context,
                activityManager,
                applications,
                fastMode,
                markProtected,
                progressTask,
                TYPE_PROTECTED
        );
    }

    /**
     * Walks running processes, then started services, keyed by package name in the caller's cache
     * map, so a package with several processes or services keeps one RunningApp that gathers all
     * their pids. Entries persist in the map across calls and are reused instead of rebuilt. The
     * returned list holds each visible app at most once.
     */
    public static List<RunningApp> collectRunningApps(
            Context context,
            ActivityManager activityManager,
            HashMap<String, RunningApp> cache,
            boolean fastMode,
            boolean markProtected,
            ProgressTask<Void, RunningApp, Void> progressTask,
            int filterType
    ) {
        SystemClock.elapsedRealtime();
        ArrayList<RunningApp> result = new ArrayList<>();
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // A null process list returns the empty result before setTotal, so the progress task gets
        // no total in that case.
        if (processes == null) return result;

        if (progressTask != null) {
            // The total counts processes only; service entries published later go past it.
            progressTask.setTotal(processes.size());
        }

        // The service query is capped at 100 entries.
        List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(100);
        AppListManager manager = getInstance(context);

        for (ActivityManager.RunningAppProcessInfo info : processes) {
            String packageName = getProcessPackage(info);

            // Ignored packages are skipped before the cache lookup, so nothing is published for
            // them.
            if (IgnoreList.getInstance(context).isIgnored(packageName)) continue;
            RunningApp app = cache.get(packageName);

            if (app == null) {
                // A non-candidate still publishes an empty array, so each such process moves
                // progress along without adding an item.
                if (!isCandidateApp(packageName, info.uid)) {
                    if (progressTask != null) {
                        progressTask.publishItems(new RunningApp[0]);
                    }
                    continue;
                }

                app = new RunningApp();

                // Fast mode fills the app from a stored PackageRecord; the slow path resolves the
                // label through AppChecker for each new package.
                if (fastMode) {
                    PackageRecord record = PackageRepository.getRecord(packageName);
                    app.setFromRecord(record, info);
                } else {
                    app.setFromProcess(packageName, info);
                    app.label = AppChecker.getLabel(context, packageName);
                }

                app.applyType(manager);

                if (BuildConfig.APPLICATION_ID.equals(packageName)) {
                    app.checked = false;
                    app.ownApp = true;
                    app.locked = true;
                }

                // With markProtected, apps that isProtectedApp reports (foreground, home,
                // important or a launcher) start unchecked.
                if (markProtected && app.checked && isProtectedApp(app)) {
                    app.checked = false;
                }
            }

            // The type is read again for cached apps too, so a type changed since the app was
            // cached still takes effect.
            int type = manager.getType(packageName);

            // Protected packages are dropped when the filter is TYPE_PROTECTED; with any other
            // filter they continue and are added or listed by their checked flag.
            if (type == TYPE_PROTECTED && filterType == TYPE_PROTECTED) {
                continue;
            }

            // Stores the app in the map before the selectable test, so unselectable apps in fast
            // mode are cached with their pid but neither published nor listed.
            app.addPid(info.pid);
            cache.put(packageName, app);
            app.uid = info.uid;

            if (fastMode && !app.isSelectable()) {
                continue;
            }

            if (progressTask != null) {
                progressTask.publishItems(new RunningApp[]{app});
            }

            // addIfVisible skips duplicates, so a package seen through both a process and a
            // service appears once.
            addIfVisible(app, result, filterType);
        }

        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                // Services that were not started, or that are being restarted, are not counted.
                if (!info.started || info.restarting > 0L) continue;
                String packageName = info.service.getPackageName();

                if (IgnoreList.getInstance(context).isIgnored(packageName)) continue;
                RunningApp app = cache.get(packageName);

                if (app == null) {
                    if (!isCandidateApp(packageName, info.uid)) continue;
                    app = new RunningApp();

                    if (fastMode) {
                        PackageRecord record = PackageRepository.getRecord(packageName);
                        app.setFromServiceRecord(record, info);
                    } else {
                        app.setFromService(packageName, info);
                        app.label = AppChecker.getLabel(context, packageName);
                    }

                    app.applyType(manager);

                    if (markProtected && app.checked && isProtectedApp(app)) {
                        app.checked = false;
                    }
                }

                // Same type filter as for processes; a package already found as a process reuses
                // its cached object and adds the service pid.
                int type = manager.getType(packageName);

                if (type == TYPE_PROTECTED && filterType == TYPE_PROTECTED) {
                    continue;
                }

                app.addPid(info.pid);
                app.uid = info.uid;
                cache.put(packageName, app);

                if (fastMode && !app.isSelectable()) {
                    continue;
                }

                if (progressTask != null) {
                    progressTask.publishItems(new RunningApp[]{app});
                }

                addIfVisible(app, result, filterType);
            }
        }

        return result;
    }

    /**
     * Returns data, cache and app bytes for the app's uid on its storage volume. queryStatsForUid
     * needs API 26 and can throw IOException; callers reach this only on API 26 or later after
     * hasUsageAccess.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private long getStorageSize(Context context, ApplicationInfo info) throws IOException {
        StorageStatsManager storageStatsManager;
        StorageManager storageManager;
        storageStatsManager = (StorageStatsManager) context.getSystemService(StringDecoder.decode(""));
        storageManager = (StorageManager) context.getSystemService(StringDecoder.decode(""));
        StorageStats stats = storageStatsManager.queryStatsForUid(info.storageUuid, info.uid);
        return stats.getDataBytes() + stats.getCacheBytes() + stats.getAppBytes();
    }

    /**
     * On API 21 and later, sets the recents-screen entry to an empty label, the adtopicon bitmap
     * and colour 0.
     */
    public static void applyTaskDescription(Activity activity) {
        if (Build.VERSION.SDK_INT >= 21) {
            ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(
                    "",
                    BitmapFactory.decodeResource(activity.getResources(), R.drawable.adtopicon),
                    0);
            activity.setTaskDescription(taskDescription);
        }
    }

    /**
     * True when the package equals an entry or, for entries ending with the decoded suffix, starts
     * with it; with the list not yet loaded, the answer is false.
     */
    public static boolean isPrefixWhitelisted(String packageName) {
        for (String entry : prefixWhitelist) {
            if (packageName.equals(entry)) return true;

            if (entry.endsWith(StringDecoder.decode(""))) {
                if (packageName.startsWith(entry)) return true;
            }
        }
        return false;
    }

    /**
     * The foreground package and the home package are protected first; otherwise the app's
     * important flag decides, and then membership in the launcher list.
     */
    public static boolean isProtectedApp(RunningApp app) {
        if (!app.packageName.equals(getDefaultPackage()) && !app.packageName.equals(getHomePackage())) {
            if (app.important) return true;
            ArrayList<String> list = getLauncherPackages();
            return list.contains(app.packageName);
        } else {
            return true;
        }
    }

    public static boolean isDefaultOrHomePackage(String packageName) {
        return packageName.equals(getDefaultPackage()) || packageName.equals(getHomePackage());
    }

    /**
     * Null returns false before the loop; otherwise a linear exact match over the loaded list.
     */
    public static boolean isExactWhitelisted(String packageName) {
        String[] whitelist;
        int length;
        int i;

        if (packageName == null) return false;
        whitelist = exactWhitelist;
        length = whitelist.length;

        for (i = 0; i < length; i++) {
            if (packageName.equals(whitelist[i])) return true;
        }
        return false;
    }

    /**
     * Reads the secure setting that lists enabled components, splits it with the decoded
     * separator, and returns true once any parsable entry belongs to this app's package. Entries
     * that unflattenFromString cannot parse give null and are skipped, and an empty or missing
     * setting gives false.
     */
    public static boolean isNotificationListenerEnabled(Context context) {
        String servicesString;
        boolean enabled = false;
        String[] services;

        String packageName = context.getPackageName();
        servicesString = Settings.Secure.getString(
                context.getContentResolver(),
                ENABLED_SERVICES_KEY);

        if (!TextUtils.isEmpty(servicesString)) {

            services = servicesString.split(StringDecoder.decode(""));

            int length = services.length;

            for (int i = 0; i < length; i++) {
                String serviceName = services[i];
                ComponentName component = ComponentName.unflattenFromString(serviceName);
                if (component != null && TextUtils.equals(packageName, component.getPackageName())) {
                    return true;
                }
            }
        }

        return enabled;
    }

    /**
     * Same exact-or-prefix rule as isPrefixWhitelisted, applied to the fixed BUILT_IN_PREFIXES.
     */
    public static boolean isBuiltInPrefixed(String packageName) {
        for (String entry : BUILT_IN_PREFIXES) {
            if (packageName.equals(entry)) return true;

            if (entry.endsWith(StringDecoder.decode(""))) {
                if (packageName.startsWith(entry)) return true;
            }
        }
        return false;
    }

    /**
     * Runs the exact-or-prefix test over prefixWhitelist, like isPrefixWhitelisted.
     */
    public static boolean matchesWhitelist(String packageName, boolean exactMatch) {
        for (String entry : prefixWhitelist) {
            if (packageName.equals(entry)) return true;

            if (entry.endsWith(StringDecoder.decode(""))) {
                if (packageName.startsWith(entry)) return true;
            }
        }

        return false;
    }

    /**
     * Returns true at the first rule that matches, in this order: stored protected type, ignore
     * list, exact whitelist, first exact entry, then prefix whitelist. It reaches the singleton
     * through the application instance, so the type table is loaded on the first call if needed.
     */
    public static boolean isExcluded(String packageName) {
        Log.d(TAG, StringDecoder.decode("") + packageName);

        if (AppListManager.getInstance(BoostApplication.getInstance()).getType(packageName) == TYPE_PROTECTED) {
            return true;
        }


        if (IgnoreList.getInstance(BoostApplication.getInstance()).isIgnored(packageName)) return true;

        if (isExactWhitelisted(packageName)) {
            return true;
        }

        if (isFirstWhitelistEntry(packageName)) {
            return true;
        }

        if (isPrefixWhitelisted(packageName)) {
            return true;
        }

        return false;
    }

    /**
     * Compares against the first exact-whitelist entry alone; an empty list gives false.
     */
    public static boolean isFirstWhitelistEntry(String packageName) {
        String[] list = exactWhitelist;

        if (list.length > 0) {
            return packageName.equals(list[0]);
        } else {
            return false;
        }
    }

    /**
     * Loads once; if the loader returns an empty array, the next call tries again.
     */
    public static void loadPrefixWhitelist(Context context) {
        if (prefixWhitelist.length > 0) return;
        prefixWhitelist = ResourceListLoader.load(context, PREFIX_WHITELIST_RES);
    }

    public static void loadExactWhitelist(Context context) {
        if (exactWhitelist.length > 0) return;
        exactWhitelist = ResourceListLoader.load(context, EXACT_WHITELIST_RES);
    }

    public static void ensureDirectory(File directory) {
        if (!directory.exists()) {
            directory.mkdirs();
        }
    }

    /**
     * Calls every registered listener on the caller's thread while holding the listeners lock, so
     * addListener and removeListener from other threads wait until dispatch ends.
     */
    private void dispatchAdded(String packageName) {
        synchronized (this.listeners) {
            for (ChangeListener listener : this.listeners) {
                listener.onPackageAdded(packageName);
            }
        }
    }

    /**
     * Unit 1 is TypedValue.COMPLEX_UNIT_DIP; for example, 8 dp at density 2.0 becomes 16.0,
     * rounded to 16 px.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(
                TypedValue.applyDimension(1, dp,
                        context.getResources().getDisplayMetrics()));
    }

    /**
     * Formats the value with the decoded pattern in the default locale.
     */
    public static String formatDecimal(double value) {
        return String.format(StringDecoder.decode(""), value);
    }

    /**
     * Returns the shared raw list itself, which the next loadInstalledApps or loadVisibleApps call
     * clears and refills.
     */
    public static List getInstalledApps() {
        return installedApps;
    }

    public static List getFilteredApps() {
        return filteredApps;
    }

    /**
     * Does nothing before the singleton exists, so listeners receive no events until getInstance
     * has run.
     */
    public static void notifyAdded(String packageName) {
        AppListManager manager = INSTANCE;

        if (manager != null) {
            manager.dispatchAdded(packageName);
        }
    }

    /**
     * Uids below 10000 (Process.FIRST_APPLICATION_UID) are system uids and are rejected; for
     * example, uid 1000 gives false whatever the package.
     */
    public static boolean isCandidateApp(String packageName, int uid) {
        if (uid < 10000) return false;
        if (isBuiltInPrefixed(packageName)) return false;
        return !BuildConfig.APPLICATION_ID.equals(packageName);
    }

    /**
     * A stored type of 0, or no entry, is resolved as TYPE_PROTECTED when the package is on the
     * exact whitelist, is the home package or is the foreground package, and as TYPE_UNSET (-1)
     * otherwise; any other stored type is returned unchanged.
     */
    private int resolveType(PackageRecord record) {
        String packageName = record.packageName;
        int type = getType(packageName);
        int result;

        if (type == TYPE_UNKNOWN) {
            if (isExactWhitelisted(packageName) || packageName.equals(getHomePackage()) || packageName.equals(getDefaultPackage())) {
                result = TYPE_PROTECTED;
            } else {
                result = TYPE_UNSET;
            }
        } else {
            result = type;
        }

        return result;
    }

    /**
     * Below API 26 this reports access without checking. On newer releases, MODE_DEFAULT falls
     * back to the decoded permission, and any other mode counts only when it is MODE_ALLOWED.
     */
    public static boolean hasUsageAccess(Context context) {
        int operation;
        int result;
        boolean allowed;

        if (Build.VERSION.SDK_INT < 26) {
            return true;
        } else {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(StringDecoder.decode(""));
            operation = appOpsManager.checkOpNoThrow(StringDecoder.decode(""), Process.myUid(), context.getPackageName());

            if (operation == AppOpsManager.MODE_DEFAULT) {
                result = context.checkCallingOrSelfPermission(StringDecoder.decode(""));
                allowed = result == PackageManager.PERMISSION_GRANTED;
            } else {
                allowed = operation == AppOpsManager.MODE_ALLOWED;
            }

            return allowed;
        }
    }

    /**
     * Synchronized on the class like getLauncherPackages, so the list is not cleared halfway
     * through a refill; the next getLauncherPackages call rebuilds it.
     */
    public static synchronized void clearLauncherCache() {
        launcherPackages.clear();
    }

    /**
     * BitmapDrawable hands back its own bitmap; PictureDrawable is replayed onto a bitmap of its
     * intrinsic size; any other drawable is drawn into a bitmap of at least 1x1, because
     * Bitmap.createBitmap rejects zero or negative sizes and a colour drawable reports -1.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Canvas canvas;

        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof PictureDrawable) {
            PictureDrawable pictureDrawable = (PictureDrawable) drawable;
            int width = pictureDrawable.getIntrinsicWidth();
            int height = pictureDrawable.getIntrinsicHeight();
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            canvas.drawPicture(pictureDrawable.getPicture());
            return bitmap;
        } else {
            int width = drawable.getIntrinsicWidth();
            if (width <= 0) width = 1;
            int height;
            height = drawable.getIntrinsicHeight();
            if (height <= 0) height = 1;
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas drawCanvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawCanvas.getWidth(), drawCanvas.getHeight());
            drawable.draw(drawCanvas);
            return bitmap;
        }
    }

    /**
     * Picks the largest unit the count reaches; for example, 1,572,864 is at least MEGABYTE
     * (1,048,576) and below GIGABYTE, so divide gives 1.5 with the megabyte unit. Counts below
     * 1024, including negative ones, are printed raw with the byte suffix.
     */
    public static String formatBytes(long count) {
        StringBuilder sb = new StringBuilder();
        double value;
        String unit;

        if (count < KILOBYTE) {
            return sb.append(count).append(StringDecoder.decode("")).toString();
        } else {
            if (count < MEGABYTE) {
                value = divide(count, KILOBYTE);
                unit = StringDecoder.decode("");
            } else if (count < GIGABYTE) {
                value = divide(count, MEGABYTE);
                unit = StringDecoder.decode("");
            } else {
                value = divide(count, GIGABYTE);
                unit = StringDecoder.decode("");
            }
            return sb.append(formatDecimal(value)).append(unit).toString();
        }
    }

    /**
     * Turns each stored event into a UsageItem and groups the items by package name, keeping each
     * group's items sorted by usage time, longest first. A new group takes its label and icon from
     * the item that created it. Events for packages PackageManager no longer knows are skipped;
     * any other exception ends the loop, and the groups built so far are returned.
     */
    public static List<AppGroup> buildAppGroups(Context context) {
        ApplicationInfo info;
        int uid;
        String packageName, className, extra;
        long usageTime;
        UsageItem usageItem;
        List<JSONObject> itemList;
        PackageManager packageManager;

        Drawable icon;
        CharSequence label;
        int count;
        boolean found;

        List<AppGroup> groups = new ArrayList<>();
        AppPrefs.getInstance().refresh();

        itemList = EventStore.getInstance(context).queryAll();

        try {
            for (JSONObject jsonObject : itemList) {
                if (DebugConfig.enabled) {
                    Log.d(TAG, StringDecoder.decode("") + jsonObject.toString());
                }

                usageItem = new UsageItem();
                // A missing uid key gives -1, and missing strings or time give optString and
                // optLong defaults.
                uid = jsonObject.optInt(StringDecoder.decode(""), -1);
                packageName = jsonObject.optString(StringDecoder.decode(""));
                className = jsonObject.optString(StringDecoder.decode(""));
                usageTime = jsonObject.optLong(StringDecoder.decode(""));
                extra = jsonObject.optString(StringDecoder.decode(""));
                usageItem.setUid(uid);
                usageItem.setPackageName(packageName);
                usageItem.setClassName(className);
                usageItem.setUsageTime(usageTime);
                usageItem.setExtra(extra);

                count = groups.size();
                packageManager = context.getPackageManager();
                try {
                    // GET_UNINSTALLED_PACKAGES also finds packages uninstalled with their data
                    // kept, so their events still form groups.
                    info = packageManager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                } catch (PackageManager.NameNotFoundException uninstalled) {
                    continue;
                }
                label = packageManager.getApplicationLabel(info);
                icon = packageManager.getApplicationIcon(info);

                // A linear scan over the groups for each event; the loop does not stop at a match,
                // and since each package gets one group it adds the item once.
                if (count > 0) {
                    found = false;
                    for (int i = 0; i < count; i++) {
                        AppGroup group = groups.get(i);

                        if (packageName.equals(group.getPackageName())) {
                            List cachedUsageItems = group.getUsageItems();
                            cachedUsageItems.add(usageItem);
                            // Re-sorting after each insert keeps the group's list ordered by usage
                            // time as items arrive.
                            Collections.sort(cachedUsageItems, USAGE_COMPARATOR);
                            group.setUsageItems(cachedUsageItems);

                            found = true;
                        }
                    }

                    if (!found) {
                        AppGroup group = new AppGroup();
                        group.setPackageName(packageName);

                        List cachedUsageItems = new ArrayList<UsageItem>();
                        cachedUsageItems.add(usageItem);

                        Collections.sort(cachedUsageItems, USAGE_COMPARATOR);
                        group.setIcon(icon);
                        group.setLabel(label.toString());
                        group.setUsageItems(cachedUsageItems);
                        groups.add(group);
                    }
                } else {

                    AppGroup group = new AppGroup();
                    group.setPackageName(packageName);

                    List cachedUsageItems = new ArrayList<UsageItem>();
                    cachedUsageItems.add(usageItem);
                    Collections.sort(cachedUsageItems, USAGE_COMPARATOR);
                    group.setIcon(icon);
                    group.setLabel(label.toString());
                    group.setUsageItems(cachedUsageItems);
                    groups.add(group);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return groups;
    }

    /**
     * Refreshes at most every 5 minutes: it resolves the decoded home intent with
     * MATCH_DEFAULT_ONLY and takes that activity's package. If nothing resolves and exactly one
     * launcher package exists, that package is used; otherwise the earlier cached value, possibly
     * null, stays.
     */
    public static String getHomePackage() {
        ResolveInfo result = null;
        Intent intent;
        PackageManager packageManager;
        ActivityInfo activityInfo;

        if (cachedHomePackageTime + LONG_CACHE_MS < SystemClock.elapsedRealtime()) {
            intent = new Intent(StringDecoder.decode(""));
            intent.addCategory(StringDecoder.decode(""));
            intent.addCategory(StringDecoder.decode(""));
            packageManager = BoostApplication.getInstance().getPackageManager();

            try {
                result = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            } catch (SecurityException ignored) {
            }

            if (result != null && result.activityInfo != null) {
                activityInfo = result.activityInfo;
                cachedHomePackage = activityInfo.packageName;
            } else {
                ArrayList<String> launchers = getLauncherPackages();

                if (launchers.size() == 1) {
                    cachedHomePackage = launchers.get(0);
                }
            }

            // The time stamp is set even when no package was found, so a failed lookup is not
            // retried until the window passes.
            cachedHomePackageTime = SystemClock.elapsedRealtime();
        }

        return cachedHomePackage;
    }

    /**
     * Asks SystemUtils for the foreground package at most every 30 seconds and returns the cached
     * value in between.
     */
    public static String getDefaultPackage() {
        if (cachedDefaultPackageTime + SHORT_CACHE_MS < SystemClock.elapsedRealtime()) {
            cachedDefaultPackage = SystemUtils.getForegroundPackage(BoostApplication.getInstance());
            cachedDefaultPackageTime = SystemClock.elapsedRealtime();
        }

        return cachedDefaultPackage;
    }

    /**
     * Fills the list once from every activity that matches the decoded action and category, sorted
     * by name; a package with several matching activities appears once per activity. It returns
     * the shared list itself.
     */
    public static synchronized ArrayList<String> getLauncherPackages() {
        if (launcherPackages.isEmpty()) {
            Intent intent = new Intent(StringDecoder.decode(""));
            intent.addCategory(StringDecoder.decode(""));

            PackageManager packageManager;
            packageManager = BoostApplication.getInstance().getPackageManager();
            List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, 0);

            String packageName;

            for (int i = 0; resolveInfoList != null && i < resolveInfoList.size(); i++) {
                ResolveInfo resolveInfo = resolveInfoList.get(i);
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                packageName = activityInfo.packageName;
                launcherPackages.add(packageName);
            }

            Collections.sort(launcherPackages);
        }

        return launcherPackages;
    }

    /**
     * Synchronized lazy creation; the context matters only on the first call, and the constructor
     * keeps only its application context.
     */
    public static synchronized AppListManager getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new AppListManager(context);
        }

        return INSTANCE;
    }

    /**
     * Falls back to the process name when the package cannot be found.
     */
    public static String getProcessLabel(Context context, AndroidAppProcess process) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = process.getPackageInfo(context, 0);
            return PackageLabelResolver.resolve(pm, packageInfo);
        } catch (PackageManager.NameNotFoundException ex) {
            return process.name;
        }
    }

    /**
     * Parses the stored events as buildAppGroups does but keeps a flat list, with each item
     * carrying its own icon and label, sorted by usage time with the longest first. Uninstalled
     * packages are skipped; another exception ends the loop, and items gathered so far are
     * returned unsorted.
     */
    public static List<UsageItem> loadUsageItems(Context context) {
        List itemList;

        itemList = new ArrayList<UsageItem>();
        AppPrefs.getInstance().refresh();

        List<JSONObject> jsonList = EventStore.getInstance(context).queryAll();
        try {
            for (JSONObject jsonObject : jsonList) {
                UsageItem usageItem = new UsageItem();
                int uid = jsonObject.optInt(StringDecoder.decode(""), -1);
                String packageName = jsonObject.optString(StringDecoder.decode(""));
                String className = jsonObject.optString(StringDecoder.decode(""));
                long usageTime = jsonObject.optLong(StringDecoder.decode(""));
                String extra = jsonObject.optString(StringDecoder.decode(""));


                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo applicationInfo;
                try {
                    applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                } catch (PackageManager.NameNotFoundException uninstalled) {
                    continue;
                }
                Drawable icon = packageManager.getApplicationIcon(applicationInfo);
                CharSequence usageName = packageManager.getApplicationLabel(applicationInfo);
                usageItem.setUid(uid);
                usageItem.setIcon(icon);
                usageItem.setLabel(usageName.toString());
                usageItem.setUsageTime(usageTime);
                usageItem.setClassName(className);
                usageItem.setPackageName(packageName);
                usageItem.setExtra(extra);
                itemList.add(usageItem);
            }

            Collections.sort(itemList, USAGE_COMPARATOR);
        } catch (Exception e) {
            e.printStackTrace();

            if (DebugConfig.enabled) {
                Log.d(TAG, StringDecoder.decode("") + e.getMessage());
            }
        }
        return itemList;
    }

    /**
     * Prefers the package in pkgList whose name equals the process name, otherwise the last listed
     * package, and falls back to the process name when the list is missing or empty. For example,
     * process a.b:remote with pkgList [a.b] gives a.b.
     */
    public static String getProcessPackage(ActivityManager.RunningAppProcessInfo info) {
        String processName = info.processName;
        String result = null;

        if (info.pkgList != null) {
            for (String name : info.pkgList) {
                result = name;

                if (name.equals(processName)) {
                    result = processName;
                    break;
                }
            }
        }

        if (result == null) {
            result = processName;
        }

        return result;
    }

    /**
     * Adds an app not already in the list when it is checked or the filter is TYPE_UNKNOWN, so
     * with other filters unchecked apps stay out of the result.
     */
    private static void addIfVisible(RunningApp app, List<RunningApp> list, int filterType) {
        if (!list.contains(app)) {
            if (app.checked || filterType == TYPE_UNKNOWN) {
                list.add(app);
            }
        }
    }

    /**
     * Below API 26 the mode is set to 0, which equals AppOpsManager.MODE_ALLOWED, so the result is
     * true; on newer releases MODE_DEFAULT counts as not allowed, unlike hasUsageAccess.
     */
    public boolean hasAppOpsAllowed(Context context) {
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(StringDecoder.decode(""));
        int operation;
        if (Build.VERSION.SDK_INT >= 26) {
            operation = appOpsManager.checkOpNoThrow(StringDecoder.decode(""), Process.myUid(), context.getPackageName());
        } else {
            operation = 0;
        }

        return operation == AppOpsManager.MODE_ALLOWED;
    }

    public boolean isTypeCacheEmpty() {
        synchronized (this.typeCache) {
            return typeCache.isEmpty();
        }
    }

    /**
     * Resolves types for candidate packages from PackageRepository that are not yet cached;
     * existing entries, including those loaded from the database, are kept. New values go to
     * memory alone and are not written to the table.
     */
    public void refreshTypes() {
        for (PackageRecord record : PackageRepository.getAllRecords()) {
            if (typeCache.containsKey(record.packageName)) continue;
            if (!isCandidateApp(record.packageName, record.uid)) continue;
            int type = resolveType(record);
            synchronized (typeCache) {
                typeCache.put(record.packageName, type);
            }


        }

    }

    /**
     * Calls a hidden PackageManager method through reflection with a StatsObserver, and the size
     * arrives later through the callback, not on return. A null package name does nothing; a
     * reflection failure is logged and rethrown, which ends the caller's load loop.
     */
    public void queryPackageSize(Context context, String packageName, SizeCallback callback) throws Exception {
        if (packageName != null) {
            PackageManager packageManager = context.getPackageManager();

            try {
                // hidden API, reached through reflection
                Method method = packageManager.getClass().getMethod(StringDecoder.decode(""), String.class, IPackageStatsObserver.class);
                method.invoke(packageManager, packageName, new StatsObserver(callback));
            } catch (Exception e) {
                Log.e(TAG, StringDecoder.decode(""));
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * A listener already registered is not added twice.
     */
    public void addListener(ChangeListener listener) {
        synchronized (this.listeners) {
            if (!this.listeners.contains(listener)) {
                this.listeners.add(listener);
            }

        }
    }

    public void removeListener(ChangeListener listener) {
        synchronized (this.listeners) {
            this.listeners.remove(listener);
        }
    }

    /**
     * Updates memory first, then replaces the package's row in the table. It returns 0 when the
     * package is new or its type changed, and the old value when unchanged; for example, old 1 and
     * new 1 gives 1, while old 1 and new -1 gives 0. A database failure also returns 0, with
     * memory already updated.
     */
    public int putType(String packageName, int type) {
        int result;
        Integer old;

        synchronized (this.typeCache) {
            old = this.typeCache.put(packageName, type);
        }


        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(StringDecoder.decode(""), packageName);
            contentValues.put(StringDecoder.decode(""), type);
            SQLiteDatabase database = this.dbHelper.getWritableDatabase();
            database.replace(StringDecoder.decode(""), null, contentValues);
            database.close();


            if (old == null || type != old.intValue()) {
                result = 0;
            } else {
                result = old;
            }
            return result;
        } catch (Exception ex) {


            return 0;
        }
    }

    /**
     * Deletes the package's row, then hands over to delete(String) on the singleton, which removes
     * the memory entry, runs the row delete again and notifies listeners of the removal.
     */
    public void delete(Context context, String packageName) {
        SQLiteDatabase database = this.dbHelper.getWritableDatabase();
        database.delete(StringDecoder.decode(""), StringDecoder.decode(""), new String[]{packageName});
        database.close();

        AppListManager manager = INSTANCE;
        if (manager != null) {
            manager.delete(packageName);
        }

    }

    /**
     * Packages with no entry read as TYPE_NORMAL (0).
     */
    public int getType(String packageName) {
        synchronized (this.typeCache) {
            Integer value;

            if (this.typeCache.containsKey(packageName)) {
                value = this.typeCache.get(packageName);
            } else {
                value = TYPE_NORMAL;
            }

            return value;
        }
    }

    /**
     * Clears the shared installedApps list and rebuilds it from installed applications, skipping
     * system apps unless includeSystem is set, and this app itself. Packages that vanish between
     * listing and getPackageInfo are skipped. Any other exception ends the loop without sorting
     * and returns what was added.
     */
    public List<AppEntry> loadInstalledApps(final Context context, boolean includeSystem) {
        installedApps.clear();

        try {
            final PackageManager pkgManager = context.getPackageManager();
            final List<ApplicationInfo> applications = pkgManager.getInstalledApplications(0);


            for (final ApplicationInfo app : applications) {
                if (app != null && (includeSystem || (app.flags & ApplicationInfo.FLAG_SYSTEM) == 0) && !app.packageName.equals(context.getPackageName())) {
                    final AppEntry entry = new AppEntry();
                    entry.appInfo = app;
                    entry.icon = app.loadIcon(pkgManager);
                    entry.packageName = app.packageName;
                    entry.label = app.loadLabel(pkgManager).toString();
                    try {
                        entry.installTime = pkgManager.getPackageInfo(app.packageName, 0).firstInstallTime;
                    } catch (PackageManager.NameNotFoundException removed) {
                        continue;
                    }


                    // On API 26 and later the size is read at once, when usage access is granted;
                    // without it storageSize keeps its default.
                    if (Build.VERSION.SDK_INT >= 26) {
                        if (hasUsageAccess(context)) {
                            try {
                                entry.storageSize = getStorageSize(context, app);
                            } catch (IOException sizeUnknown) {
                                // the size stays 0, as without usage access
                            }
                        }

                    } else {
                        // Below API 26 the size arrives asynchronously, so entries are listed and
                        // sorted before their sizes are known.
                        queryPackageSize(context, app.packageName, new SizeCallback() {
                            @Override
                            public void onSizeComputed(long size) {
                                // Writes into the captured entry and also searches the shared list
                                // by package name, so the size also reaches an entry that a later
                                // reload rebuilt for the same package.
                                entry.storageSize = size;

                                List<AppEntry> installedApps = AppListManager.getInstalledApps();
                                for (final AppEntry appEntry : installedApps) {
                                    if (appEntry.packageName.equals(entry.packageName)) {
                                        appEntry.storageSize = size;
                                        break;
                                    }
                                }
                            }
                        });
                    }
                    installedApps.add(entry);
                }
            }

            Collections.sort(installedApps, NAME_COMPARATOR);
        } catch (Exception error) {
        }

        return installedApps;
    }

    /**
     * Same steps as loadInstalledApps, with DefaultKeys.isAllowed as an extra filter, and
     * filteredApps as the shared list that is cleared and returned.
     */
    public List<AppEntry> loadFilteredApps(Context context, boolean includeSystem) {
        filteredApps.clear();

        try {
            final PackageManager pkgManager = context.getPackageManager();
            final List<ApplicationInfo> applications = pkgManager.getInstalledApplications(0);

            for (final ApplicationInfo app : applications) {
                if (app != null && (includeSystem || (app.flags & ApplicationInfo.FLAG_SYSTEM) == 0) && !app.packageName.equals(context.getPackageName()) && DefaultKeys.isAllowed(app.packageName)) {
                    final AppEntry entry = new AppEntry();
                    entry.appInfo = app;
                    entry.icon = app.loadIcon(pkgManager);
                    entry.packageName = app.packageName;
                    entry.label = app.loadLabel(pkgManager).toString();
                    try {
                        entry.installTime = pkgManager.getPackageInfo(app.packageName, 0).firstInstallTime;
                    } catch (PackageManager.NameNotFoundException removed) {
                        continue;
                    }

                    if (Build.VERSION.SDK_INT >= 26) {
                        if (hasUsageAccess(context)) {
                            try {
                                entry.storageSize = getStorageSize(context, app);
                            } catch (IOException sizeUnknown) {
                                // the size stays 0, as without usage access
                            }
                        }
                    } else {
                        // The callback updates the captured entry and any filteredApps entry with
                        // the same package name.
                        queryPackageSize(context, entry.packageName, new SizeCallback() {
                            @Override
                            public void onSizeComputed(long size) {
                                entry.storageSize = size;
                                List<AppEntry> appEntries = getFilteredApps();

                                for (AppEntry appEntry : appEntries) {
                                    if (appEntry.packageName.equals(entry.packageName)) {
                                        appEntry.storageSize = size;
                                        break;
                                    }
                                }
                            }
                        });
                    }

                    filteredApps.add(entry);
                }
            }

            Collections.sort(filteredApps, NAME_COMPARATOR);
        } catch (final Exception error) {
        }

        return filteredApps;
    }

    /**
     * Like loadInstalledApps but also drops apps with FLAG_STOPPED set; it fills the same shared
     * installedApps list, so this and loadInstalledApps replace each other's results.
     */
    public List<AppEntry> loadVisibleApps(Context context, boolean includeSystem) {
        installedApps.clear();

        try {
            final PackageManager pkgManager = context.getPackageManager();
            final List<ApplicationInfo> applications = pkgManager.getInstalledApplications(0);

            for (final ApplicationInfo app : applications) {
                if (app != null && (includeSystem || (app.flags & ApplicationInfo.FLAG_SYSTEM) == 0) && ((app.flags & ApplicationInfo.FLAG_STOPPED) == 0) && !app.packageName.equals(context.getPackageName())) {
                    final AppEntry entry = new AppEntry();
                    entry.appInfo = app;
                    entry.icon = app.loadIcon(pkgManager);
                    entry.packageName = app.packageName;
                    entry.label = app.loadLabel(pkgManager).toString();
                    try {
                        entry.installTime = pkgManager.getPackageInfo(app.packageName, 0).firstInstallTime;
                    } catch (PackageManager.NameNotFoundException removed) {
                        continue;
                    }

                    if (Build.VERSION.SDK_INT >= 26) {
                        if (hasUsageAccess(context)) {
                            try {
                                entry.storageSize = getStorageSize(context, app);
                            } catch (IOException sizeUnknown) {
                                // the size stays 0, as without usage access
                            }
                        }
                    } else {
                        queryPackageSize(context, app.packageName, size -> {
                            entry.storageSize = size;

                            for (AppEntry appEntry : installedApps) {
                                if (appEntry.packageName.equals(entry.packageName)) {
                                    appEntry.storageSize = size;
                                    break;
                                }
                            }
                        });
                    }
                    installedApps.add(entry);
                }
            }

            Collections.sort(installedApps, NAME_COMPARATOR);
        } catch (Exception error) {
        }

        return installedApps;
    }

    /**
     * Builds a new list of non-system packages other than this app, with label and icon alone;
     * apps whose icon loads as null are skipped. A failure is logged and the entries gathered so
     * far are returned.
     */
    public List<AppEntry> loadInstalledPackages(Context context) {
        List<AppEntry> apps = new ArrayList<>();

        try {
            final PackageManager pkgManager = context.getPackageManager();
            List<PackageInfo> packages = pkgManager.getInstalledPackages(0);

            for (int i = 0; i < packages.size(); i++) {
                PackageInfo pkg = packages.get(i);
                if ((pkg.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || pkg.packageName.equals(context.getPackageName())) {
                    continue;
                }

                final AppEntry entry = new AppEntry();
                entry.label = pkg.applicationInfo.loadLabel(pkgManager).toString();

                Drawable icon = pkg.applicationInfo.loadIcon(pkgManager);
                if (icon == null) continue;

                entry.packageName = pkg.packageName;
                entry.icon = pkg.applicationInfo.loadIcon(pkgManager);
                apps.add(entry);
            }
        } catch (Exception error) {
            Log.e(TAG, StringDecoder.decode(""));
        }

        return apps;
    }

    /**
     * Returns the shared cache when it holds entries. Otherwise loadRecentApps fills the cache,
     * its copy is stored in cachedApps again, and the copy is returned, so callers get a separate
     * list in this branch.
     */
    public List<AppEntry> getCachedApps(Context context) {
        if (cachedApps != null && cachedApps.size() > 0) {
            return cachedApps;
        } else {
            List<AppEntry> apps = new ArrayList<>(loadRecentApps(context));
            cachedApps.clear();
            cachedApps.addAll(apps);
            return apps;
        }
    }

    public HashMap<String, Integer> getTypeCache() {
        return typeCache;
    }

    /**
     * Checked apps are stored as -1 (TYPE_UNSET) and unchecked apps as 1 (TYPE_PROTECTED).
     */
    public void update(RunningApp app) {
        int type = app.checked ? -1 : 1;

        this.putType(app.packageName, type);
    }

    /**
     * Builds the list of recently active apps with a memory figure for each, by one of three paths
     * chosen by API level. From API 26 it uses usage stats from the last ten seconds and storage
     * sizes scaled to total memory; on API 24 and 25 it sums PSS over running services; below that
     * it reads process directories. The result is sorted by memorySize, largest first, and copied
     * into cachedApps.
     */
    public List<AppEntry> loadRecentApps(Context context) {
        int sdkInt = Build.VERSION.SDK_INT;
        final Context appContext = context.getApplicationContext();
        PackageManager packageManager = appContext.getPackageManager();
        List<AppEntry> apps = new ArrayList<>();

        long sum = 0;
        AppEntry entry = null;
        ApplicationInfo info = null;


        if (sdkInt >= 26) {
            long time = System.currentTimeMillis();
            // Usage stats for the last ten seconds
            UsageStatsManager statsManager = (UsageStatsManager) appContext.getSystemService(StringDecoder.decode(""));
            // INTERVAL_BEST lets the system pick the bucket size for the ten-second window; an app
            // with no use in that window is not listed.
            List<UsageStats> statsList = statsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, time - DateUtils.SECOND_IN_MILLIS * 10, time);
            Map<String, UsageStats> statsMap = new HashMap<>();

            for (UsageStats stats : statsList) {
                entry = new AppEntry();
                entry.packageName = stats.getPackageName();

                // Packages containing either decoded substring, starting with the decoded prefix,
                // or containing this app's package name are left out.
                if (!entry.packageName.contains(StringDecoder.decode("")) && !entry.packageName.contains(StringDecoder.decode("")) && !entry.packageName.startsWith(StringDecoder.decode("")) && !entry.packageName.contains(appContext.getPackageName())) {
                    try {
                        info = packageManager.getApplicationInfo(entry.packageName, 0);
                        entry.appInfo = info;
                        entry.icon = info.loadIcon(packageManager);

                        ActivityManager activityManager = (ActivityManager) appContext.getSystemService(StringDecoder.decode(""));
                        entry.label = info.loadLabel(packageManager) == null ? "" : info.loadLabel(packageManager).toString();

                        if (sdkInt >= 26) {
                            if (hasUsageAccess(appContext)) {
                                long size = getStorageSize(appContext, info);

                                // Sizes above 1024 bytes are turned into whole kilobytes and
                                // smaller ones kept as bytes; for example, 2,048,000 bytes gives
                                // 2000.
                                if (Math.abs(size) > BYTE * KILOBYTE) {
                                    entry.memorySize = Math.abs((int) (Math.abs(size) / 1024));
                                } else {
                                    entry.memorySize = Math.abs((int) Math.abs(size));
                                }

                                // The running sum is the divisor for the scaling step below.
                                sum = sum + entry.memorySize;
                            }
                        }

                        if (DebugConfig.enabled) {
                            Log.d(TAG, StringDecoder.decode("") + entry.toString());
                        }

                        // An exception from lookup or size reading is printed and the package
                        // skipped, so the sum covers the apps that were added.
                        apps.add(entry);

                    } catch (Exception error) {
                        error.printStackTrace();

                        if (DebugConfig.enabled) {

                            Log.d(TAG, StringDecoder.decode("") + error.getMessage());
                        }
                    }
                }
            }
        } else if (sdkInt >= 24) {

            ActivityManager activityManager = (ActivityManager) appContext.getSystemService(StringDecoder.decode(""));
            List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(100);
            Map sizeMap = new HashMap();


            for (ActivityManager.RunningServiceInfo service : services) {
                entry = new AppEntry();
                entry.packageName = service.service.getPackageName();

                entry.pid = service.pid;
                entry.uid = service.uid;

                try {
                    info = packageManager.getApplicationInfo(entry.packageName, 0);
                    entry.icon = info.loadIcon(packageManager);
                    entry.label = info.loadLabel(packageManager) == null ? "" : info.loadLabel(packageManager).toString();
                    entry.appInfo = info;

                } catch (PackageManager.NameNotFoundException error) {
                    error.printStackTrace();
                }

                // Uids 1000 to 9999 are skipped here, and the next test also drops anything below
                // FIRST_APPLICATION_UID.
                if (entry.uid >= 1000 && entry.uid <= 9999) continue;

                if (entry.packageName == null || entry.uid < Process.FIRST_APPLICATION_UID || entry.packageName.contains(StringDecoder.decode("")) || entry.packageName.contains(StringDecoder.decode("")) || entry.packageName.startsWith(StringDecoder.decode("")) || entry.packageName.equals(appContext.getPackageName()))
                    continue;

                // PSS in kilobytes for the service's pid.
                int size = SystemUtils.getPssKb(appContext, entry.pid);

                // The first service of a package adds its entry; later ones add their PSS to the
                // running total in sizeMap, so one entry carries the package's sum.
                if (sizeMap.containsKey(entry.packageName)) {
                    size += (Integer) sizeMap.get(entry.packageName);
                } else {

                    apps.add(entry);
                }

                // no size reported: use a random value of 5 to 15 MB
                if (size == 0) {
                    // Math.random() * 10 + 5 lies in [5, 15), so after multiplying by 1024 the
                    // size falls between 5120 and 15359 KB once cast to int.
                    size = (int) ((Math.random() * 10 + 5) * 1024);

                }
                sizeMap.put(entry.packageName, size);
            }

            // Copies each package's summed size onto its single entry.
            for (AppEntry app : apps) {
                app.memorySize = (Integer) sizeMap.get(app.packageName);
            }
        } else {
            // Older releases: list processes by their pid directories
            File procDir = new File(StringDecoder.decode(""));
            File[] files = procDir.listFiles();
            Map<String, Integer> sizeMap = new HashMap();

            for (File file : files) {
                if (file.isDirectory()) {
                    int pid;

                    try {
                        // Directories whose names are not numbers are not processes and are
                        // skipped.
                        pid = Integer.parseInt(file.getName());
                    } catch (NumberFormatException e) {
                        continue;
                    }

                    try {
                        if (DebugConfig.enabled) {

                            Log.d(TAG, StringDecoder.decode("") + pid);
                        }

                        AndroidAppProcess process = new AndroidAppProcess(pid);
                        // A process is kept when its uid is 10000 or more, its package has a
                        // launch intent, its names pass the decoded filters, and it is not this
                        // app.
                        if (process.uid >= 1000 && process.uid <= 9999) continue;
                        if (process.name.contains(StringDecoder.decode(""))) continue;
                        if (packageManager.getLaunchIntentForPackage(process.getPackageName()) == null)
                            continue;

                        if (process.uid < 10000) continue;
                        if (process.getPackageName().contains(StringDecoder.decode(""))) continue;
                        if (process.getPackageName().contains(StringDecoder.decode(""))) continue;
                        if (process.getPackageName().startsWith(StringDecoder.decode("")))
                            continue;

                        if (process.getPackageName().equals(appContext.getPackageName()))
                            continue;

                        entry = new AppEntry();
                        entry.pid = pid;
                        entry.packageName = process.getPackageName();
                        entry.uid = process.uid;

                        try {
                            final ApplicationInfo appInfo = packageManager.getApplicationInfo(entry.packageName, 0);
                            entry.icon = appInfo.loadIcon(packageManager);
                            entry.label = appInfo.loadLabel(packageManager) == null ? "" : appInfo.loadLabel(packageManager).toString();
                            entry.appInfo = appInfo;

                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }

                        int size = SystemUtils.getPssKb(appContext, process.pid);

                        // As in the service path, the first process adds the entry and later ones
                        // add their PSS to the package total.
                        if (sizeMap.containsKey(entry.packageName)) {
                            size += sizeMap.get(entry.packageName);
                        } else {
                            apps.add(entry);
                        }

                        // no size reported: use a random value of 5 to 15 MB
                        if (size == 0) {
                            // Same 5120 to 15359 KB substitute as the service path when the total
                            // is 0.
                            size = (int) ((Math.random() * 10 + 5) * 1024);

                        }
                        sizeMap.put(entry.packageName, size);

                    } catch (AndroidAppProcess.InvalidProcessException invalidProcessException) {
                    } catch (IOException error) {
                        // An unreadable process is logged with its pid and skipped;
                        // InvalidProcessException is dropped silently.
                        Log.e(TAG, String.format(StringDecoder.decode(""), pid));
                    }
                }
            }

            for (AppEntry app : apps) {
                app.memorySize = sizeMap.get(app.packageName);
            }
        }

        // Scales each share of sum to the first value from getMemoryInfo; for example, sizes 300
        // and 100 with sum 400 and a total of 4,000,000 give 3,000,000 and 1,000,000. With sum 0,
        // as when usage access is missing, 0/0 is NaN in float and the int cast yields 0.
        if (sdkInt >= 26) {
            // Scale each app's share to the total memory
            for (int i = 0; i < apps.size(); i++) {
                entry = apps.get(i);

                int[] meminfo = SystemUtils.getMemoryInfo();
                entry.memorySize = (int) ((float) entry.memorySize / (float) sum * meminfo[0]);
            }
        }

        // Sort list
        Collections.sort(apps, SIZE_COMPARATOR);

        // The sorted list is copied into the shared cache, and the cache itself is returned.
        cachedApps.clear();
        cachedApps.addAll(apps);

        return cachedApps;
    }

    /**
     * Removes the package's type from memory and from the table under the typeCache lock, then
     * notifies every listener. A database failure is printed, and listeners are still told of the
     * removal.
     */
    public void delete(String packageName) {
        synchronized (this.typeCache) {
            this.typeCache.remove(packageName);


            try {
                SQLiteDatabase database = this.dbHelper.getWritableDatabase();
                database.delete(StringDecoder.decode(""), StringDecoder.decode(""), new String[]{packageName});
                database.close();

            } catch (Exception error) {
                error.printStackTrace();
            }
        }

        synchronized (this.listeners) {

            for (ChangeListener listener : listeners) {
                listener.onPackageRemoved(packageName);
            }
        }
    }

    /**
     * Floating-point division, so 1536 and 1024 give 1.5, not the truncated 1 of long division.
     */
    public static double divide(long dividend, long divisor) {
        return dividend / (double) divisor;
    }

    /**
     * Receives the byte total computed by StatsObserver.
     */
    public interface SizeCallback {
        void onSizeComputed(long size);
    }

    /**
     * Receives package type removals from delete and additions from notifyAdded; calls arrive
     * while the listeners lock is held.
     */
    public interface ChangeListener {
        void onPackageRemoved(String packageName);

        void onPackageAdded(String packageName);
    }

    /**
     * AsyncTask with a public publishItems that forwards to the protected publishProgress, so
     * collectRunningApps can publish from outside the task; setTotal is called before any item.
     */
    public static abstract class ProgressTask<T, V, S> extends AsyncTask<T, V, S> {
        public abstract void setTotal(int count);

        public void publishItems(V... values) {
            super.publishProgress(values);
        }
    }

    /**
     * Inner class, so it can be created only through an AppListManager instance, as
     * queryPackageSize does.
     */
    public class StatsObserver extends IPackageStatsObserver.Stub {
        public SizeCallback callback;

        public StatsObserver(SizeCallback callback) {
            this.callback = callback;
        }

        /**
         * Adds cache, data and code sizes and passes the total to the callback; a null callback is
         * ignored.
         */
        @Override
        public void onGetStatsCompleted(PackageStats stats, boolean succeeded) throws RemoteException {
            if (this.callback != null) {
                this.callback.onSizeComputed(stats.cacheSize + stats.dataSize + stats.codeSize);
            }
        }
    }
}
