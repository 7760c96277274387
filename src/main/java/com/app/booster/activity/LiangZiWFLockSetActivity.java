/*
 * Subclass of LockSetActivity with no members, inheriting all behavior unchanged.
 */
package com.app.booster.activity;

import com.app.booster.module.locker.lockset.LockSetActivity;

public class LiangZiWFLockSetActivity extends LockSetActivity {
}
