/*
 * Shows the download and upload results of a network test and guards a detail page behind a tap
 * that may first need a rewarded video. onCreate reads a test mode from the intent, and initViews
 * copies the measurements into fields and views. Ad-policy checks then decide whether the unlock
 * is already granted and whether a native ad is shown. A tap opens the detail page at once, or
 * loads the video, whose close callback opens the page. Returning from that page grants the
 * unlock, and adOpen blocks back navigation while a video is pending.
 */
package com.app.booster.ui.wifi.security;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.booster.R;
import com.app.booster.activity.LiangZiWFNetworkResultDetailInfoActivity;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseScanActivity;
import com.app.booster.ui.wifi.NetworkDetectResultView;
import com.fl.ad.FLAdLoader;

import app.core.AdCallback;
import app.core.AdError;
import app.core.AdListener;
import app.core.AdLoader;
import app.core.AdPlacement;
import app.core.AdViewHolder;
import app.core.DisplayUtils;
import app.core.EventTracker;
import app.core.RiskPolicyConfig;
import app.core.StringDecoder;
import app.core.TestMode;
import app.core.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurityResultActivity extends BaseScanActivity implements View.OnClickListener {
    private static final int SCAN_REQUEST_CODE = 151;

    private TextView unlockView;
    private TextView toastView;

    private TestMode funcType = TestMode.OUTER_FUNC;
    private long downloadSpeedBits;
    private long uploadSpeedBits;
    private String downloadSpeed;
    private String uploadSpeed;
    private String downloadUnit;
    private String uploadUnit;
    private int latency;
    private String stdDev;
    private String packetLoss;

    /**
     * True from the video request until the video closes or fails; both back paths do nothing
     * while it is set.
     */
    private boolean adOpen = false;
    /**
     * Once true, a tap on the unlock view opens the detail page directly. It is set in onCreate
     * when policy waives the video, and in onActivityResult after the detail page returns.
     */
    private boolean rewardUnlocked = false;

    /**
     * Extra keys: openDetailPage writes each value under the same key that initViews reads it
     * from, so received values are passed on unchanged.
     */
    public static final String PARAMS_STATE = StringDecoder.decode("");
    public static final String PARAMS_DOWNLOAD_SPEED = StringDecoder.decode("");
    public static final String PARAMS_UPLOAD_SPEED = StringDecoder.decode("");
    public static final String PARAMS_POSITION = StringDecoder.decode("");
    public static final String DOWNLOAD_UNIT = StringDecoder.decode("");
    public static final String UPLOAD_UNIT = StringDecoder.decode("");
    public static final String DOWNLOAD_SPEED_BIT = StringDecoder.decode("");
    public static final String UPLOAD_SPEED_BIT = StringDecoder.decode("");
    public static final String LATENCY = StringDecoder.decode("");
    public static final String PACKET_LOSS = StringDecoder.decode("");
    public static final String STD_DEV = StringDecoder.decode("");
    public static final String NET_DETECT_RESULT = StringDecoder.decode("");

    /**
     * adOpen is set before the request so that back is blocked during loading. The close callback
     * resets the button text and drawables and opens the detail page, but leaves rewardUnlocked
     * unchanged; that is set only when the page returns. On error the flag is cleared and an error
     * toast is shown, so the next tap tries again.
     */
    private void loadRewardVideo() {
        adOpen = true;
        AdLoader.getInstance().loadAdWithCallback(this, StringDecoder.decode(""), null, false, StringDecoder.decode(""), new AdCallback() {
            @Override
            public void onAdLoaded() {
                // Hides the hint that onClick showed before requesting the video.
                toastView.setVisibility(View.GONE);
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdClose() {
                adOpen = false;

                unlockView.setText(R.string.free_detail);
                unlockView.setCompoundDrawables(null, null, null, null);

                openDetailPage();
            }

            @Override
            public void onAdError(String error) {
                adOpen = false;

                toastView.setVisibility(View.GONE);

                ToastUtils.show(getString(R.string.reward_video_load_error_str));
            }
        });
    }

    /**
     * The ad is 85% of the screen width, e.g. 918 px on a 1080 px screen. A load or show failure
     * hides the whole container. showAutoRefresh gets createAdView as the factory for each ad
     * view.
     */
    private void loadAd() {
        ViewGroup layout_ad = findViewById(R.id.ad_layout);
        FLAdLoader adLoader = new FLAdLoader.Builder(SecurityResultActivity.this)
                .setExpressWidth((int) (DisplayUtils.getScreenWidth() * 0.85))
                .setSlotId(StringDecoder.decode(""))
                .setScene(StringDecoder.decode(""))
                .build();
        adLoader.setCallback(new AdListener() {
            @Override
            public void onLoadFailed(AdError error) {
                super.onLoadFailed(error);
                findViewById(R.id.ad_layout).setVisibility(View.GONE);
            }

            @Override
            public void onShowFailed(AdError error) {
                super.onShowFailed(error);
                findViewById(R.id.ad_layout).setVisibility(View.GONE);
            }
        });
        adLoader.showAutoRefresh(SecurityResultActivity.this, layout_ad, () -> createAdView(), RiskPolicyConfig.getPolicy(AdPlacement.RiskLevel.NO_RISK));
    }

    /**
     * Logs one event on every tap of the unlock view, whether or not a video is needed. If
     * building the JSON throws, the event is skipped silently.
     */
    private void reportUnlock() {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put(StringDecoder.decode(""), StringDecoder.decode(""));
            EventTracker.getInstance(this).logEvent(StringDecoder.decode(""), jsonObj);
        } catch (JSONException e) {
        }
    }

    /**
     * Request code 34952 must match the case in onActivityResult, which grants the unlock when
     * this page returns, whatever its result code.
     */
    private void openDetailPage() {
        Intent intent = new Intent(this, LiangZiWFNetworkResultDetailInfoActivity.class);
        intent.putExtra(PARAMS_DOWNLOAD_SPEED, downloadSpeed);
        intent.putExtra(PARAMS_UPLOAD_SPEED, uploadSpeed);
        intent.putExtra(DOWNLOAD_UNIT, downloadUnit);
        intent.putExtra(UPLOAD_UNIT, uploadUnit);
        intent.putExtra(DOWNLOAD_SPEED_BIT, downloadSpeedBits);
        intent.putExtra(UPLOAD_SPEED_BIT, uploadSpeedBits);
        intent.putExtra(LATENCY, latency);
        intent.putExtra(STD_DEV, stdDev);
        intent.putExtra(PACKET_LOSS, packetLoss);
        startActivityForResult(intent, 34952);
    }

    /**
     * Must run before the policy checks in onCreate, which set text on unlockView. Numeric extras
     * default to 0. A missing or empty speed or unit string is shown as a fixed fallback text
     * instead.
     */
    private void initViews() {
        unlockView = findViewById(R.id.tv_unlock);
        unlockView.setOnClickListener(this);

        Intent intent = getIntent();
        downloadUnit = intent.getStringExtra(DOWNLOAD_UNIT);
        downloadSpeedBits = intent.getLongExtra(DOWNLOAD_SPEED_BIT, 0);
        uploadSpeedBits = intent.getLongExtra(UPLOAD_SPEED_BIT, 0);
        downloadSpeed = intent.getStringExtra(PARAMS_DOWNLOAD_SPEED);
        uploadUnit = intent.getStringExtra(UPLOAD_UNIT);
        uploadSpeed = intent.getStringExtra(PARAMS_UPLOAD_SPEED);
        latency = intent.getIntExtra(LATENCY, 0);
        stdDev = intent.getStringExtra(STD_DEV);
        packetLoss = intent.getStringExtra(PACKET_LOSS);

        toastView = findViewById(R.id.tv_toast);

        View resultView = findViewById(R.id.layout_result);

        TextView downloadUnitTxtView = resultView.findViewById(R.id.tv_download_unit);
        downloadUnitTxtView.setText(R.string.download);
        TextView downloadValueTxtView = resultView.findViewById(R.id.tv_download_value);
        downloadValueTxtView.setText(TextUtils.isEmpty(downloadSpeed) ? StringDecoder.decode("") : downloadSpeed);
        TextView downloadUnitValueTxtView = resultView.findViewById(R.id.tv_download_unit_value);
        downloadUnitValueTxtView.setText(TextUtils.isEmpty(downloadUnit) ? StringDecoder.decode("") : downloadUnit);

        TextView uploadUnitTxtView = resultView.findViewById(R.id.tv_upload_unit);
        uploadUnitTxtView.setText(R.string.module_upload);
        TextView uploadValueTxtView = resultView.findViewById(R.id.tv_upload_value);
        uploadValueTxtView.setText(TextUtils.isEmpty(uploadSpeed) ? StringDecoder.decode("") : uploadSpeed);
        TextView uploadUnitValueTxtView = resultView.findViewById(R.id.tv_upload_unit_value);
        uploadUnitValueTxtView.setText(TextUtils.isEmpty(uploadUnit) ? StringDecoder.decode("") : uploadUnit);

        View title_action_view = findViewById(R.id.expandable_action_bar);
        title_action_view.findViewById(R.id.back_btn).setOnClickListener(v -> {
            onBackClick(v);
        });
    }

    /**
     * Ignores the toolbar back button while a video is pending, just as onBackPressed does.
     */
    private void onBackClick(View v) {
        if (!adOpen) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById here or in initViews.
        super.setContentView(R.layout.activity_security_result);

        getWindow().setStatusBarColor(getResources().getColor(R.color.color_20AC89));

        TextView title_text = findViewById(R.id.title_text);
        title_text.setText(getResources().getString(R.string.network_test));
        Intent intent = getIntent();
        if (intent != null) {
            String type = intent.getStringExtra(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(type)) {
                // valueOf throws IllegalArgumentException when the extra names no TestMode
                // constant; an absent or empty extra keeps OUTER_FUNC.
                funcType = TestMode.valueOf(type);
            }
        }


        initViews();

        // This simple-ad request runs on every launch; the showSimpleAd check below may add a
        // second one.
        AdLoader.getInstance().showAdSimple(this, null, StringDecoder.decode(""), StringDecoder.decode(""));

        // The organic configuration hides the native ad, grants the unlock without a video and
        // skips all the policy checks.
        if (BoostApplication.shouldUseOrganConfig()) {
            findViewById(R.id.ad_layout).setVisibility(View.GONE);

            unlockView.setText(R.string.free_detail);
            unlockView.setCompoundDrawables(null, null, null, null);

            rewardUnlocked = true;
        } else {
            // Each check reads the WIFI_RESULT_LEVEL policy again; when no reward is required, the
            // button reads as free and the unlock is granted now.
            if (!RiskPolicyConfig.getPolicy(AdPlacement.RiskLevel.WIFI_RESULT_LEVEL).needRewardUnlock) {
                unlockView.setText(R.string.free_detail);
                unlockView.setCompoundDrawables(null, null, null, null);

                rewardUnlocked = true;
            }

            if (!RiskPolicyConfig.getPolicy(AdPlacement.RiskLevel.WIFI_RESULT_LEVEL).showNativeAd) {
                findViewById(R.id.ad_layout).setVisibility(View.GONE);
            } else {
                // Defers loadAd until the first frame is about to draw. The listener removes
                // itself first so the ad loads only once, and returning true lets that frame draw.
                getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);

                        loadAd();

                        return true;
                    }
                });
            }

            if (RiskPolicyConfig.getPolicy(AdPlacement.RiskLevel.WIFI_RESULT_LEVEL).showSimpleAd) {
                AdLoader.getInstance().showAdSimple(this, null, StringDecoder.decode(""), StringDecoder.decode(""));
            }
        }

        // Logged once per creation, after all the branches above.
        EventTracker.getInstance(this).logEvent(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private AdViewHolder createAdView() {
        return new AdViewHolder(new NetworkDetectResultView(SecurityResultActivity.this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any return under code 34952 grants the unlock, so later taps skip the video.
        switch (requestCode) {
            case 34952:
                rewardUnlocked = true;
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While adOpen is true the press does nothing.
        if (!adOpen) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_unlock:
                reportUnlock();

                // Without the unlock, it shows the hint and requests the video; the close callback
                // of that video then opens the page.
                if (rewardUnlocked) {
                    openDetailPage();
                } else {
                    toastView.setText(getString(R.string.network_Reward_video_load_str));
                    toastView.setVisibility(View.VISIBLE);
                    loadRewardVideo();
                }
                break;
        }
    }
}
