package app.core;

import android.app.ActivityManager;
import android.content.pm.ApplicationInfo;

import java.util.ArrayList;

/** A running app (its processes and services) as the boost lists show it; checked = to be killed. */
public class RunningApp {
    public String packageName;
    public String label;
    public ApplicationInfo packageInfo;
    public int uid;
    /** Memory in use (units as the filler sets them) and its display text. */
    public int memorySize;
    public String sizeText;
    public boolean checked = true;
    /** Cannot be ticked (this app itself). */
    public boolean locked;
    /** Foreground service or perceptible process: kept by AppListManager.isProtectedApp. */
    public boolean important;
    public boolean ownApp;
    public boolean protectedApp;
    /** Its memory counts at a discount (ProcessCleaner). */
    public boolean discounted;
    public final ArrayList<Integer> pids = new ArrayList<>();

    public void addPid(int pid) {
        if (!pids.contains(pid)) {
            pids.add(pid);
        }
    }

    /** Unticks the apps the user protected (AppListManager.TYPE_PROTECTED, written by AppListManager.update). */
    public void applyType(AppListManager manager) {
        checked = manager.getType(packageName) != AppListManager.TYPE_PROTECTED;
    }

    public boolean isSelectable() {
        return !locked;
    }

    public void initFromProcess(ApplicationInfo info, ActivityManager.RunningAppProcessInfo process) {
        set(info == null ? null : info.packageName, info, process.uid, isImportant(process));
    }

    public void initFromService(ApplicationInfo info, ActivityManager.RunningServiceInfo service) {
        set(info == null ? null : info.packageName, info, service.uid, service.foreground);
    }

    public void setFromProcess(String packageName, ActivityManager.RunningAppProcessInfo process) {
        set(packageName, PackageRepository.getAppInfo(packageName), process.uid, isImportant(process));
    }

    public void setFromService(String packageName, ActivityManager.RunningServiceInfo service) {
        set(packageName, PackageRepository.getAppInfo(packageName), service.uid, service.foreground);
    }

    public void setFromRecord(PackageRecord record, ActivityManager.RunningAppProcessInfo process) {
        set(record == null ? AppListManager.getProcessPackage(process) : record.packageName, record == null ? null : record.appInfo,
                process.uid, isImportant(process));
    }

    public void setFromServiceRecord(PackageRecord record, ActivityManager.RunningServiceInfo service) {
        set(record == null ? service.service.getPackageName() : record.packageName,
                record == null ? null : record.appInfo, service.uid, service.foreground);
    }

    private void set(String packageName, ApplicationInfo info, int uid, boolean important) {
        this.packageName = packageName;
        this.packageInfo = info;
        this.uid = uid;
        this.important = important;
    }

    private static boolean isImportant(ActivityManager.RunningAppProcessInfo process) {
        return process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE;
    }
}
