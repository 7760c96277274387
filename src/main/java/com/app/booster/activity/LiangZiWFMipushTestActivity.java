/*
 * Subclass of MipushTestActivity with no members, inheriting all behavior unchanged.
 */
package com.app.booster.activity;

import com.app.booster.ui.MipushTestActivity;

public class LiangZiWFMipushTestActivity extends MipushTestActivity {
}
