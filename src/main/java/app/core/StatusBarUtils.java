/*
 * Reads the platform status bar height and tints the status bar of an activity.
 */
package app.core;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;

public class StatusBarUtils {

    public static int getStatusBarHeight(Activity activity) {
        Resources res = activity.getResources();
        // getIdentifier returns 0 when the named dimen is missing, and the height then falls back
        // to 0.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static void set(Activity activity, int color) {
        // Window.setStatusBarColor exists from API 21; on older versions the call is skipped and
        // the bar keeps its colour.
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
