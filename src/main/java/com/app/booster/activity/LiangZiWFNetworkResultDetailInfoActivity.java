/*
 * Subclass of NetworkResultDetailInfoActivity that adds no members and inherits everything.
 */
package com.app.booster.activity;

import com.app.booster.ui.wifi.NetworkResultDetailInfoActivity;

public class LiangZiWFNetworkResultDetailInfoActivity extends NetworkResultDetailInfoActivity {
}
