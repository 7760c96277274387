package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.util.Pair;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the core gives the screens: the double-click guard and how byte counts are shown. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    private View button;
    private View other;

    @Before
    public void setUp() {
        ClickGuard.reset();
        button = new View(RuntimeEnvironment.getApplication());
        button.setId(1);
        other = new View(RuntimeEnvironment.getApplication());
        other.setId(2);
    }

    @Test
    public void secondClickWithinTheWindowIsRefusedAndALaterOneAccepted() {
        assertFalse(ClickGuard.isFastClick(button));
        assertTrue(ClickGuard.isFastClick(button));
        assertTrue(ClickGuard.check(button));
        assertFalse(ClickGuard.isFastClick(other));

        SystemClock.sleep(ClickGuard.INTERVAL_MS + 100);
        assertFalse(ClickGuard.isRepeatedClick(other));
        assertTrue(ClickGuard.isRepeatedClick(other));
    }

    @Test
    public void resetLetsTheNextClickThrough() {
        assertFalse(ClickGuard.isFastClick(button));
        ClickGuard.reset();
        assertFalse(ClickGuard.isFastClick(button));
    }

    @Test
    public void sizesChangeUnitAtEach1024Step() {
        assertEquals("0B", FileSizeFormatter.format(0));
        assertEquals("1023B", FileSizeFormatter.format(1023));
        assertEquals("1.0KB", FileSizeFormatter.toDisplayString(1024));
        assertEquals("1.5KB", FileSizeFormatter.formatSize(1536));
        assertEquals("1.0MB", FileSizeFormatter.format(1024L * 1024));
        assertEquals("1.0GB", FileSizeFormatter.format(1024L * 1024 * 1024));
        assertEquals("2048.0GB", FileSizeFormatter.format(2048L * 1024 * 1024 * 1024));
    }

    @Test
    public void splitSizeGivesAParsableNumberAndItsUnit() {
        Pair<String, String> size = FileSizeFormatter.splitSize(300L * 1024 * 1024 + 200L * 1024);
        assertEquals("300.2", size.first);
        assertEquals("MB", size.second);
        assertEquals(300.2f, Float.parseFloat(size.first), 0.001f);
        assertEquals(size, FileSizeFormatter.formatSizeWithUnit(300L * 1024 * 1024 + 200L * 1024));
    }
}
