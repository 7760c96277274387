package com.app.booster.ui;

import android.content.Intent;
import android.os.Bundle;

import com.app.booster.activity.LiangZiWFNotificationCleanActivity;
import com.app.booster.activity.LiangZiWFNotificationPermissionActivity;
import com.app.booster.base.BaseActivity;

import app.core.AppListManager;

/** Entry of the notification cleaner: the list when the listener has access, else the permission screen. */
public class NotificationManagerActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, AppListManager.isNotificationListenerEnabled(this)
                ? LiangZiWFNotificationCleanActivity.class : LiangZiWFNotificationPermissionActivity.class));
        finish();
    }
}
