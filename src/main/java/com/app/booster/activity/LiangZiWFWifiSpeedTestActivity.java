/*
 * Subclass of WifiSpeedTestActivity with no members, inheriting all behavior unchanged.
 */
package com.app.booster.activity;

import com.app.booster.ui.WifiSpeedTestActivity;

public class LiangZiWFWifiSpeedTestActivity extends WifiSpeedTestActivity {
}
