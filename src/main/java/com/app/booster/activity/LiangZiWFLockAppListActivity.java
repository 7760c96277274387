/*
 * Subclass of LockAppListActivity with no members, inheriting all behavior unchanged.
 */
package com.app.booster.activity;

import com.app.booster.module.locker.LockAppListActivity;

public class LiangZiWFLockAppListActivity extends LockAppListActivity {
}
