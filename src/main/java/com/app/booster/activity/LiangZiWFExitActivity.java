/*
 * Subclass of ExitActivity with no members, inheriting all behavior unchanged.
 */
package com.app.booster.activity;

import com.app.booster.ui.ExitActivity;

public class LiangZiWFExitActivity extends ExitActivity {
}
