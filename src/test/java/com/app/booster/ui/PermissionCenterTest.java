/*
 * Opens the permission centre with only write-storage granted and checks its three rows. Row 0 is
 * storage and row 2 is notification access. Each row's state text and button visibility follow the
 * current grant, and a missing row's button starts SettingsPermissionHelper.RelayActivity.
 */
package com.app.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.activity.LiangZiWFPermissionActivity;
import com.app.booster.utils.SettingsPermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The permission centre lists each permission with its state and opens the settings of a missing one. */
@RunWith(RobolectricTestRunner.class)
public class PermissionCenterTest {

    @Test
    public void grantedRowsHideTheirButtonMissingOnesOpenSettings() {
        // With only WRITE_EXTERNAL_STORAGE granted, the storage row reads granted and hides its
        // button. The notification row has no grant and reads denied.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PermissionActivity activity = Robolectric.buildActivity(LiangZiWFPermissionActivity.class).setup().get();
        ViewGroup list = activity.findViewById(R.id.permission_list);
        assertEquals(3, list.getChildCount());
        View storage = list.getChildAt(0);
        assertEquals(activity.getString(R.string.permission_granted), ((TextView) storage.findViewById(R.id.permission_state)).getText().toString());
        assertEquals(View.GONE, storage.findViewById(R.id.permission_button).getVisibility());

        View notification = list.getChildAt(2);
        assertEquals(activity.getString(R.string.permission_denied), ((TextView) notification.findViewById(R.id.permission_state)).getText().toString());
        notification.findViewById(R.id.permission_button).performClick();
        // The button opens the relay activity rather than a settings screen directly.
        assertEquals(SettingsPermissionHelper.RelayActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
