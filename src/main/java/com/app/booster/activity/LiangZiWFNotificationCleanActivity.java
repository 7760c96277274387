/*
 * Subclass of NotificationCleanActivity with no members, inheriting all behavior unchanged.
 */
package com.app.booster.activity;

import com.app.booster.ui.NotificationCleanActivity;

public class LiangZiWFNotificationCleanActivity extends NotificationCleanActivity {
}
