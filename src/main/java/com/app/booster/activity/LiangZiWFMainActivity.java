/*
 * Subclass of MainActivity that adds no members and inherits all behavior.
 */
package com.app.booster.activity;

import com.app.booster.ui.MainActivity;

public class LiangZiWFMainActivity extends MainActivity {
}
