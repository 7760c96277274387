/*
 * Base for scan screens. It derives a short page name from the class name on create, times the
 * scan from markScanStart to onDestroy, and reports the elapsed seconds as a JSON event.
 * addAdHeader puts one header into a list, holding an auto-refreshing native ad and a 1dp divider,
 * and it defers ad loading by posting to the container. Destroy and back press release ad slots
 * through AdLoader. showAd logs an event with the page name before showing a slot.
 */
package com.app.booster.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.app.booster.ad.AutoRefreshAdView;
import com.app.booster.view.CleanResultNativeAdView;
import com.fl.ad.FLAdLoader;

import app.core.AdError;
import app.core.AdListener;
import app.core.AdLoader;
import app.core.AdPlacement;
import app.core.AdViewHolder;
import app.core.DensityUtils;
import app.core.DisplayUtils;
import app.core.EventTracker;
import app.core.RiskPolicyConfig;
import app.core.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫描界面的基类
 */
public class BaseScanActivity extends BaseActivity {

    private static final String TAG = BaseScanActivity.class.getSimpleName();
    public static final int START_STATE = 0;
    public static final int COLOR_ANIM_STATE = 1;
    public static final int END_STATE = 2;
    public static final String KEY_DURING_TIME = StringDecoder.decode("");
    /**
     * The class simple name minus its last eight characters. It is set in onCreate, so
     * markScanStart and showAd must run after that.
     */
    private String pageName;
    private long startTime;
    public FrameLayout headerContainer;
    private FrameLayout adContainer;
    private AutoRefreshAdView adView;

    @Override
    public void onResume() {
        super.onResume();
    }

    public void markScanStart() {
        // If this never runs, startTime stays 0, and the duration reported on destroy is the
        // seconds since the epoch.
        startTime = System.currentTimeMillis();
        EventTracker.getInstance(getApplicationContext()).onEvent(StringDecoder.decode(""),pageName+StringDecoder.decode(""));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = getClass().getSimpleName();
        // drop the trailing "Activity" suffix
        pageName = pageName.substring(0, pageName.length() - 8);

    }

    @Override
    public void onDestroy() {
        try {
            // Elapsed milliseconds divided by 1000 with integer truncation: 65400 ms reports 65.
            long duringTime = (System.currentTimeMillis() - startTime) / 1000;
            JSONObject valueJson = new JSONObject();
            valueJson.put(KEY_DURING_TIME, duringTime);
            EventTracker.getInstance(getApplicationContext()).onEventObject(pageName+StringDecoder.decode(""), valueJson);
        } catch (JSONException e) {

        }
        // Ad slots are destroyed and the ad references cleared before super.onDestroy tears the
        // activity down.
        AdLoader.getInstance().destroyAd(StringDecoder.decode(""));
        AdLoader.getInstance().destroyAd(StringDecoder.decode(""));
        adView = null;
        adContainer = null;

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AdLoader.getInstance().destroyAd(StringDecoder.decode(""));
    }

    public void addAdHeader(ListView listView, String slotId, String from) {
        // Works once per activity, because later calls find headerContainer set. If the list
        // rejects a header with IllegalStateException, the container is hidden and dropped so that
        // a later call can try again.
        if (headerContainer == null) {
            headerContainer = new FrameLayout(this);
            headerContainer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            try {
                adContainer = new FrameLayout(getApplicationContext());
                headerContainer.addView(adContainer);
                listView.addHeaderView(headerContainer);
                AbsListView.LayoutParams lineParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(1));
                View v = new View(this);
                v.setLayoutParams(lineParams);
                v.setBackgroundColor(0xfff5f5f5);
                listView.addHeaderView(v);

                // Posted to the container so that loading runs after the header is attached.
                loadAdDelayed(adContainer);
            } catch (IllegalStateException e) {
                headerContainer.setVisibility(View.GONE);
                headerContainer = null;
            }
        }
    }

    private void loadAdDelayed(ViewGroup nativeContainer) {
        nativeContainer.post(() -> {
            loadNativeAd(nativeContainer);
        });
    }

    private void loadNativeAd(ViewGroup nativeBannerContainer) {
        // The express width is the full screen width. A load failure hides the container so that
        // the list shows no empty header.
        FLAdLoader adLoader = new FLAdLoader.Builder(this)
                .setExpressWidth(DisplayUtils.getScreenWidth())
                .setSlotId(StringDecoder.decode(""))
                .setScene(StringDecoder.decode(""))
                .build();
        adLoader.setCallback(new AdListener() {

            @Override
            public void onLoadFailed(AdError error) {
                super.onLoadFailed(error);
                nativeBannerContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdShown() {
                super.onAdShown();

            }

            @Override
            public void onShowFailed(AdError error) {
                super.onShowFailed(error);
            }
        });
        // createNativeAdView supplies a fresh view holder each time one is needed, under the
        // no-risk policy.
        adLoader.showAutoRefresh(this, nativeBannerContainer, this::createNativeAdView, RiskPolicyConfig.getPolicy(AdPlacement.RiskLevel.NO_RISK));
    }

    private AdViewHolder createNativeAdView() {
        return new AdViewHolder(new CleanResultNativeAdView(this));
    }


    public void showAd(String adSlotId, String scene) {
        EventTracker.getInstance(getApplicationContext()).onEvent(StringDecoder.decode(""),pageName);
        AdLoader.getInstance().showAdSimple(this, adView, adSlotId, scene);
    }
}
