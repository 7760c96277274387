/*
 * Robolectric tests that walk the app-lock setup screens: from the splash to setting a password,
 * verifying a pattern, changing the security answer and locking an app from the list. Screens are
 * driven as a person would drive them, with clicks on views found by id or tag and touch events
 * drawn across the pattern grid. Each next screen is built from the intent the previous one
 * started. The main looper is idled after input so posted work finishes before results are
 * checked. typePin is shared with LockOverlayTest.
 */
package com.app.booster.module.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;
import com.app.booster.activity.LiangZiWFLockAppListActivity;
import com.app.booster.activity.LiangZiWFLockSetActivity;
import com.app.booster.activity.LiangZiWFLockerAnswerSetActivity;
import com.app.booster.activity.LiangZiWFLockSplashActivity;
import com.app.booster.activity.LiangZiWFLockVerifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.AppConfig;
import app.core.LockConfig;
import app.core.LockDetector;
import app.core.LockManager;
import app.core.LockStore;
import app.core.PackageSets;

/** Job 28: from the intro the password is set, then verified, and the app list locks an app. */
@RunWith(RobolectricTestRunner.class)
public class LockSetupTest {

    /**
     * Each key is found by a tag equal to its digit, so the keypad must tag its keys that way.
     * Idling after the last key lets any posted check run before the caller asserts.
     */
    static void typePin(Activity activity, String pin) {
        View keypad = activity.findViewById(R.id.lock_lock_view);
        for (char c : pin.toCharArray()) {
            keypad.findViewWithTag(String.valueOf(c)).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fromTheSplashAPinEnteredTwiceIsSavedWithItsType() {
        Application app = RuntimeEnvironment.getApplication();
        // Usage-stats access is granted before the splash opens; the activity its button then
        // starts is used as the set screen's intent.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        Activity splash = Robolectric.buildActivity(LiangZiWFLockSplashActivity.class).setup().get();
        splash.findViewById(R.id.bottom_button).performClick();
        Intent set = shadowOf(splash).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(LiangZiWFLockSetActivity.class, set).setup().get();
        // Switches the input kind; the saved type afterwards must be TYPE_PIN.
        activity.findViewById(R.id.tv_switch_type).performClick();
        typePin(activity, "2580");
        // The first entry saves nothing; only a second, matching entry stores the password.
        assertEquals("", LockConfig.getInstance().getPassword());
        typePin(activity, "2580");

        assertEquals("2580", LockConfig.getInstance().getPassword());
        assertEquals(LockManager.TYPE_PIN, LockManager.getInstance().getPasswordType());
        assertTrue(activity.isFinishing());
        // Once saved, the set screen finishes and moves on to the app list.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiangZiWFLockAppListActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void verifyAcceptsTheDrawnPatternAndRejectsAnother() {
        // The pattern is stored as cell indices 0 to 8 in row order; 0,1,2,5 is the top row, then
        // middle-right.
        LockConfig.getInstance().setPassword("0125", LockManager.TYPE_PATTERN);
        Activity activity = Robolectric.buildActivity(LiangZiWFLockVerifyActivity.class).setup().get();
        // Idling lets layout finish, so the pattern view has a width for draw to divide.
        shadowOf(Looper.getMainLooper()).idle();
        View pattern = ((android.view.ViewGroup) activity.findViewById(R.id.lock_lock_view)).getChildAt(0);

        // 0,1,2,4 ends in the centre instead of middle-right, so it is rejected: the tip shows
        // lock_wrong_password and the screen stays open.
        draw(pattern, 0, 1, 2, 4);
        assertEquals(activity.getString(R.string.lock_wrong_password),
                ((TextView) activity.findViewById(R.id.pattern_tip)).getText().toString());
        assertFalse(activity.isFinishing());

        draw(pattern, 0, 1, 2, 5);
        assertTrue(activity.isFinishing());
        assertEquals(LiangZiWFLockAppListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Maps each cell index to the centre of its square in a 3x3 grid. For example, cell 5 gives
     * column 5 % 3 = 2 and row 5 / 3 = 1, so a 300-wide view gets (250, 150). Rows use the same
     * cell size as columns, so the grid is taken as square. The first point sends ACTION_DOWN, the
     * rest ACTION_MOVE, and an ACTION_UP at the last point ends the gesture; all events share one
     * time.
     */
    private static void draw(View view, int... cells) {
        float cell = view.getWidth() / 3f;
        long t = SystemClock.uptimeMillis();
        for (int k = 0; k < cells.length; k++) {
            float x = (cells[k] % 3 + 0.5f) * cell;
            float y = (cells[k] / 3 + 0.5f) * cell;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (k == cells.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    @Test
    public void editingOnlyTheAnswerKeepsTheShownQuestion() {
        // Stores question index 3 with answer "seven"; the screen opens showing that question.
        AppConfig.saveSecurityQuestion(new Pair<>(3, "seven"));
        Activity answer = Robolectric.buildActivity(LiangZiWFLockerAnswerSetActivity.class).setup().get();
        ((TextView) answer.findViewById(R.id.et_answer)).setText("eight");
        answer.findViewById(R.id.bottom_button).performClick();
        assertEquals(Integer.valueOf(3), AppConfig.getSecurityQuestion().first);
        // Only the answer text changed, so question index 3 must be kept while the answer becomes
        // "eight".
        assertEquals("eight", AppConfig.getSecurityQuestion().second);
    }

    @Test
    public void listLocksAnInstalledAppAndMarksGalleriesSuggested() {
        Application app = RuntimeEnvironment.getApplication();
        // An installed package with a Main activity that answers MAIN with CATEGORY_APP_GALLERY,
        // which makes it a gallery app.
        PackageInfo photos = new PackageInfo();
        photos.packageName = "com.example.photos";
        photos.applicationInfo = new ApplicationInfo();
        photos.applicationInfo.packageName = photos.packageName;
        shadowOf(app.getPackageManager()).installPackage(photos);
        ComponentName gallery = new ComponentName(photos.packageName, photos.packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(gallery);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_APP_GALLERY);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(gallery, filter);
        // PackageSets must already count the gallery among the whitelist packages before the list
        // opens.
        assertTrue(PackageSets.getWhitelistPackages().contains(photos.packageName));

        Activity activity = Robolectric.buildActivity(LiangZiWFLockAppListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // Row 0 is expected to be this app, with its suggestion label shown.
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_suggestion).getVisibility());
        // Tapping the lock icon must store the package as locked and start the watcher.
        row.findViewById(R.id.iv_lock).performClick();

        assertTrue(LockStore.getLockedPackages(app).contains(photos.packageName));
        assertNotNull("locking an app starts the watcher", LockDetector.getInstance());
    }
}
