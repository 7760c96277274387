package app.core;

import android.content.Context;

/** The packages the user keeps out of boosting: the boost white list kept in AppPrefs. */
public class IgnoreList {
    private static IgnoreList instance;

    public static synchronized IgnoreList getInstance(Context context) {
        if (instance == null) {
            instance = new IgnoreList();
        }
        return instance;
    }

    public boolean isIgnored(String packageName) {
        return AppPrefs.getInstance().getIgnoredPackages().contains(packageName);
    }
}
