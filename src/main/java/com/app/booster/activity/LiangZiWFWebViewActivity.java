/*
 * Subclass of WebViewActivity that adds no members and inherits all behavior.
 */
package com.app.booster.activity;

import com.app.booster.ui.WebViewActivity;

public class LiangZiWFWebViewActivity extends WebViewActivity {
}
