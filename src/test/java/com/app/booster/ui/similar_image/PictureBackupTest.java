/*
 * Exercises picture backup across three screens. Four mosaic PNGs written to DCIM become
 * ImageItems, which the tests put into the static PictureBackupActivity.mDataList and the grid
 * adapter themselves. Clicking a cell opens the preview, and checks made there or in the grid
 * enable the backup button. The recovery screen copies checked items into restoreFolderPath and
 * raises the recovered count in AppPrefs. The static list, the static restore path and
 * AppConfig2's channel are shared between tests, so setup resets the list and channel, and the
 * limit test unsets the channel when done.
 */
package com.app.booster.ui.similar_image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.booster.R;
import com.app.booster.activity.LiangZiWFDetailSimilarImageActivity;
import com.app.booster.activity.LiangZiWFImageRecoveryActivity;
import com.app.booster.activity.LiangZiWFPictureBackupActivity;
import com.app.booster.ui.imageRecovery.PictureBackupActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.core.AppConfig2;
import app.core.AppPrefs;
import app.core.ImageItem;
import app.core.RecoveryAdapter;

/**
 * Picture backup: choosing pictures in the grid and in the preview, and the recovery copy into the app's folder
 * with its free limit.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureBackupTest {
    private final List<ImageItem> pictures = new ArrayList<>();

    @Before
    public void writePictures() throws Exception {
        // Each test starts with no channel set, the case in which the limit test expects the
        // unlock prompt.
        AppConfig2.setChannelName(null);
        // mDataList is static and outlives each test, so it is emptied before new items go in.
        PictureBackupActivity.mDataList.clear();
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        for (int i = 0; i < 4; i++) {
            File file = TestImages.writeMosaic(new File(dcim, "p" + i + ".png"), 64, i, 0);
            // Patterns 0 to 3 at 64 px give four distinct pictures; each item records the real
            // file's name, path, length and modification time.
            pictures.add(new ImageItem(file.getName(), file.getPath(), file.length(), file.lastModified(), false, 64, 64));
        }
    }

    @Test
    public void chosenPicturesAreCopiedIntoTheAppFolderAndCounted() throws Exception {
        // the storage permissions' names are hidden strings
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("");
        ActivityController<LiangZiWFPictureBackupActivity> backupScreen = Robolectric.buildActivity(LiangZiWFPictureBackupActivity.class).setup();
        PictureBackupActivity backup = backupScreen.get();
        // Waits for the static scanStatus flag to clear, so the screen's scan has ended before the
        // test fills the list.
        TestImages.waitFor(() -> !PictureBackupActivity.scanStatus.get());
        // The scan's list of skipped extensions is hidden strings, which skip every file: the grid gets the pictures here
        PictureBackupActivity.mDataList.addAll(pictures);
        RecyclerView grid = backup.findViewById(R.id.recyclerview);
        ((RecoveryAdapter) grid.getAdapter()).setData(new ArrayList<>(pictures));
        // Measured and laid out by hand at 1080 by 1600 so the rows exist as clickable children
        // right after setData.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1600);
        View backUp = backup.findViewById(R.id.back_up_pic);
        // With nothing checked, the backup button starts disabled.
        assertFalse(backUp.isEnabled());

        // Clicking a whole cell opens the preview; the cell's check box is clicked separately
        // further down.
        grid.getChildAt(0).performClick();
        Intent preview = shadowOf(backup).getNextStartedActivity();
        assertEquals(LiangZiWFDetailSimilarImageActivity.class.getName(), preview.getComponent().getClassName());
        LiangZiWFDetailSimilarImageActivity detail = Robolectric.buildActivity(LiangZiWFDetailSimilarImageActivity.class, preview).setup().get();
        assertEquals(4, ((ViewPager) detail.findViewById(R.id.viewpager)).getAdapter().getCount());
        // Select checks the shown picture on page 0, and after the looper runs the grid screen
        // sees it: the item is checked and backup turns on.
        detail.findViewById(R.id.select).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pictures.get(0).isChecked());
        assertTrue(backUp.isEnabled());
        detail.finish();

        // Checking the second cell makes two chosen, which the top tip text reports.
        grid.getChildAt(1).findViewById(R.id.check).performClick();
        assertEquals(backup.getString(R.string.top_tip_count_text, "2"),
                ((TextView) backup.findViewById(R.id.top_tip_text)).getText().toString());

        backUp.performClick();
        Intent recovery = shadowOf(backup).getNextStartedActivity();
        assertEquals(LiangZiWFImageRecoveryActivity.class.getName(), recovery.getComponent().getClassName());
        // Closed first: with its hidden action names all empty, its receiver would take the copy's progress for previews
        backup.finish();
        backupScreen.pause().stop().destroy();
        // Filled again with the same items before the recovery screen starts; only p0 and p1 are
        // checked, so two copies are expected.
        PictureBackupActivity.mDataList.addAll(pictures);
        // Read before the copy so the wait compares against counted + 2, whatever earlier tests
        // stored.
        int counted = AppPrefs.getInstance().getRecoveredImageCount();
        LiangZiWFImageRecoveryActivity screen = Robolectric.buildActivity(LiangZiWFImageRecoveryActivity.class, recovery).setup().get();
        File folder = new File(PictureBackupActivity.restoreFolderPath);
        TestImages.waitFor(() -> AppPrefs.getInstance().getRecoveredImageCount() == counted + 2);
        assertTrue(new File(folder, "p0.png").exists());
        assertTrue(new File(folder, "p1.png").exists());
        assertEquals(2, folder.list().length);
        // A copied item is marked recovered and no longer checked.
        assertTrue(pictures.get(0).isRecovered());
        assertFalse(pictures.get(0).isChecked());
        // Advancing looper time by 2 s lets delayed UI updates after the copy run before the
        // success text is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TextView done = screen.findViewById(R.id.recovery_success_text);
        assertEquals(View.VISIBLE, done.getVisibility());
        assertEquals(screen.getString(R.string.dialog_image_recovery_success_tip, "2"), done.getText().toString());
    }

    @Test
    public void aScreenDestroyedWithoutFinishingLetsGoOfItsReceiver() {
        // Compares receiver counts before and after, so receivers left by others do not matter:
        // setup must add at least one, and destroy without finish must remove all it added.
        int registered = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
        ActivityController<LiangZiWFPictureBackupActivity> backupScreen = Robolectric.buildActivity(LiangZiWFPictureBackupActivity.class).setup();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size() > registered);
        backupScreen.pause().stop().destroy();
        assertEquals(registered, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
    }

    @Test
    public void moreThanTheFreeLimitAsksForTheUnlockUnlessOrganic() throws Exception {
        // Points the copy target at a fresh Backup folder so its file count reflects only this
        // test.
        PictureBackupActivity.restoreFolderPath = new File(Environment.getExternalStorageDirectory(), "Backup").getPath();
        // Four checked pictures exceed the free limit that two stayed within in the copy test, so
        // with no channel the screen shows the unlock layout and copies nothing.
        for (ImageItem picture : pictures) {
            picture.setChecked(true);
        }
        PictureBackupActivity.mDataList.addAll(pictures);
        int counted = AppPrefs.getInstance().getRecoveredImageCount();
        LiangZiWFImageRecoveryActivity screen = Robolectric.buildActivity(LiangZiWFImageRecoveryActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.unlock_image_recover_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.content_layout).getVisibility());
        assertEquals(counted, AppPrefs.getInstance().getRecoveredImageCount());

        // With the channel set to AppConfig2.CHANNEL all four are copied without the unlock; the
        // channel is then unset so later tests start from the same state.
        AppConfig2.setChannelName(AppConfig2.CHANNEL);
        Robolectric.buildActivity(LiangZiWFImageRecoveryActivity.class).setup();
        TestImages.waitFor(() -> AppPrefs.getInstance().getRecoveredImageCount() == counted + 4);
        assertEquals(4, new File(PictureBackupActivity.restoreFolderPath).list().length);
        AppConfig2.setChannelName(null);
    }
}
