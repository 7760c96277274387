/*
 * Opens a page inside the app. Callers go through start with a title and a URL carried as extras,
 * and onCreate reads them back under the same keys into the title bar and the web view.
 * startWebViewActivity targets the LiangZiWFWebViewActivity subclass, not this class.
 */
package com.app.booster.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebViewClient;

import com.app.booster.activity.LiangZiWFWebViewActivity;
import com.app.booster.base.BaseActivity;

import app.core.ActivityWebViewBinding;

/** A web page inside the app: its title in the bar, the page below; the bar's back button closes it. */
public class WebViewActivity extends BaseActivity {
    /**
     * Extra keys written by start and read in onCreate; both sides must use these constants.
     */
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_URL = "url";

    /**
     * Protected so subclasses can reach the web view and the title bar after onCreate.
     */
    protected ActivityWebViewBinding binding;

    public static void startWebViewActivity(Context context, String title, String url) {
        start(context, LiangZiWFWebViewActivity.class, title, url);
    }

    static void start(Context context, Class<?> screen, String title, String url) {
        Intent intent = new Intent(context, screen).putExtra(EXTRA_TITLE, title).putExtra(EXTRA_URL, url);
        // A non-activity context has no task to join, so Android requires NEW_TASK to start an
        // activity from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWebViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.titlebar.titleText.setText(getIntent().getStringExtra(EXTRA_TITLE));
        binding.titlebar.backButton.setOnClickListener(v -> finish());
        // A plain WebViewClient keeps link navigation inside this web view instead of handing it
        // to another app.
        binding.webView.setWebViewClient(new WebViewClient());
        binding.webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
