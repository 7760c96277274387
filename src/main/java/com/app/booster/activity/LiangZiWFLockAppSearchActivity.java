/*
 * Subclass of LockAppSearchActivity that adds no members and inherits everything.
 */
package com.app.booster.activity;

import com.app.booster.module.locker.LockAppSearchActivity;

public class LiangZiWFLockAppSearchActivity extends LockAppSearchActivity {
}
