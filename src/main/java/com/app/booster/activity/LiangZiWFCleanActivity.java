/*
 * Subclass of CleanActivity that adds no members and inherits all behavior.
 */
package com.app.booster.activity;

import com.app.booster.ui.CleanActivity;

public class LiangZiWFCleanActivity extends CleanActivity {
}
