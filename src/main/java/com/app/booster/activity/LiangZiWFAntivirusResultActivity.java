/*
 * Subclass of AntivirusResultActivity with no members, inheriting all behavior unchanged.
 */
package com.app.booster.activity;

import com.app.booster.ui.antivirus.AntivirusResultActivity;

public class LiangZiWFAntivirusResultActivity extends AntivirusResultActivity {
}
