/*
 * Subclass of CpuCoolActivity with no members, inheriting all behavior unchanged.
 */
package com.app.booster.activity;

import com.app.booster.ui.CpuCoolActivity;

public class LiangZiWFCpuCoolActivity extends CpuCoolActivity {
}
