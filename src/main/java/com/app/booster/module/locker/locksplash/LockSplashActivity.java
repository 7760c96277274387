/*
 * Introduces the app lock and makes the password setup wait for usage-stats access. The bottom
 * button either goes straight to the set screen, or opens the system settings for a result and
 * stacks a guide dialog over them. When settings returns, onActivityResult checks access again and
 * only then moves on. openLockSet finishes the splash in both paths, so it is not left behind the
 * set screen.
 */
package com.app.booster.module.locker.locksplash;

import android.content.Intent;
import android.os.Bundle;

import com.app.booster.R;
import com.app.booster.activity.LiangZiWFGuideDialogActivity;
import com.app.booster.activity.LiangZiWFLockSetActivity;
import com.app.booster.base.BaseActivity;
import com.app.booster.ui.GuideDialogActivity;
import com.app.booster.utils.SettingsPermissionHelper;

import app.core.HeaderBarBinding;
import app.core.PermissionChecker2;

/** First visit to the app lock: what it does; usage access is asked for, then the password is set. */
public class LockSplashActivity extends BaseActivity {
    /**
     * Request code that ties the settings launch to the check in onActivityResult; the two must
     * match.
     */
    private static final int REQUEST_USAGE_ACCESS = 1001;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_splash);
        HeaderBarBinding header = HeaderBarBinding.bind(findViewById(R.id.header_bar));
        header.titleText.setText(R.string.applock);
        header.backButton.setOnClickListener(v -> finish());
        findViewById(R.id.bottom_button).setOnClickListener(v -> {
            if (PermissionChecker2.hasUsageStatsAccess(this)) {
                openLockSet();
            } else {
                SettingsPermissionHelper.startSettingsForResult(this, SettingsPermissionHelper.SETTINGS_CODE_ONE, REQUEST_USAGE_ACCESS);
                Intent guide = new Intent(this, LiangZiWFGuideDialogActivity.class);
                guide.putExtra(GuideDialogActivity.PERMISSION_EXTRA, GuideDialogActivity.LOCK_APP_TYPE);
                startActivity(guide);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not used; access is read again, so coming back without granting it
        // leaves the user on this screen.
        if (requestCode == REQUEST_USAGE_ACCESS && PermissionChecker2.hasUsageStatsAccess(this)) {
            openLockSet();
        }
    }

    private void openLockSet() {
        startActivity(new Intent(this, LiangZiWFLockSetActivity.class));
        finish();
    }
}
