/*
 * Subclass of ImageRecoveryActivity with no members, inheriting all behavior unchanged.
 */
package com.app.booster.activity;

import com.app.booster.ui.imageRecovery.ImageRecoveryActivity;

public class LiangZiWFImageRecoveryActivity extends ImageRecoveryActivity {
}
