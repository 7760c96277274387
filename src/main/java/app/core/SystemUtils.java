/*
 * Reads memory figures from ActivityManager, finds the app in the foreground and kills apps by
 * package name. Device memory comes back in MB, while process memory is summed PSS in KB; getPssKb
 * and getProcessMemory both end in getProcessesMemory. The foreground app is looked up first in
 * the last minute of usage stats, then in the running process list, and null is returned when
 * neither gives an answer.
 */
package app.core;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;

import com.app.booster.app.BoostApplication;

import java.util.List;

/** Memory figures, the foreground app and the killing of background apps. */
public class SystemUtils {

    /** @return {available, total} memory in MB */
    public static int[] getMemoryInfo() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        activityManager(BoostApplication.getInstance()).getMemoryInfo(info);
        // Shifting right by 20 divides bytes by 1,048,576, which gives whole MB rounded down; for
        // example, 3,221,225,472 bytes becomes 3072.
        return new int[]{(int) (info.availMem >> 20), (int) (info.totalMem >> 20)};
    }

    /** @return the summed PSS of the processes, in KB */
    public static int getProcessesMemory(ActivityManager activityManager, int[] pids) {
        int total = 0;
        // getProcessMemoryInfo gives one Debug.MemoryInfo per pid, and summing getTotalPss gives
        // their combined PSS. An empty pid array adds nothing and returns 0.
        for (Debug.MemoryInfo info : activityManager.getProcessMemoryInfo(pids)) {
            total += info.getTotalPss();
        }
        return total;
    }

    public static int getProcessMemory(ActivityManager activityManager, Integer pid) {
        // The Integer is unboxed into a one-element array, so a null pid throws here.
        return getProcessesMemory(activityManager, new int[]{pid});
    }

    public static int getPssKb(Context context, int pid) {
        return getProcessMemory(activityManager(context), pid);
    }

    /** The app last used (usage stats, needs usage access), else the foreground process's package. */
    public static String getForegroundPackage(Context context) {
        // Usage stats are queried only on API 22 and above; older versions go straight to the
        // process list.
        if (Build.VERSION.SDK_INT >= 22) {
            UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            long now = System.currentTimeMillis();
            // The window covers the last 60,000 ms, one minute, so an app not used within that
            // minute is not found this way.
            List<UsageStats> stats = manager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, now - 60_000, now);
            UsageStats last = null;
            // Keeps the entry with the latest getLastTimeUsed. The null check on stats sends a
            // null result on to the process list.
            for (int i = 0; stats != null && i < stats.size(); i++) {
                if (last == null || stats.get(i).getLastTimeUsed() > last.getLastTimeUsed()) {
                    last = stats.get(i);
                }
            }
            if (last != null) {
                return last.getPackageName();
            }
        }
        // Fallback: the package of the first process with foreground importance. Null is returned
        // when no process has that importance.
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager(context).getRunningAppProcesses();
        for (int i = 0; processes != null && i < processes.size(); i++) {
            if (processes.get(i).importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return AppListManager.getProcessPackage(processes.get(i));
            }
        }
        return null;
    }

    /**
     * Hands each package to ProcessUtils in list order; an empty list kills nothing.
     */
    public static void killApps(Context context, List<String> packageNames) {
        for (String packageName : packageNames) {
            ProcessUtils.killProcess(context, packageName);
        }
    }

    private static ActivityManager activityManager(Context context) {
        return (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }
}
