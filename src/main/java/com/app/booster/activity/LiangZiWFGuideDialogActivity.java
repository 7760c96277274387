/*
 * Subclass of GuideDialogActivity that adds no members and inherits everything.
 */
package com.app.booster.activity;

import com.app.booster.ui.GuideDialogActivity;

public class LiangZiWFGuideDialogActivity extends GuideDialogActivity {
}
