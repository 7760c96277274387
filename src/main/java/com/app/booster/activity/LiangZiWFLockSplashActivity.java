/*
 * Subclass of LockSplashActivity with no members, inheriting all behavior unchanged.
 */
package com.app.booster.activity;

import com.app.booster.module.locker.locksplash.LockSplashActivity;

public class LiangZiWFLockSplashActivity extends LockSplashActivity {
}
