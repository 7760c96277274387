/*
 * Subclass of SecurityScanActivity with no members, inheriting all behavior unchanged.
 */
package com.app.booster.activity;

import com.app.booster.ui.wifi.security.SecurityScanActivity;

public class LiangZiWFSecurityScanActivity extends SecurityScanActivity {
}
