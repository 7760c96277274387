/*
 * Package and device helpers: reading the package name of an APK file, starting the system
 * installer for one, checking whether a package is installed, formatting today's date, adding
 * longs and marking a window secure. The methods share no state; each works from the context or
 * activity it is given.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PackageUtils {

    private static final String TAG = "laingzwf.v63";
    public static final long TEN_MINUTES_MS = 10 * 60 * 1000L;
    public static final long FIVE_MINUTES_MS = 5 * 60 * 1000L;
    /**
     * In milliseconds: ten minutes is 600000, five minutes 300000 and one day 86400000.
     */
    public static final long ONE_DAY_MS = 24 * 60 * 60 * 1000L;

    /**
     * 根据给定绝对路径, 获取 apk 包名
     * */
    public static String getPackageNameFromApk(Context context, String packagePath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = pm.getPackageArchiveInfo(packagePath, 0);
        } catch (Exception e) {
            // ignored
        }

        if (info == null) {
            // Any parse failure is swallowed, so an unreadable or absent archive gives null rather
            // than an exception.
            return null;
        }

        final ApplicationInfo appInfo = info.applicationInfo;
        if (Build.VERSION.SDK_INT >= 8) {
            appInfo.sourceDir = packagePath;
            appInfo.publicSourceDir = packagePath;
        }
        return info.packageName;
    }


    /**
     * 获取今日时间
     * */
    public static String todayDate() {
        final long now = System.currentTimeMillis();
        // Formats in the device's default time zone and locale as zero-padded year-month-day.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(now));
    }


    /**
     * Add two long values together
     */
    public static long addLongs(long first, long second) {
        // Long addition wraps silently on overflow: Long.MAX_VALUE plus 1 gives Long.MIN_VALUE.
        return (first + second);
    }


    // 安装 apk
    public static void installApk(Context context, String apkPath) {
        if (TextUtils.isEmpty(apkPath)) {
            return;
        }

        final Intent intent = new Intent(Intent.ACTION_VIEW);

        File file = new File(apkPath);
        if (!file.exists()) {
            return;
        }

        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".install.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        // Needed when the context is not an activity, since starting an activity from any other
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");

        context.startActivity(intent);
    }


    public static boolean isAppInstalled(Context context, String pkgName) {
        PackageManager pm = context.getPackageManager();
        boolean isInstalled = false;
        try {
            PackageInfo pi = pm.getPackageInfo(pkgName, 0);
            if (pi != null) {
                isInstalled = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }
        return isInstalled;
    }


    public static void setSecureWindow(Activity activity) {
        // FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }
}
