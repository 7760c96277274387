/*
 * Subclass of WifiTestActivity that adds no members and inherits all behavior.
 */
package com.app.booster.activity;

import com.app.booster.ui.WifiTestActivity;

public class LiangZiWFWifiTestActivity extends WifiTestActivity {
}
