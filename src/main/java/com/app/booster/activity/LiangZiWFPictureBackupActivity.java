/*
 * Subclass of PictureBackupActivity that adds no members and inherits everything.
 */
package com.app.booster.activity;

import com.app.booster.ui.imageRecovery.PictureBackupActivity;

public class LiangZiWFPictureBackupActivity extends PictureBackupActivity {
}
