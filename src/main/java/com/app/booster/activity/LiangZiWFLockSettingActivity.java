/*
 * Subclass of LockSettingActivity that adds no members and inherits everything.
 */
package com.app.booster.activity;

import com.app.booster.module.locker.locksetting.LockSettingActivity;

public class LiangZiWFLockSettingActivity extends LockSettingActivity {
}
