/*
 * Subclass of WifiDetectActivity that adds no members and inherits everything.
 */
package com.app.booster.activity;

import com.app.booster.ui.wifi.detect.WifiDetectActivity;

public class LiangZiWFWifiDetectActivity extends WifiDetectActivity {
}
