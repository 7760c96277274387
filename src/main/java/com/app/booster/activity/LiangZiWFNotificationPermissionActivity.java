/*
 * Subclass of NotificationPermissionActivity with no members, inheriting all behavior unchanged.
 */
package com.app.booster.activity;

import com.app.booster.ui.NotificationPermissionActivity;

public class LiangZiWFNotificationPermissionActivity extends NotificationPermissionActivity {
}
