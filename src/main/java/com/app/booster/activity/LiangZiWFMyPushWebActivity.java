/*
 * Subclass of MyPushWebActivity with no members, inheriting all behavior unchanged.
 */
package com.app.booster.activity;

import com.app.booster.ui.MyPushWebActivity;

public class LiangZiWFMyPushWebActivity extends MyPushWebActivity {
}
