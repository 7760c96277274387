/*
 * Subclass of WhiteListActivity with no members, inheriting all behavior unchanged.
 */
package com.app.booster.activity;

import com.app.booster.ui.WhiteListActivity;

public class LiangZiWFWhiteListActivity extends WhiteListActivity {
}
