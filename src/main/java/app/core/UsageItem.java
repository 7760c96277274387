/*
 * A plain holder for one captured notification row. AppListManager.loadUsageItems fills the uid,
 * package, class, time, extra, icon and label through the setters. The getters hand back the uid,
 * package, class, time and extra, and no other logic is involved.
 */
package app.core;

import android.graphics.drawable.Drawable;

/** One captured notification (an EventStore row) as AppListManager.loadUsageItems lists it. */
public class UsageItem {
    private int uid;
    private String packageName;
    private String className;
    private long usageTime;
    private String extra;
    private Drawable icon;
    private String label;

    public long getUsageTime() {
        return usageTime;
    }

    public void setUsageTime(long usageTime) {
        this.usageTime = usageTime;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getUid() {
        return uid;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getClassName() {
        return className;
    }

    public String getExtra() {
        return extra;
    }
}
