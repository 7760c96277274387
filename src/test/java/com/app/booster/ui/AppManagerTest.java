/*
 * Checks AppListManager's three comparators on hand-made AppEntry values. It also checks that the
 * app manager screen opens with its title, a disabled uninstall button and the progress view
 * showing.
 */
package com.app.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.activity.LiangZiWFAppManagerActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.AppEntry;
import app.core.AppListManager;

/**
 * The app manager's three orders. Its list comes from AppListManager, whose constructor queries a table
 * under a hidden name and fails, so the screen itself stays on its progress view.
 */
@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    @Test
    public void appsSortByNameSizeAndInstallTime() {
        // The values give each comparator a different order. Names sort A, B, G; sizes 30, 20, 10
        // give b, c, a, largest first; install times 300, 200, 100 give a, c, b, newest first.
        AppEntry a = entry("Alpha", 10, 300);
        AppEntry b = entry("Beta", 30, 100);
        AppEntry c = entry("Gamma", 20, 200);
        List<AppEntry> apps = new ArrayList<>(Arrays.asList(c, a, b));

        Collections.sort(apps, AppListManager.NAME_COMPARATOR);
        assertEquals(Arrays.asList(a, b, c), apps);
        Collections.sort(apps, AppListManager.DATA_SIZE_COMPARATOR);
        assertEquals(Arrays.asList(b, c, a), apps);
        Collections.sort(apps, AppListManager.INSTALL_TIME_COMPARATOR);
        assertEquals(Arrays.asList(a, c, b), apps);
    }

    @Test
    public void screenOpensWithNothingToUninstallYet() {
        // The built LiangZiWFAppManagerActivity is used as an AppManagerActivity.
        AppManagerActivity activity = Robolectric.buildActivity(LiangZiWFAppManagerActivity.class).setup().get();
        assertEquals(activity.getString(R.string.app_manager), ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        assertFalse(activity.findViewById(R.id.uninstall_apps).isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_layout).getVisibility());
    }

    /**
     * The package name is the label lowercased behind "com.example.", so each entry's name is
     * unique.
     */
    private static AppEntry entry(String label, long size, long installTime) {
        AppEntry entry = new AppEntry();
        entry.label = label;
        entry.packageName = "com.example." + label.toLowerCase();
        entry.storageSize = size;
        entry.installTime = installTime;
        return entry;
    }
}
