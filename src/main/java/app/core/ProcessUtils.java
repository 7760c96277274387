/*
 * Process helpers. getProcessName gets the current process name from Application on API 28 and
 * later, or from /proc/<pid>/cmdline before that, and cuts it at the first ignorable character.
 * killProcess asks ActivityManager to kill a package's background processes.
 */
package app.core;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

public class ProcessUtils {
    // Cuts the name at the first ignorable character, such as NUL padding.
    private static String cleanProcessName(String s) {
        // A null or empty name gives null.
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        for (int i = 0; i < s.length(); i++) {
            if (Character.isIdentifierIgnorable(s.charAt(i))) {
                return s.substring(0, i);
            }
        }
        return s;
    }

    public static String getProcessName(Context context) {
        // cmdline separates arguments with NUL, so the cut keeps only the first argument, the
        // process name.
        return cleanProcessName(Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : readCmdline(getPid()));
    }

    public static String getCurrentProcessName() {
        return null;
    }

    public static int getPid() {
        return android.os.Process.myPid();
    }

    /**
     * Returns true for any pid.
     */
    public static boolean isRunning(int i) {
        return true;
    }

    public static String readCmdline(int i) {
        return FileUtils.readTextFile("/proc/" + i + "/cmdline");
    }

    public static boolean killProcess(Context context, String str) {
        // Missing input returns false without calling the system service.
        if (context == null || TextUtils.isEmpty(str)) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        activityManager.killBackgroundProcesses(str);
        // true only means the request was sent, not that any process ended.
        return true;
    }
}
