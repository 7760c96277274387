/*
 * Subclass of LockerAnswerSetActivity with no members, inheriting all behavior unchanged.
 */
package com.app.booster.activity;

import com.app.booster.module.locker.LockerAnswerSetActivity;

public class LiangZiWFLockerAnswerSetActivity extends LockerAnswerSetActivity {
}
