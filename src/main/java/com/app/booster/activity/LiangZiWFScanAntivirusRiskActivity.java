/*
 * Subclass of ScanAntivirusRiskActivity with no members, inheriting all behavior unchanged.
 */
package com.app.booster.activity;

import com.app.booster.ui.antivirus.ScanAntivirusRiskActivity;

public class LiangZiWFScanAntivirusRiskActivity extends ScanAntivirusRiskActivity {
}
