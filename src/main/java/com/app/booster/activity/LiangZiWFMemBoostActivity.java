/*
 * Subclass of MemBoostActivity with no members, inheriting all behavior unchanged.
 */
package com.app.booster.activity;

import com.app.booster.ui.MemBoostActivity;

public class LiangZiWFMemBoostActivity extends MemBoostActivity {
}
