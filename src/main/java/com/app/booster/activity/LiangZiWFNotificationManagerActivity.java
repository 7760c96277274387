/*
 * Subclass of NotificationManagerActivity that adds no members and inherits everything.
 */
package com.app.booster.activity;

import com.app.booster.ui.NotificationManagerActivity;

public class LiangZiWFNotificationManagerActivity extends NotificationManagerActivity {
}
