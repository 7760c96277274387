/*
 * Subclass of SecurityResultActivity that adds no members and inherits everything.
 */
package com.app.booster.activity;

import com.app.booster.ui.wifi.security.SecurityResultActivity;

public class LiangZiWFSecurityResultActivity extends SecurityResultActivity {
}
