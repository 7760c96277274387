/*
 * Subclass of SplashActivity with no members, inheriting all behavior unchanged.
 */
package com.app.booster.activity;

import com.app.booster.ui.SplashActivity;

public class LiangZiWFSplashActivity extends SplashActivity {
}
