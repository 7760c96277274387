package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/** Whether the Wi-Fi scene broadcast is still to be sent once by a network test screen. */
public class AppStateHelper {
    private static final String KEY_SCENE = "scene_broadcast_pending";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("app_state", Context.MODE_PRIVATE);
    }

    public static boolean isSceneBroadcastPending(Context context) {
        return prefs(context).getBoolean(KEY_SCENE, false);
    }

    public static void setSceneBroadcastPending(Context context, boolean pending) {
        prefs(context).edit().putBoolean(KEY_SCENE, pending).apply();
    }

    public static boolean getSceneFlag(Context context) {
        return isSceneBroadcastPending(context);
    }

    public static void setSceneFlag(Context context, boolean pending) {
        setSceneBroadcastPending(context, pending);
    }

    /** A finished junk scan: its total is the size the clean tab shows until the next scan. */
    public static void onScanResult(long totalSize) {
        AppPrefs.getInstance().setCachedTrashSize(totalSize);
    }
}
