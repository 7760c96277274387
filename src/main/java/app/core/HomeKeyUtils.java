/*
 * Decides whether a broadcast intent means the user pressed Home, opened recent apps, or either,
 * by matching the intent's action against its "state", "channel" and "reason" string extras. The
 * three static checks share the same constants and return false for a null intent. isHomeKey and
 * isHomeOrRecents run the same three tests in the same order. The only difference is that
 * isHomeOrRecents also accepts the recent-apps reason on the close-system-dialogs action.
 */
package app.core;

import android.content.Intent;

public class HomeKeyUtils {
    private static final String TAG = "HomeWatcherUtils";
    private static final String REASON_RECENTAPPS = "recentapps";
    private static final String STATE_TO_HOME = "toHome";
    private static final String EXTRA_STATE = "state";
    private static final String REASON_HOMEKEY = "homekey";
    private static final String EXTRA_CHANNEL = "channel";
    private static final String CHANNEL_GESTURE = "gesture";
    private static final String MIUI_FULLSCREEN_ACTION = "com.miui.fullscreen_state_change";
    private static final String REASON_KEY = "reason";

    public static boolean isHomeKey(Intent intent){
        if (intent != null) {
            String action = intent.getAction();
            String flag = intent.getStringExtra(EXTRA_STATE);
            String gesture = intent.getStringExtra(EXTRA_CHANNEL); //全面屏
            // Full-screen gesture broadcast: the action must match exactly, but the state and
            // channel extras match case-insensitively. A missing extra is null, and
            // equalsIgnoreCase(null) is false, so it falls through to the next test.
            if (MIUI_FULLSCREEN_ACTION.equals(action) && STATE_TO_HOME.equalsIgnoreCase(flag) && CHANNEL_GESTURE.equalsIgnoreCase(gesture)){
                //全面屏点击HOME
                return  true;
            }
            String reason = intent.getStringExtra(REASON_KEY);
            // Only this branch logs, so a match on the gesture tests above or below leaves no
            // verbose trace.
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action) && REASON_HOMEKEY.equals(reason)) {
                SdkLogger.logVerbose(TAG, "action: " + action + ", reason: " + reason);
                return true;
            }
            // This reason is accepted whatever the action is, so any intent carrying reason
            // "fs_gesture" counts as Home.
            if ("fs_gesture".equals(reason)) {
                //全面屏
                return  true;
            }
        }
        return false;
    }


    public static boolean isHomeOrRecents(Intent intent){
        if (intent != null) {
            String action = intent.getAction();
            String flag = intent.getStringExtra(EXTRA_STATE);
            String gesture = intent.getStringExtra(EXTRA_CHANNEL);
            if (MIUI_FULLSCREEN_ACTION.equals(action) && STATE_TO_HOME.equalsIgnoreCase(flag) && CHANNEL_GESTURE.equalsIgnoreCase(gesture)){
                //全面屏点击HOME
                return  true;
            }
            String reason = intent.getStringExtra(REASON_KEY);
            // For example, action ACTION_CLOSE_SYSTEM_DIALOGS with reason "recentapps" returns
            // true here but false in isHomeKey.
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action) && (REASON_HOMEKEY.equals(reason) || REASON_RECENTAPPS.equals(reason))) {
                SdkLogger.logVerbose(TAG, "action: " + action + ", reason: " + reason);
                return true;
            }
            if ("fs_gesture".equals(reason)) {
                //全面屏
                return  true;
            }
        }
        return false;
    }

    public static boolean isRecentAppsKey(Intent intent){
        if (intent != null) {
            String action = intent.getAction();
            String reason = intent.getStringExtra(REASON_KEY);
            // Unlike the two checks above, neither the full-screen state broadcast nor the
            // "fs_gesture" reason is considered here.
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action) && REASON_RECENTAPPS.equals(reason)) {
                return true;
            }
        }
        return false;
    }
}
