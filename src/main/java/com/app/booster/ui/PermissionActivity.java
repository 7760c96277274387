/*
 * Builds one row per entry of TITLES in onCreate, each with a title and a button that opens the
 * settings screen for its index. onResume refreshes every row's state text and button visibility
 * by asking isGranted for the same index. The index is the shared key between the methods: row 0
 * is storage, row 1 is usage access, and any other row is notification access. TITLES, isGranted
 * and openSettings must therefore keep the same order. Returning from a settings screen resumes
 * the activity, and that is what updates the rows.
 */
package com.app.booster.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;
import com.app.booster.utils.SettingsPermissionHelper;

import app.core.AppListManager;
import app.core.HeaderBarBinding;
import app.core.PermissionChecker2;
import app.core.PermissionUtils;

/** Permission centre: the permissions the tools need, each with its state and a way to its settings screen. */
public class PermissionActivity extends BaseActivity {
    /**
     * One request code shared by all three settings launches.
     */
    private static final int REQUEST_SETTINGS = 103;
    private static final int[] TITLES = {R.string.permission_storage, R.string.permission_usage_access,
            R.string.permission_notification_access};
    /**
     * Holds one view per title at the same index. onCreate fills it and onResume reads it, so it
     * relies on onCreate having run first in the lifecycle.
     */
    private final View[] rows = new View[TITLES.length];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppListManager.applyTaskDescription(this);
        setContentView(R.layout.activity_permission);
        HeaderBarBinding header = HeaderBarBinding.bind(findViewById(R.id.header_bar));
        header.titleText.setText(R.string.permission_center);
        header.backButton.setOnClickListener(v -> finish());
        ViewGroup list = findViewById(R.id.permission_list);
        for (int i = 0; i < TITLES.length; i++) {
            // An effectively final copy of the loop index, so each lambda captures its own row
            // number.
            final int row = i;
            // Passing attachToRoot false makes inflate return the row itself, which is then added
            // explicitly with addView below.
            rows[i] = LayoutInflater.from(this).inflate(R.layout.item_permission, list, false);
            ((TextView) rows[i].findViewById(R.id.permission_title)).setText(TITLES[i]);
            rows[i].findViewById(R.id.permission_button).setOnClickListener(v -> openSettings(row));
            list.addView(rows[i]);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (int i = 0; i < rows.length; i++) {
            boolean granted = isGranted(i);
            ((TextView) rows[i].findViewById(R.id.permission_state))
                    .setText(granted ? R.string.permission_granted : R.string.permission_denied);
            // A granted row hides its button with GONE, so the button takes no space instead of
            // leaving a gap.
            rows[i].findViewById(R.id.permission_button).setVisibility(granted ? View.GONE : View.VISIBLE);
        }
    }

    /** Storage (junk and photo tools), usage access (app sizes), notification access (notification cleaner). */
    public boolean isGranted(int row) {
        // Every index other than 0 and 1 falls to the default branch, so any such index is treated
        // as notification access.
        switch (row) {
            case 0:
                return PermissionUtils.hasPermission(this, PermissionUtils.STORAGE_PERMISSION);
            case 1:
                return PermissionChecker2.hasUsageStatsAccess(this);
            default:
                return AppListManager.isNotificationListenerEnabled(this);
        }
    }

    private void openSettings(int row) {
        switch (row) {
            case 0:
                // Storage opens the details page of this app, identified by its own package name.
                SettingsPermissionHelper.startSettingsForResultWithPackage(this,
                        SettingsPermissionHelper.SETTINGS_CODE_APP_DETAILS, REQUEST_SETTINGS, getPackageName());
                break;
            case 1:
                SettingsPermissionHelper.startSettingsForResult(this, SettingsPermissionHelper.SETTINGS_CODE_ONE, REQUEST_SETTINGS);
                break;
            default:
                SettingsPermissionHelper.startSettingsForResult(this, SettingsPermissionHelper.SETTINGS_CODE_TWO, REQUEST_SETTINGS);
                break;
        }
    }
}
