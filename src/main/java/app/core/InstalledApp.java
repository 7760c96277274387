package app.core;

/** An installed app in the memory clean's package list. */
public class InstalledApp {
    public String packageName;
    public int uid;
    public boolean whitelisted;

    public void setFrom(PackageRecord record) {
        packageName = record.packageName;
        uid = record.uid;
    }
}
