/*
 * Tests PhotoScanner and the similar-photo screens against a test media provider. Setup clears the
 * provider's static rows and delete log, registers it under the media authority and adds four
 * mosaic PNGs, each with a taken time. The scan helper listens to the scanner's callbacks, checks
 * the reported total, collects groups and waits for onFinish. The screen tests drive the list
 * screen through grouping, preview and delete, and the detail screen through its broadcast and
 * empty-input cases.
 */
package com.app.booster.ui.similar_image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.app.booster.R;
import com.app.booster.activity.LiangZiWFDetailSimilarImageActivity;
import com.app.booster.activity.LiangZiWFSimilarImagefilterActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.core.ImageItem;
import app.core.ImageItemEvent;
import app.core.PhotoScanner;
import app.core.SimilarGroup;

/**
 * Similar photos from MediaStore: a near-identical pair taken 30 s apart and a different photo in the same
 * burst, and a copy of the first photo taken hours later (another burst). The pair is the one group, its larger
 * file kept; delete removes the checked one; a thumbnail opens the detail screen, which keeps its shown image's
 * check when another is unchecked and closes when it has no image.
 */
@RunWith(RobolectricTestRunner.class)
public class SimilarPhotosTest {
    private File first;
    private File larger;

    @Before
    public void writePhotos() throws Exception {
        // The provider's rows and deletes are static, so they are cleared before each test adds
        // its own.
        TestImages.MediaProvider.rows.clear();
        TestImages.MediaProvider.deletes.clear();
        Robolectric.buildContentProvider(TestImages.MediaProvider.class).create("media");
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        first = TestImages.writeMosaic(new File(dcim, "a.png"), 64, 1, 0);
        larger = TestImages.writeMosaic(new File(dcim, "b.png"), 96, 1, 12);
        // a and b share pattern 1, b being the larger 96 px variant; c uses pattern 2 within the
        // same span; d repeats a's exact mosaic at 9_000, far from the other times.
        TestImages.MediaProvider.add(first, 1_000);
        TestImages.MediaProvider.add(larger, 1_030);
        TestImages.MediaProvider.add(TestImages.writeMosaic(new File(dcim, "c.png"), 64, 2, 0), 1_060);
        TestImages.MediaProvider.add(TestImages.writeMosaic(new File(dcim, "d.png"), 64, 1, 0), 9_000);
    }

    /**
     * photos is the total the scanner must report through onCount.
     */
    private static List<SimilarGroup> scan(int photos) throws Exception {
        List<SimilarGroup> groups = new ArrayList<>();
        // A one-element array lets the anonymous listener set a flag that the wait lambda can
        // read.
        boolean[] finished = {false};
        PhotoScanner scanner = new PhotoScanner();
        scanner.addListener(new PhotoScanner.ScanListener() {
            public void onStarted() {
            }

            public void onCount(int total) {
                assertEquals(photos, total);
            }

            public void onProgress(int scanned, int total, String imagePath) {
            }

            public void onGroupFound(SimilarGroup group) {
                groups.add(group);
            }

            public void onFinish() {
                finished[0] = true;
            }
        });
        // start must return true; the groups list is read only after onFinish has set the flag.
        assertTrue(scanner.start());
        TestImages.waitFor(() -> finished[0]);
        return groups;
    }

    @Test
    public void scannerGroupsTheBurstPairAndKeepsTheLargerFile() throws Exception {
        // Of four photos, only the a/b pair forms a group. It is ordered by taken time: a.png
        // first, checked and not best; b.png, the larger file, unchecked and best.
        List<SimilarGroup> groups = scan(4);
        assertEquals(1, groups.size());
        List<ImageItem> images = groups.get(0).getImages();
        assertEquals(2, images.size());
        assertEquals(first.getPath(), images.get(0).getPath());
        assertTrue(images.get(0).isChecked());
        assertFalse(images.get(0).isBest());
        assertEquals(larger.getPath(), images.get(1).getPath());
        assertFalse(images.get(1).isChecked());
        assertTrue(images.get(1).isBest());
    }

    @Test
    public void aBurstOfThreeKeepsItsLargestPhotoEvenWhenItComesFirst() throws Exception {
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        // e.png, the larger variant, opens a new run of photos from 20_000, with two smaller
        // copies after it; over seven photos this is the second group, and best must still go to
        // e.png though it comes first.
        TestImages.MediaProvider.add(TestImages.writeMosaic(new File(dcim, "e.png"), 96, 1, 12), 20_000);
        TestImages.MediaProvider.add(TestImages.writeMosaic(new File(dcim, "f.png"), 64, 1, 0), 20_030);
        TestImages.MediaProvider.add(TestImages.writeMosaic(new File(dcim, "g.png"), 64, 1, 0), 20_060);
        List<ImageItem> burst = scan(7).get(1).getImages();
        assertEquals(3, burst.size());
        assertTrue(burst.get(0).getPath().endsWith("e.png"));
        assertTrue(burst.get(0).isBest());
        // The last of the two equal small copies is not best.
        assertFalse(burst.get(2).isBest());
    }

    @Test
    public void screenDeletesTheCheckedPhotoAndAThumbnailOpensTheDetail() throws Exception {
        // the storage permissions' names are hidden strings
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("");
        ActivityController<LiangZiWFSimilarImagefilterActivity> controller =
                Robolectric.buildActivity(LiangZiWFSimilarImagefilterActivity.class).setup();
        LiangZiWFSimilarImagefilterActivity activity = controller.get();
        ListView list = activity.findViewById(R.id.similar_list);
        View deleteButton = activity.findViewById(R.id.bottom_button);
        // The switch turning visible marks the end of loading; the list then holds one group, and
        // delete starts enabled with the smaller photo already checked.
        TestImages.waitFor(() -> activity.findViewById(R.id.auto_filt_switch).getVisibility() == View.VISIBLE);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(deleteButton.isEnabled());

        // getView builds the row outside layout; group_images has one child per photo, with the
        // best badge on the second.
        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
        ViewGroup cells = row.findViewById(R.id.group_images);
        assertEquals(2, cells.getChildCount());
        assertEquals(View.VISIBLE, cells.getChildAt(1).findViewById(R.id.best).getVisibility());
        // Clicking the first thumbnail opens the detail screen over both images of its group.
        cells.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiangZiWFDetailSimilarImageActivity.class.getName(), detail.getComponent().getClassName());
        LiangZiWFDetailSimilarImageActivity detailScreen =
                Robolectric.buildActivity(LiangZiWFDetailSimilarImageActivity.class, detail).setup().get();
        assertEquals(2, ((ViewPager) detailScreen.findViewById(R.id.viewpager)).getAdapter().getCount());
        TextView selectedCount = detailScreen.findViewById(R.id.select);
        // Only a.png is checked, so the counter reads 1; clicking select unchecks the shown image,
        // drops the count to 0 and hides select_recycler.
        assertEquals(detailScreen.getString(R.string.picture_selected, "1"), selectedCount.getText().toString());
        selectedCount.performClick();
        assertEquals(detailScreen.getString(R.string.picture_selected, "0"), selectedCount.getText().toString());
        assertEquals(View.GONE, detailScreen.findViewById(R.id.select_recycler).getVisibility());

        // Confirming the dialog deletes a.png; the wait ends once the file is gone and the list is
        // empty, with b.png still on disk.
        deleteButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestImages.waitFor(() -> !first.exists() && list.getAdapter().getCount() == 0);
        assertTrue(larger.exists());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyView).getVisibility());
        // Exactly one delete reached the provider.
        assertEquals(1, TestImages.MediaProvider.deletes.size());
    }

    @Test
    public void uncheckingAnotherImageKeepsTheShownOneChecked() {
        // Both images start checked, so the counter opens at 2.
        ArrayList<ImageItemEvent> images = new ArrayList<>();
        images.add(new ImageItemEvent(first.getPath(), true, 0));
        images.add(new ImageItemEvent(larger.getPath(), true, 1));
        // every extra key is the hidden "", so the list is the one extra: page 0, no mode
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), LiangZiWFDetailSimilarImageActivity.class)
                .putExtra("", images);
        LiangZiWFDetailSimilarImageActivity screen = Robolectric.buildActivity(LiangZiWFDetailSimilarImageActivity.class, detail).setup().get();
        TextView selectedCount = screen.findViewById(R.id.select);
        assertEquals(screen.getString(R.string.picture_selected, "2"), selectedCount.getText().toString());
        // the list screen unchecks the image on page 1 while page 0 shows
        screen.sendBroadcast(new Intent("").putExtra("", 1));
        // The broadcast is handled once the main looper idles; the count falls to 1 while page 0
        // stays checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.picture_selected, "1"), selectedCount.getText().toString());
    }

    @Test
    public void detailWithoutImagesCloses() {
        ActivityController<LiangZiWFDetailSimilarImageActivity> controller =
                Robolectric.buildActivity(LiangZiWFDetailSimilarImageActivity.class).setup();
        // With no images in the intent, the detail screen is already finishing once setup returns;
        // destroy then ends its lifecycle.
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }
}
