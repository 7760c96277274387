/*
 * Subclass of ScanAntivirusActivity that adds no members and inherits everything.
 */
package com.app.booster.activity;

import com.app.booster.ui.antivirus.ScanAntivirusActivity;

public class LiangZiWFScanAntivirusActivity extends ScanAntivirusActivity {
}
