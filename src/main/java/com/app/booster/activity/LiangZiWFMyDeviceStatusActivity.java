/*
 * Subclass of MyDeviceStatusActivity that adds no members and inherits everything.
 */
package com.app.booster.activity;

import com.app.booster.ui.MyDeviceStatusActivity;

public class LiangZiWFMyDeviceStatusActivity extends MyDeviceStatusActivity {
}
