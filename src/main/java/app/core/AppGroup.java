/*
 * Plain holder for one app's group of captured notifications: the package name, the label and icon
 * to show, and the UsageItem list. Everything is set by whoever builds the group, and the list is
 * stored as given, so its order is the caller's.
 */
package app.core;

import android.graphics.drawable.Drawable;

import java.util.List;

/** The captured notifications of one app, newest first (AppListManager.buildAppGroups). */
public class AppGroup {
    private String packageName;
    private Drawable icon;
    private String label;
    private List<UsageItem> usageItems;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public List<UsageItem> getUsageItems() {
        return usageItems;
    }

    public void setUsageItems(List<UsageItem> usageItems) {
        this.usageItems = usageItems;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }
}
