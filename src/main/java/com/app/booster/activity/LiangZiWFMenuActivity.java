/*
 * Subclass of MenuActivity that adds no members and inherits all behavior.
 */
package com.app.booster.activity;

import com.app.booster.ui.MenuActivity;

public class LiangZiWFMenuActivity extends MenuActivity {
}
