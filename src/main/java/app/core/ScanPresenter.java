package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.app.booster.app.BoostApplication;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The antivirus scan, off the main thread. A phase ticks off its items one by one and moves the progress
 * over its share (the first from 0, the last up to 100). After the privacy phase it checks the installed
 * apps and the APK files on storage: each APK file is an unknown item (named by its path), and an
 * installed user app is a risk when an APK file on storage carries its package (it came from a loose
 * file, not a store). After the last phase the listener gets both lists.
 */
public class ScanPresenter {
    private static final long STEP_MS = 300;

    public Listener listener;
    private final ArrayList<AntivirusItem> risks = new ArrayList<>();
    private final ArrayList<AntivirusItem> apks = new ArrayList<>();
    private volatile boolean stopped;

    public interface Listener {
        void updateUI(List<AntivirusItem> items);

        void startAntivirus(List<AppEntry> apps);

        void updateBakcgroud();

        void onComplete(ArrayList<AntivirusItem> risks, ArrayList<AntivirusItem> apkResultList);

        void onScanProgress(int progress);
    }

    public void scan(List<AntivirusItem> items, int progressShare, boolean privacyPhase) {
        new Thread(() -> run(items, progressShare, privacyPhase)).start();
    }

    public void stop() {
        stopped = true;
    }

    private void run(List<AntivirusItem> items, int share, boolean privacyPhase) {
        int start = privacyPhase ? 0 : 100 - share;
        for (int i = 0; i < items.size() && !stopped; i++) {
            try {
                Thread.sleep(STEP_MS);
            } catch (InterruptedException e) {
                return;
            }
            items.get(i).checked = true;
            listener.updateUI(items);
            listener.onScanProgress(start + share * (i + 1) / items.size());
        }
        if (stopped) {
            return;
        }
        if (privacyPhase) {
            Context context = BoostApplication.getInstance();
            List<AppEntry> apps = installedApps(context);
            judge(context, apps, findApks(Environment.getExternalStorageDirectory(), new ArrayList<>()), risks, apks);
            listener.startAntivirus(apps);
            if (!risks.isEmpty() || !apks.isEmpty()) {
                listener.updateBakcgroud();
            }
        } else {
            listener.onComplete(risks, apks);
            EventBus.getDefault().post(new VirusEvent(!risks.isEmpty() || !apks.isEmpty()));
        }
    }

    /** The user apps, as AppListManager.loadInstalledApps lists them (its instance reads a table first). */
    private static List<AppEntry> installedApps(Context context) {
        PackageManager pm = context.getPackageManager();
        List<AppEntry> apps = new ArrayList<>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !info.packageName.equals(context.getPackageName())) {
                AppEntry entry = new AppEntry();
                entry.appInfo = info;
                entry.packageName = info.packageName;
                entry.label = info.loadLabel(pm).toString();
                entry.icon = info.loadIcon(pm);
                apps.add(entry);
            }
        }
        return apps;
    }

    /** The rules: every APK file goes to {@code apks}; an app whose package an APK file carries goes to {@code risks}. */
    public static void judge(Context context, List<AppEntry> apps, List<File> apkFiles,
                             List<AntivirusItem> risks, List<AntivirusItem> apks) {
        Set<String> apkPackages = new HashSet<>();
        for (File file : apkFiles) {
            apks.add(found(file.getAbsolutePath()));
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
            if (info != null) {
                apkPackages.add(info.packageName);
            }
        }
        for (AppEntry app : apps) {
            if (apkPackages.contains(app.packageName)) {
                risks.add(found(app.packageName));
            }
        }
    }

    private static AntivirusItem found(String name) {
        AntivirusItem item = new AntivirusItem(name);
        item.checked = true;
        item.selected = true;
        return item;
    }

    public static List<File> findApks(File dir, List<File> result) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    findApks(file, result);
                } else if (file.getName().toLowerCase().endsWith(".apk")) {
                    result.add(file);
                }
            }
        }
        return result;
    }
}
