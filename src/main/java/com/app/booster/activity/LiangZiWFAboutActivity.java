/*
 * Subclass of AboutActivity that adds no members and inherits all behavior.
 */
package com.app.booster.activity;

import com.app.booster.ui.AboutActivity;

public class LiangZiWFAboutActivity extends AboutActivity {
}
