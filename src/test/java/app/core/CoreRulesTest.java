/*
 * Robolectric tests for the shared core helpers the screens use. Each test builds its own views or
 * objects, calls one helper and checks a visible result: a boolean, a formatted string, a measured
 * size, drawable state or an animated scale. The click guard's static memory is the only state
 * shared between tests, and setUp clears it along with making two fresh views. The file-write test
 * idles the main looper before checking, because results reach the callback through a Handler on
 * that looper.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;

import com.app.booster.ui.wifi.security.ProcessPoints;
import com.bumptech.glide.request.Request;
import com.google.android.material.shape.MaterialShapeDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The rules the core gives the screens: the double-click guard, how byte counts are shown, how a file write is
 * reported, the scale transition's ranges, when a thumbnail may show, how progress views and corners size
 * themselves, and the size orders.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    /**
     * Two views with different ids (1 and 2), made fresh before each test, so a test can check
     * that a click on one does not count against the other.
     */
    private View button;
    private View other;

    @Before
    public void setUp() {
        // The guard's memory is static and outlives a test; without this reset a click from an
        // earlier test could still be inside the window and make a test's first click look like a
        // repeat.
        ClickGuard.reset();
        button = new View(RuntimeEnvironment.getApplication());
        button.setId(1);
        other = new View(RuntimeEnvironment.getApplication());
        other.setId(2);
    }

    @Test
    public void secondClickWithinTheWindowIsRefusedAndALaterOneAccepted() {
        // The first click on a view passes, and an immediate second one is refused. A third call
        // through check is refused as well, because it still falls inside the same window.
        assertFalse(ClickGuard.isFastClick(button));
        assertTrue(ClickGuard.isFastClick(button));
        assertTrue(ClickGuard.check(button));
        // Each view is judged on its own, so the clicks on button just before do not block the
        // first click on other.
        assertFalse(ClickGuard.isFastClick(other));

        // Waiting 100 ms past the interval moves beyond the window opened by the earlier click on
        // other. isRepeatedClick then lets one click through and refuses the next.
        SystemClock.sleep(ClickGuard.INTERVAL_MS + 100);
        assertFalse(ClickGuard.isRepeatedClick(other));
        assertTrue(ClickGuard.isRepeatedClick(other));
    }

    @Test
    public void resetLetsTheNextClickThrough() {
        // Without the reset this second call would be refused as a repeat, as in the previous
        // test.
        assertFalse(ClickGuard.isFastClick(button));
        ClickGuard.reset();
        assertFalse(ClickGuard.isFastClick(button));
    }

    @Test
    public void sizesChangeUnitAtEach1024Step() {
        // Below 1024 the count is whole bytes with no decimal. From 1024 on, each unit has one
        // decimal, e.g. 1536 / 1024 = 1.5 gives 1.5KB. format, toDisplayString and formatSize must
        // agree on the same input.
        assertEquals("0B", FileSizeFormatter.format(0));
        assertEquals("1023B", FileSizeFormatter.format(1023));
        assertEquals("1.0KB", FileSizeFormatter.toDisplayString(1024));
        assertEquals("1.5KB", FileSizeFormatter.formatSize(1536));
        assertEquals("1.0MB", FileSizeFormatter.format(1024L * 1024));
        assertEquals("1.0GB", FileSizeFormatter.format(1024L * 1024 * 1024));
        // GB is the largest unit, so 2048 GiB stays 2048.0GB instead of moving to a larger unit.
        assertEquals("2048.0GB", FileSizeFormatter.format(2048L * 1024 * 1024 * 1024));
    }

    @Test
    public void splitSizeGivesAParsableNumberAndItsUnit() {
        // 300 MiB plus 200 KiB is 300 + 200/1024 ≈ 300.195 MB, which is shown to one decimal as
        // 300.2.
        Pair<String, String> size = FileSizeFormatter.splitSize(300L * 1024 * 1024 + 200L * 1024);
        assertEquals("300.2", size.first);
        assertEquals("MB", size.second);
        // The number half must parse back as a float, so callers can do arithmetic with it apart
        // from the unit.
        assertEquals(300.2f, Float.parseFloat(size.first), 0.001f);
        // formatSizeWithUnit must give a pair equal to splitSize's for the same byte count.
        assertEquals(size, FileSizeFormatter.formatSizeWithUnit(300L * 1024 * 1024 + 200L * 1024));
    }

    @Test
    public void aFileWriteMakesMissingFoldersAndAFailureIsReportedOnlyAsAFailure() throws Exception {
        // A plain temporary file is used as the parent folder, so writing a file below it cannot
        // succeed.
        File notADirectory = File.createTempFile("plain", null);
        List<String> told = new ArrayList<>();
        // The callback records each outcome in order, so the test can check that exactly one
        // report arrives per write.
        WriteCallback callback = new WriteCallback(new WriteCallback.Owner()) {
            public void onWriteSucceeded() {
                told.add("saved");
            }

            public void onWriteFailed() {
                told.add("failed");
            }
        };
        // The callback is reached through this handler; pointing it at the main looper lets the
        // test run the report by idling that looper.
        callback.owner.component.handler = new Handler(Looper.getMainLooper());
        // run is called directly on the test thread, so the write itself is done when it returns.
        new FileWriteTask(new byte[]{1}, notADirectory.getPath() + "/x.bin", callback).run();
        shadowOf(Looper.getMainLooper()).idle();
        // A failed write must give a single failure report and no success.
        assertEquals(Collections.singletonList("failed"), told);

        told.clear();
        // A sibling path with ".d" added, whose a/b folders do not exist yet; the write must
        // create them.
        File nested = new File(notADirectory.getPath() + ".d/a/b/x.bin");
        new FileWriteTask(new byte[]{1}, nested.getPath(), callback).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("saved"), told);
        assertTrue(nested.exists());
    }

    @Test
    public void progressViewsKeepTheirOwnHeightUnderAWrapContentHeight() {
        // The width is exactly 500 and the height is at most 2000. A view that just took the
        // allowed height would measure 2000, so a height under 500 shows each view chose its own.
        int width = View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST);
        View[] views = {new com.app.booster.ui.similar_image.DuProgressBar(RuntimeEnvironment.getApplication()),
                new com.app.booster.ui.wifi.security.DuProgressBar(RuntimeEnvironment.getApplication()),
                new ProcessPoints(RuntimeEnvironment.getApplication())};
        for (View view : views) {
            view.measure(width, height);
            assertEquals(500, view.getMeasuredWidth());
            // The message names the class and its height, so a failure shows which of the three
            // views grew.
            assertTrue(view.getClass().getName() + " " + view.getMeasuredHeight(), view.getMeasuredHeight() < 500);
        }
    }

    @Test
    public void sizeOrdersTreatEqualSizesAsEqual() {
        AppEntry first = new AppEntry();
        AppEntry second = new AppEntry();
        // Two fresh entries with default sizes must compare as equal under both orders.
        assertEquals(0, AppListManager.SIZE_COMPARATOR.compare(first, second));
        assertEquals(0, AppListManager.DATA_SIZE_COMPARATOR.compare(first, second));
        second.storageSize = 1;
        // DATA_SIZE_COMPARATOR puts larger storageSize first: comparing first (0) with second (1)
        // must be positive, so second sorts ahead.
        assertTrue(AppListManager.DATA_SIZE_COMPARATOR.compare(first, second) > 0);
    }

    @Test
    public void aCornerRadiusChangesTheCornersAndNotTheShadow() {
        MaterialShapeDrawable shape = new MaterialShapeDrawable();
        button.setBackground(shape);
        ShapeUtil.setViewCornerRadius(button, 12f);
        // Setting the radius must leave elevation at 0 and make the top-left corner exactly 12 for
        // a 100x100 bounds.
        assertEquals(0f, shape.getElevation(), 0f);
        assertEquals(12f, shape.getShapeAppearanceModel().getTopLeftCornerSize().getCornerSize(new RectF(0, 0, 100, 100)), 0f);
    }

    @Test
    public void aViewAppearsGrowingIntoItsSizeAndDisappearsGrowingPastIt() {
        ScaleTransition transition = new ScaleTransition();
        ValueAnimator appear = (ValueAnimator) transition.createAppear(new FrameLayout(RuntimeEnvironment.getApplication()), button);
        // Setting the fraction applies the animated value with no time passing: at 0 the scale is
        // 0.8, and at 1 it is 1.
        appear.setCurrentFraction(0f);
        assertEquals(0.8f, button.getScaleX(), 0.001f);
        appear.setCurrentFraction(1f);
        assertEquals(1f, button.getScaleX(), 0.001f);
        ValueAnimator disappear = (ValueAnimator) transition.createDisappear(new FrameLayout(RuntimeEnvironment.getApplication()), other);
        // Disappearing ends at 1.1, so the view grows past its own size as it goes.
        disappear.setCurrentFraction(1f);
        assertEquals(1.1f, other.getScaleX(), 0.001f);
    }

    @Test
    public void aThumbnailShowsUntilTheFullImageIsDone() {
        ThumbnailRequestCoordinator coordinator = new ThumbnailRequestCoordinator(new Object(), null);
        Request full = request();
        Request thumb = request();
        // Both the full and the thumbnail request are set before begin, which the coordinator
        // needs to tell them apart.
        coordinator.setRequests(full, thumb);
        coordinator.begin();
        // While the full request is not done, the thumbnail may set its image but its status
        // changes are not passed on.
        assertTrue(coordinator.canSetImage(thumb));
        assertFalse(coordinator.canNotifyStatusChanged(thumb));
        // Once the full request succeeds, only it may set the image and the thumbnail may no
        // longer.
        coordinator.onRequestSuccess(full);
        assertFalse(coordinator.canSetImage(thumb));
        assertTrue(coordinator.canSetImage(full));
    }

    /**
     * A minimal Request that never runs or completes. isEquivalentTo is identity, so two such
     * requests are never mistaken for one another.
     */
    private static Request request() {
        return new Request() {
            public void begin() {
            }

            public void clear() {
            }

            public void pause() {
            }

            public boolean isRunning() {
                return false;
            }

            public boolean isComplete() {
                return false;
            }

            public boolean isCleared() {
                return false;
            }

            public boolean isAnyResourceSet() {
                return false;
            }

            public boolean isEquivalentTo(Request other) {
                return other == this;
            }
        };
    }
}
