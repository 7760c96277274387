/*
 * Subclass of LockerTransActivity with no members, inheriting all behavior unchanged.
 */
package com.app.booster.activity;

import com.app.booster.module.locker.LockerTransActivity;

public class LiangZiWFLockerTransActivity extends LockerTransActivity {
}
