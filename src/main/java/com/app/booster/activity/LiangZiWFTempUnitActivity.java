/*
 * Subclass of TempUnitActivity that adds no members and inherits all behavior.
 */
package com.app.booster.activity;

import com.app.booster.ui.TempUnitActivity;

public class LiangZiWFTempUnitActivity extends TempUnitActivity {
}
