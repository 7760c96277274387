/*
 * Subclass of NotificationWhiteListActivity that adds no members and inherits everything.
 */
package com.app.booster.activity;

import com.app.booster.ui.NotificationWhiteListActivity;

public class LiangZiWFNotificationWhiteListActivity extends NotificationWhiteListActivity {
}
