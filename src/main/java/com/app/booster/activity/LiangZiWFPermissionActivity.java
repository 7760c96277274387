/*
 * Subclass of PermissionActivity with no members, inheriting all behavior unchanged.
 */
package com.app.booster.activity;

import com.app.booster.ui.PermissionActivity;

public class LiangZiWFPermissionActivity extends PermissionActivity {
}
