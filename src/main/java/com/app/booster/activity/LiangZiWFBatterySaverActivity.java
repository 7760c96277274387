/*
 * Subclass of BatterySaverActivity with no members, inheriting all behavior unchanged.
 */
package com.app.booster.activity;

import com.app.booster.ui.BatterySaverActivity;

public class LiangZiWFBatterySaverActivity extends BatterySaverActivity {
}
