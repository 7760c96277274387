/*
 * Subclass of LockVerifyActivity that adds no members and inherits everything.
 */
package com.app.booster.activity;

import com.app.booster.module.locker.lockverify.LockVerifyActivity;

public class LiangZiWFLockVerifyActivity extends LockVerifyActivity {
}
