/*
 * Shows the outcome of an antivirus scan. If the intent has a count extra, the state line reports
 * that many fixed risks; otherwise it shows a safe message and suggests other functions. Unless
 * BoostApplication.shouldUseOrganConfig() returns true, it may show a simple ad when a boolean
 * extra is set, and it loads an auto-refreshing ad sized to the ad layout just before the window
 * first draws. A tracking event carrying ANTIVIRUS_RESULT is recorded on every creation.
 */
package com.app.booster.ui.antivirus;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseActivity;
import com.app.booster.view.ExpressNativeAdView;
import com.fl.ad.FLAdLoader;

import app.core.AdEventTracker;
import app.core.AdListenerAdapter;
import app.core.AdLoadResult;
import app.core.AdLoader;
import app.core.AdViewHolder;
import app.core.RiskPolicyConfig;
import app.core.AdPlacement;
import app.core.StringDecoder;

public class AntivirusResultActivity extends BaseActivity {

    /**
     * The event value passed to the tracker at the end of onCreate.
     */
    public static final String ANTIVIRUS_RESULT = StringDecoder.decode("");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_antivirus_result);
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_4979EF));

        findViewById(R.id.back_btn).setOnClickListener(this::onBackClicked);

        ((TextView) findViewById(R.id.title_text)).setText(R.string.antivirus_scan);

        TextView tvState = findViewById(R.id.tv_state);
        TextView tvSubTitle = findViewById(R.id.tv_subtitle);
        if (getIntent().hasExtra(StringDecoder.decode(""))) {
            // The int extra defaults to 1 when absent. It is formatted into the string resource,
            // and Html.fromHtml renders any markup in that resource.
            tvState.setText(Html.fromHtml(String.format(getResources().getString(R.string.fixed_some_risk), String.valueOf(getIntent().getIntExtra(StringDecoder.decode(""), 1)))));
            tvSubTitle.setText(R.string.antivirus_result_subtitle);
        } else {
            tvState.setText(R.string.antivirus_safe);
            tvSubTitle.setText(R.string.try_others_functions);
        }
        if (!BoostApplication.shouldUseOrganConfig()) {
            if (getIntent().getBooleanExtra(StringDecoder.decode(""), false)) {
                AdLoader.getInstance().showAdSimple(this, null, StringDecoder.decode(""), StringDecoder.decode(""));
            }

            // A pre-draw callback runs after layout, so ad_layout has real dimensions when loadAd
            // reads them. Removing the listener first makes loadAd run only once, and returning
            // true lets the frame draw.
            getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);
                    loadAd();
                    return true;
                }
            });
        }

        AdEventTracker.getInstance(getApplicationContext()).track(StringDecoder.decode(""), ANTIVIRUS_RESULT);
    }

    private void onBackClicked(View view) {
        finish();
    }

    private AdViewHolder createAdView() {
        ExpressNativeAdView expressNativeAdView = new ExpressNativeAdView(this);
        return new AdViewHolder(expressNativeAdView);
    }

    private void loadAd() {
        // The width and height read here become the ad's size, so this must not run before layout.
        ViewGroup adLayout = findViewById(R.id.ad_layout);
        final FLAdLoader mLoader = new FLAdLoader.Builder(this)
                .setExpressWidth(adLayout.getWidth())
                .setExpressHeight(adLayout.getHeight())
                .setSlotId(StringDecoder.decode("")).setScene(StringDecoder.decode(""))
                .build();


        // Both callbacks only delegate to the adapter's defaults.
        mLoader.setCallback(new AdListenerAdapter() {
            @Override
            public void onAdFailed(AdLoadResult r) {
                super.onAdFailed(r);
            }

            @Override
            public void onAdLoaded(AdLoadResult r) {
                super.onAdLoaded(r);
            }

        });


        // The factory lambda creates a new ExpressNativeAdView for every ad shown.
        mLoader.showAutoRefresh(this, adLayout, ()->createAdView(),
                RiskPolicyConfig.getPolicy(AdPlacement.RiskLevel.NO_RISK)
        );
    }
}
