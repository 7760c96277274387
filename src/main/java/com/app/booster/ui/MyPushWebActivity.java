package com.app.booster.ui;

import android.content.Context;

import com.app.booster.activity.LiangZiWFMyPushWebActivity;

/** The web page a push message links to. */
public class MyPushWebActivity extends WebViewActivity {

    public static void startWebViewActivity(Context context, String title, String url) {
        start(context, LiangZiWFMyPushWebActivity.class, title, url);
    }
}
