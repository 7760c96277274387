/*
 * Sends the user to the notification-access settings and moves on to
 * LiangZiWFNotificationCleanActivity once access is on. The check sits in onResume, so it runs on
 * first display and again on each return from settings, whatever the settings screen returns.
 */
package com.app.booster.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.app.booster.R;
import com.app.booster.activity.LiangZiWFNotificationCleanActivity;
import com.app.booster.base.BaseActivity;
import com.app.booster.utils.SettingsPermissionHelper;

import app.core.AppListManager;

/** Asks for notification access; goes on to the list once it is granted. */
public class NotificationPermissionActivity extends BaseActivity {
    private static final int REQUEST_NOTIFICATION_ACCESS = 1001;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_permission);
        ((Toolbar) findViewById(R.id.notification_toolbar)).setNavigationOnClickListener(v -> finish());
        findViewById(R.id.notification_permission_open).setOnClickListener(v -> SettingsPermissionHelper.startSettingsForResult(
                this, SettingsPermissionHelper.SETTINGS_CODE_TWO, REQUEST_NOTIFICATION_ACCESS));
    }

    @Override
    public void onResume() {
        super.onResume();
        // If access is already on when the screen first resumes, the user goes straight to the
        // list and this screen finishes.
        if (AppListManager.isNotificationListenerEnabled(this)) {
            startActivity(new Intent(this, LiangZiWFNotificationCleanActivity.class));
            finish();
        }
    }
}
