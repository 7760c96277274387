/*
 * Drives the antivirus screens under Robolectric. Helpers install fake packages through the shadow
 * package manager and plant tiny APK files on external storage, each reporting a chosen package as
 * its archive info. runScan builds the scan activity and pumps the main looper until that activity
 * starts its next screen. The tests then check which screen opened and the count left in
 * ConfigPrefs. The fix test starts the risk screen directly with a prepared item list, and the
 * last test calls ScanPresenter's static finder and judge on a small folder.
 */
package com.app.booster.ui.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.activity.LiangZiWFAntivirusResultActivity;
import com.app.booster.activity.LiangZiWFScanAntivirusActivity;
import com.app.booster.activity.LiangZiWFScanAntivirusRiskActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.AntivirusItem;
import app.core.AppEntry;
import app.core.ConfigPrefs;
import app.core.ScanPresenter;
import app.core.StringDecoder;

/**
 * The antivirus job: a scan over a test-installed app and a planted APK ends on the risk list (or, with
 * nothing found, on the result), saving its count; fixing on the risk list deletes the file, asks Android
 * to uninstall the app, resets the count and opens the result with the fixed count; the judging rules.
 */
@RunWith(RobolectricTestRunner.class)
public class AntivirusScanTest {
    /**
     * One value serves as the intent extra name for the risk list and the fixed count, and as the
     * ConfigPrefs key for the stored risk count, so every read in these tests goes through it.
     */
    private static final String KEY = StringDecoder.decode("");
    private Application app;

    @Before
    public void setUp() {
        // Fetched for each test so shadowOf(app.getPackageManager()) acts on the current
        // Robolectric application's package manager.
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Sets the same package name at both levels; the result is used for installed apps and as the
     * info an APK archive reports.
     */
    private static PackageInfo packageInfo(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        return info;
    }

    /**
     * Returns the installed info so the caller can hand it on as a planted APK's archive info.
     */
    private PackageInfo installApp(String pkg) {
        PackageInfo info = packageInfo(pkg);
        shadowOf(app.getPackageManager()).installPackage(info);
        return info;
    }

    /**
     * Creates parent folders first, writes a four-byte non-empty file, then registers carried as
     * the archive info for that absolute path.
     */
    private File plantApk(String path, PackageInfo carried) throws Exception {
        File apk = new File(Environment.getExternalStorageDirectory(), path);
        apk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[]{'P', 'K', 3, 4});
        }
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), carried);
        return apk;
    }

    /**
     * Each round advances looper time by 100 ms and sleeps 20 ms of real time, so posted delays
     * and work on other threads can both move on; 300 rounds allow about 30 s of looper time
     * before failing.
     */
    private Intent runScan() throws Exception {
        Activity scan = Robolectric.buildActivity(LiangZiWFScanAntivirusActivity.class).setup().get();
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(scan).getNextStartedActivity();
            if (next != null) {
                // The scan screen is expected to be finishing by the time it has started the next
                // one.
                assertTrue(scan.isFinishing());
                return next;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("scan did not finish");
    }

    @Test
    public void scanOfRiskyAppAndApkOpensRiskList() throws Exception {
        // The APK carries the installed package's info, so one scan sees both the app and the
        // file; the saved count is expected to be 2 and the first item is the APK's absolute path.
        File apk = plantApk("Download/game.apk", installApp("com.test.risky"));
        Intent next = runScan();
        assertEquals(LiangZiWFScanAntivirusRiskActivity.class.getName(), next.getComponent().getClassName());
        List<?> items = (List<?>) next.getSerializableExtra(KEY);
        assertEquals(apk.getAbsolutePath(), ((AntivirusItem) items.get(0)).name);
        // The default of -1 tells a count that was never written apart from a saved 0.
        assertEquals(2, ConfigPrefs.getInstance().getIntPref(KEY, -1));
    }

    @Test
    public void cleanScanOpensResult() throws Exception {
        // One installed package and no APK: the scan should find nothing, open the result screen
        // and save 0.
        installApp("com.test.clean");
        Intent next = runScan();
        assertEquals(LiangZiWFAntivirusResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, ConfigPrefs.getInstance().getIntPref(KEY, -1));
    }

    @Test
    public void fixingDeletesUninstallsAndOpensResultWithFixedCount() throws Exception {
        File apk = plantApk("Download/unknown.apk", installApp("com.test.other"));
        ArrayList<AntivirusItem> items = new ArrayList<>();
        // Three items, all selected: an app package, the planted APK path and a package ending in
        // kept; only the first two are checked, so only they should be fixed.
        for (String name : Arrays.asList("com.test.risky", apk.getAbsolutePath(), "com.test.kept")) {
            AntivirusItem item = new AntivirusItem(name);
            item.checked = !name.endsWith("kept");
            item.selected = true;
            items.add(item);
        }
        // With 3 saved and two items fixed, the count should drop to 3 - 2 = 1 and the result
        // screen should get 2.
        ConfigPrefs.getInstance().putInt(KEY, 3);
        Intent start = new Intent(app, LiangZiWFScanAntivirusRiskActivity.class).putExtra(KEY, items);
        Activity risk = Robolectric.buildActivity(LiangZiWFScanAntivirusRiskActivity.class, start).setup().get();

        risk.findViewById(R.id.btn_fix).performClick();

        assertFalse(apk.exists());
        assertEquals(1, ConfigPrefs.getInstance().getIntPref(KEY, -1));
        // Started intents come back in start order, so the uninstall request is read before the
        // result screen.
        Intent uninstall = shadowOf(risk).getNextStartedActivity();
        Intent result = shadowOf(risk).getNextStartedActivity();
        assertEquals(LiangZiWFAntivirusResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(2, result.getIntExtra(KEY, 0));
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        // The package to remove travels as the data URI's scheme-specific part, here the bare
        // package name.
        assertEquals("com.test.risky", uninstall.getData().getSchemeSpecificPart());
        assertTrue(risk.isFinishing());

        // Building the result screen from the exact intent sent checks that the fixed count 2
        // reaches its state text.
        Activity shown = Robolectric.buildActivity(LiangZiWFAntivirusResultActivity.class, result).setup().get();
        assertTrue(((TextView) shown.findViewById(R.id.tv_state)).getText().toString().contains("2"));
    }

    @Test
    public void judgingRules() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "rules");
        // Tool.APK sits two folders deep with an upper-case extension, other.apk names a package
        // that is not installed, and note.txt is not an APK; findApks is expected to return
        // exactly the two APKs.
        File nested = plantApk("rules/a/b/Tool.APK", installApp("com.test.tool"));
        File stranger = plantApk("rules/other.apk", packageInfo("com.test.absent"));
        new File(dir, "note.txt").createNewFile();
        List<File> found = ScanPresenter.findApks(dir, new ArrayList<>());
        assertEquals(2, found.size());
        assertTrue(found.contains(nested) && found.contains(stranger));

        AppEntry fromApk = new AppEntry();
        fromApk.packageName = "com.test.tool";
        AppEntry fromStore = new AppEntry();
        fromStore.packageName = "com.test.store";
        List<AntivirusItem> risks = new ArrayList<>();
        List<AntivirusItem> apks = new ArrayList<>();
        // Only com.test.tool, whose package is carried by the nested APK, should become a risk,
        // checked and selected; com.test.store matches no found file, and both APK files go to
        // apks.
        ScanPresenter.judge(app, Arrays.asList(fromApk, fromStore), found, risks, apks);

        assertEquals(1, risks.size());
        assertEquals("com.test.tool", risks.get(0).name);
        assertTrue(risks.get(0).checked && risks.get(0).selected);
        assertEquals(2, apks.size());
        // APK entries are named by absolute path, so they start with the scanned folder's path.
        assertTrue(apks.get(0).name.startsWith(dir.getAbsolutePath()));
    }
}
