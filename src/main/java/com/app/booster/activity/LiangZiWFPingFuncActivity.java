/*
 * Subclass of PingFuncActivity with no members, inheriting all behavior unchanged.
 */
package com.app.booster.activity;

import com.app.booster.ui.PingFuncActivity;

public class LiangZiWFPingFuncActivity extends PingFuncActivity {
}
