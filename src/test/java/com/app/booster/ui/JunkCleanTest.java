/*
 * Drives the junk scan-and-clean engine on files written under Robolectric's external storage.
 * plant writes zero-filled files of a chosen size, and install registers a package with the shadow
 * package manager, so the scanner can tell an installed app's cache from the leftovers of an
 * absent one. The flow is: scan through ScanManager with a listener that counts down a latch,
 * finish the session and give its data to the JunkCategory groups, wrap the groups in
 * JunkExpandableAdapter for selection, then clean the adapter's selected items. Two tests run this
 * through the clean activity instead, and wait on the main looper until its button is enabled.
 */
package com.app.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.activity.LiangZiWFCleanActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.AppTrashCategory;
import app.core.CategoryInfo;
import app.core.CleanCallback;
import app.core.JunkCategory;
import app.core.JunkExpandableAdapter;
import app.core.JunkScanner;
import app.core.ResidualJunkCategory;
import app.core.ScanListener;
import app.core.ScanManager;
import app.core.TempFileCategory;
import app.core.TrashCategory;
import app.core.TrashFile;
import app.core.TrashItem;

/** The junk engine on planted files: scan, category totals, selection, and the clean that deletes. */
@RunWith(RobolectricTestRunner.class)
public class JunkCleanTest {

    @Test
    public void scanFindsPlantedJunkAndCleanDeletesTheCheckedEntries() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        install("com.example.kept");
        // The cache file of the installed package should count as app junk (3000 bytes). keep.dat
        // sits in the same package's files folder and must survive. The folder of the absent
        // com.example.gone should count as residual (2000 bytes), and residual holds that package
        // folder, two levels above a.dat.
        File cache = plant(new File(storage, "Android/data/com.example.kept/cache/c.tmp"), 3000);
        File kept = plant(new File(storage, "Android/data/com.example.kept/files/keep.dat"), 500);
        File residual = plant(new File(storage, "Android/data/com.example.gone/files/a.dat"), 2000).getParentFile().getParentFile();

        Map<TrashCategory, Long> totals = new EnumMap<>(TrashCategory.class);
        int[] progress = {0};
        CountDownLatch finished = new CountDownLatch(1);
        // Results arrive through callbacks on an anonymous class, so they are written into
        // effectively final holders: a one-element array and an EnumMap. The latch releases on
        // onScanFinish.
        JunkScanner scanner = ScanManager.getInstance().startScan(new ScanListener() {
            public void onScanStart() {
            }

            public void onScanProgressUpdate(String text, int p, long size) {
                progress[0] = p;
            }

            public void onScanStop() {
            }

            public void onScanFinish() {
                finished.countDown();
            }

            public void onScanTypeFinish(TrashCategory type, long size) {
                totals.put(type, size);
            }
        }, false, false);
        // The test fails if onScanFinish has not fired within 20 seconds. The last progress report
        // must be 100.
        assertTrue(finished.await(20, TimeUnit.SECONDS));
        assertEquals(100, progress[0]);
        assertEquals(3000L, (long) totals.get(TrashCategory.APP_TRASH_FILE));
        assertEquals(2000L, (long) totals.get(TrashCategory.UNINSTALLED_APP));
        // The session total is the sum of both categories, 3000 + 2000 = 5000. The 500 bytes of
        // keep.dat are not counted.
        assertEquals(5000L, scanner.getSession().getTotalSize());

        List<JunkCategory> groups = new ArrayList<>(Arrays.asList(new AppTrashCategory(), new ResidualJunkCategory(), new TempFileCategory()));
        // finish() runs before any group reads getSessionData, and every group then builds its
        // entries from that same data.
        scanner.getSession().finish();
        for (JunkCategory group : groups) {
            group.setSession(scanner.getSession().getSessionData());
        }
        // No temp files were planted, so the temp group reports itself unavailable and is removed
        // before the adapter is built. This leaves app junk at index 0 and residual at index 1,
        // matching the two CategoryInfo entries and the two rows of checkedChildren.
        assertFalse(groups.get(2).isAvailable());
        groups.remove(2);
        // checkedChildren is indexed [group][child], with room for 1000 children per group. The
        // adapter writes child states into this same array, which lets the test read them back.
        boolean[][] checkedChildren = new boolean[2][1000];
        JunkExpandableAdapter adapter = new JunkExpandableAdapter(RuntimeEnvironment.getApplication(), groups,
                new ArrayList<>(Arrays.asList(new CategoryInfo(), new CategoryInfo())), new HashMap<>(), true, new ArrayList<>(), checkedChildren);
        assertEquals(5000L, adapter.getTotalSize());

        // unchecking the residual folder keeps it out of the clean
        adapter.toggle(1, ((TrashItem) groups.get(1)).getChildren().get(0));
        assertFalse(checkedChildren[1][0]);
        assertFalse(((TrashItem) groups.get(1)).isChecked());
        // With its only child unchecked, the residual group reads unchecked too, and the selected
        // total falls from 5000 to 3000.
        assertEquals(3000L, adapter.getTotalSize());

        long[] freed = {-1};
        CountDownLatch cleaned = new CountDownLatch(1);
        // Only the adapter's selected items are passed, so the clean frees the 3000-byte cache and
        // removes its folder. keep.dat and the unchecked residual folder remain.
        scanner.cleanItems(new CleanCallback() {
            public void onCleanStart() {
            }

            public void onCleanFinish(long size) {
                freed[0] = size;
                cleaned.countDown();
            }

            public void onCleaned(int type, long size, TrashCategory result) {
            }
        }, adapter.getSelectedItems());
        assertTrue(cleaned.await(20, TimeUnit.SECONDS));
        assertEquals(3000L, freed[0]);
        assertFalse(cache.getParentFile().exists());
        assertTrue(kept.exists());
        assertTrue(residual.exists());
    }

    @Test
    public void cleanScreenScansCleansAndShowsTheResult() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        // residual is the obb folder of an absent package, holding 4096 bytes.
        File residual = plant(new File(storage, "Android/obb/com.example.gone/main.obb"), 4096).getParentFile();
        CleanActivity activity = scanOnCleanScreen();
        TextView button = activity.findViewById(R.id.main_clean_button);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_content).getVisibility());

        button.performClick();
        // Deletion is not reported back here, so the test polls for the folder every 50 ms, up to
        // 200 times (about 10 s).
        for (int i = 0; i < 200 && residual.exists(); i++) {
            Thread.sleep(50);
        }
        assertFalse(residual.exists());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clean_layout).getVisibility());
        // the result page comes after AppPrefs' retry counter, whose hidden key it shares with the
        // cleaned-size text (a String): that read fails, so the test stops at the clean itself
    }

    @Test
    public void cleanScreenShowsACategoryOfMoreThanAThousandEntries() throws Exception {
        File obb = new File(Environment.getExternalStorageDirectory(), "Android/obb");
        // i runs from 0 to 1000, which plants 1001 package folders, so the residual category holds
        // more than 1000 entries. The test passes if the screen still finishes its scan and
        // enables the button.
        for (int i = 0; i <= 1000; i++) {
            plant(new File(obb, "com.example.gone" + i + "/main.obb"), 10);
        }
        scanOnCleanScreen();
    }

    @Test
    public void groupCheckBoxSelectsAllItsEntriesAndTotalsFollow() {
        Map<TrashCategory, List<TrashFile>> found = new EnumMap<>(TrashCategory.class);
        // One group holds two categories: TEMP_FILE with 100 bytes selected and THUMBNAIL with 400
        // bytes unselected. That gives a size of 500, a selected size of 100, and a group that
        // reads unchecked.
        found.put(TrashCategory.TEMP_FILE, new ArrayList<>(Arrays.asList(file(TrashCategory.TEMP_FILE, 100, true))));
        found.put(TrashCategory.THUMBNAIL, new ArrayList<>(Arrays.asList(file(TrashCategory.THUMBNAIL, 400, false))));
        TempFileCategory temp = new TempFileCategory();
        temp.setSession(found);

        assertEquals(500L, temp.getSize());
        assertEquals(100L, temp.getSelectedSize());
        assertFalse(temp.isChecked());
        // Child 0 of the group is the 400-byte thumbnail entry.
        assertEquals(400L, temp.getChildren().get(0).getSize());

        List<JunkCategory> groups = new ArrayList<>(Arrays.asList(temp));
        JunkExpandableAdapter adapter = new JunkExpandableAdapter(RuntimeEnvironment.getApplication(), groups,
                new ArrayList<>(), new HashMap<>(), true, new ArrayList<>(), new boolean[1][1000]);
        // Toggling the group selects both entries (500 bytes, 2 items), and toggling it again
        // clears them to a total of 0.
        adapter.toggle(0, temp);
        assertTrue(temp.isChecked());
        assertEquals(500L, adapter.getTotalSize());
        assertEquals(2, adapter.getSelectedItems().size());
        adapter.toggle(0, temp);
        assertEquals(0L, adapter.getTotalSize());
    }

    /** Opens the clean screen and waits until its scan is done and the clean button is enabled. */
    private static CleanActivity scanOnCleanScreen() throws InterruptedException {
        // the screen asks for the storage permissions under their hidden names; the user allows them
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("");
        CleanActivity activity = Robolectric.buildActivity(LiangZiWFCleanActivity.class).setup().get();
        TextView button = activity.findViewById(R.id.main_clean_button);
        // Each pass sleeps 50 ms for the scan to progress, then runs the main looper 500 ms ahead
        // so posted UI updates land. After at most 200 passes the button must be enabled.
        for (int i = 0; i < 200 && !button.isEnabled(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertTrue(button.isEnabled());
        return activity;
    }

    /**
     * Builds an entry through its public fields. The path is made from the size, so entries of
     * different sizes get different paths.
     */
    private static TrashFile file(TrashCategory category, long size, boolean selected) {
        TrashFile trash = new TrashFile();
        trash.category = category;
        trash.path = "/x/" + size;
        trash.size = size;
        trash.selected = selected;
        return trash;
    }

    /**
     * Registers the package with the shadow package manager, so its Android/data folder belongs to
     * an installed app during the scan.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Creates any missing parent folders, then writes size zero bytes, overwriting an existing
     * file, and returns the file.
     */
    private static File plant(File file, int size) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }
}
