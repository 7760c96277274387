package app.core;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

/** An app as the app lists show it: installed apps (AppListManager.load*) and recently running ones. */
public class AppEntry {
    public ApplicationInfo appInfo;
    public Drawable icon;
    public String packageName;
    public String label;
    public long installTime;
    /** Bytes of code, data and cache. */
    public long storageSize;
    /** Memory in use, in KB. */
    public int memorySize;
    public int pid;
    public int uid;
    /** App lock list (LockAppSearchActivity): locked, a system app, on the suggested list. */
    public boolean locked;
    public boolean systemApp;
    public boolean suggested;
}
