/*
 * Subclass of AppLockPasswordActivity that adds no members and inherits everything.
 */
package com.app.booster.activity;

import com.app.booster.module.locker.assist.AppLockPasswordActivity;

public class LiangZiWFLockerAssistActivity extends AppLockPasswordActivity {
}
