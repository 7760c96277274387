/*
 * Runs a network check screen. When the device is connected it builds a tester from the connection
 * info, listens to its per-item callbacks and mirrors them onto a checking list on the UI thread.
 * Once every item has reported, it stops the detection animation, reveals the tip and ad areas,
 * shows a simple ad and, if the no-risk policy allows, loads an auto-refreshing ad sized to its
 * container. The testFinished flag links the tester callback with back handling. initTester must
 * run before initViews, because initViews starts detection and decides from the tester field
 * whether to play the animation.
 */
package com.app.booster.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;
import com.app.booster.base.BaseActivity;
import com.app.booster.view.render.WifiTestResultAdView;
import com.fl.ad.FLAdLoader;

import java.util.concurrent.atomic.AtomicBoolean;

import app.core.AdEventTracker;
import app.core.AdListenerAdapter;
import app.core.AdLoadResult;
import app.core.AdLoader;
import app.core.AdPolicy;
import app.core.AdViewHolder;
import app.core.CheckingListView;
import app.core.NetworkUtils;
import app.core.RiskPolicyConfig;
import app.core.AdPlacement;
import app.core.SpeedTestManager;
import app.core.SpeedTestManagerFactory;
import app.core.StringDecoder;
import app.core.TestListener;
import app.core.TestResult;
import app.core.ToastUtils;

public class WifiTestActivity extends BaseActivity {
    private ConstraintLayout rootLayout;
    private LottieAnimationView wifiDetectAnimation;
    private ConstraintLayout tipLayout;
    private CheckingListView checkingListAdapter;

    private FrameLayout adContainer;
    /**
     * Read from a boolean intent extra in onCreate. When true, back presses are refused until
     * testFinished becomes true.
     */
    private boolean fromIntent;
    /**
     * Taken from AdPolicy. Values of 1 or less select the auto-link title and toast, and larger
     * values select the net-test ones.
     */
    private int networkType;
    /**
     * Set when the last item result arrives, or at once when there is no tester, so without a
     * connection back is never blocked.
     */
    private boolean testFinished;
    private SpeedTestManager tester;
    private void startDetection() {
        // The tester is null when the device was offline in initTester. Marking the test finished
        // here lets onBackPressed close the screen normally.
        if (tester == null) {
            testFinished = true;
            return;
        }
        tester.setListener(new TestListener() {
            // The total is read once, when the listener is built, and completion is counted
            // against it.
            private final int totalCount = tester.getTotalCount();
            private int completedCount = 0;
            // Accumulates the OR of every item value, so it is true once any single item reports
            // true.
            private boolean anyResultPositive;

            @Override
            public void onItemStart(int i) {

            }

            @Override
            public void onItemChecking(int i) {
                // Views may only be changed on the main thread, so every tester callback that
                // touches the list is forwarded through runOnUiThread.
                runOnUiThread(() -> markItemChecking(i));
            }

            @Override
            public void onItemResult(int i, TestResult result) {
                runOnUiThread(() -> handleResult(result, i));
            }


            private void handleResult(TestResult result, int i) {
                // The result value is cast to Boolean and unboxed, so a null or non-Boolean value
                // throws here.
                boolean itemResult = (Boolean) result.value;
                anyResultPositive |= (Boolean) result.value;
                checkingListAdapter.setItemResult(i, itemResult);

                // One increment per result. For example, with totalCount 4 the fourth onItemResult
                // runs the finish block. Because the test is equality, a fifth result would not
                // run it again.
                completedCount++;
                if (completedCount == totalCount) {
                    testFinished = true;
                    wifiDetectAnimation.setVisibility(View.GONE);
                    wifiDetectAnimation.cancelAnimation();
                    rootLayout.setBackgroundColor(Color.WHITE);
                    adContainer.setVisibility(View.VISIBLE);
                    tipLayout.setVisibility(View.VISIBLE);
                    AdLoader.getInstance().showAdSimple(WifiTestActivity.this, null, StringDecoder.decode(""), StringDecoder.decode(""));
                    // The NO_RISK policy is checked before the ad is loaded, so the container may
                    // become visible and still stay empty.
                    loadAdIfNoRisk();

                    AdEventTracker.getInstance(WifiTestActivity.this).track(StringDecoder.decode(""), StringDecoder.decode(""));
                }
            }

            private void markItemChecking(int i) {
                checkingListAdapter.setItemChecking(i);
            }

            @Override
            public void onItemFinish(int i, TestResult result) {
            }
        });
        // The listener is set before start so that no early callback is lost.
        tester.start();
    }

    /**
     * Lays the content out under a transparent status bar. onCreate calls this before
     * setContentView.
     */
    private void setupStatusBar() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    private void initTester() {
        if (NetworkUtils.isConnected(this)) {
            // When there is no connection the tester stays null, and both startDetection and the
            // animation check rely on that.
            tester = SpeedTestManagerFactory.create(NetworkUtils.getConnectionInfo(this));
        }
    }

    private void initViews() {
        rootLayout = findViewById(R.id.cl_wifi_test_root_view);
        wifiDetectAnimation = findViewById(R.id.lav_wifi_detect);
        tipLayout = findViewById(R.id.fl_wifi_test_tip);
        adContainer = findViewById(R.id.fl_ad_container);
        checkingListAdapter = new CheckingListView(findViewById(R.id.checking_list));
        // The screen has two header bars, and both get the same title and a back button each.
        if (networkType <= 1) {
            ((TextView) findViewById(R.id.header_bar).findViewById(R.id.title_text)).setText(R.string.auto_link_str);
            ((TextView) findViewById(R.id.header_bar1).findViewById(R.id.title_text)).setText(R.string.auto_link_str);
        } else {
            ((TextView) findViewById(R.id.header_bar).findViewById(R.id.title_text)).setText(R.string.net_test);
            ((TextView) findViewById(R.id.header_bar1).findViewById(R.id.title_text)).setText(R.string.net_test);
        }
        // The first header's back button finishes the activity directly, which bypasses the back
        // block in onBackPressed.
        findViewById(R.id.header_bar).findViewById(R.id.back_btn).setOnClickListener(this::onCloseClicked);
        // The second header's back button goes through onBackPressed, so it is refused while the
        // test is still running.
        findViewById(R.id.header_bar1).findViewById(R.id.back_btn).setOnClickListener(this::onTitleBackClicked);

        // Preloads an ad before detection starts, so that it is ready for the showAdSimple call
        // when the test finishes.
        AdLoader.getInstance().loadAdSimple(this, StringDecoder.decode(""), null, StringDecoder.decode(""), true);
        startDetection();
        rootLayout.setBackgroundColor(getResources().getColor(R.color.color_20AC89));
        // The animation only plays when a test will actually run. Otherwise the screen stays on
        // the green background.
        if (tester != null) wifiDetectAnimation.playAnimation();
    }

    private void onCloseClicked(View view) {
        finish();
    }

    private void onTitleBackClicked(View view) {
        onBackPressed();
    }

    private AdViewHolder createAdView() {
        WifiTestResultAdView wifiTestResultAdView = new WifiTestResultAdView(WifiTestActivity.this);
        return new AdViewHolder(wifiTestResultAdView);
    }

    /**
     * Sizes the ad from the container's current width and height, so it needs a laid-out
     * container. loadAdIfNoRisk defers it with post for that reason.
     */
    private void loadAd() {
        final FLAdLoader mLoader = new FLAdLoader.Builder(this)
                .setExpressWidth(adContainer.getWidth())
                .setExpressHeight(adContainer.getHeight())
                .setSlotId(StringDecoder.decode("")).setScene(StringDecoder.decode(""))
                .build();
        mLoader.setCallback(new AdListenerAdapter() {

            // Flips to true on the first failure only. Later failures leave it unchanged.
            private final AtomicBoolean reported = new AtomicBoolean(false);

            @Override
            public void onAdFailed(AdLoadResult r) {
                super.onAdFailed(r);
                if (!reported.get()) {
                    reported.set(true);
                }
            }
        });

        // The ad view factory is passed as a lambda, so each refresh gets a new
        // WifiTestResultAdView.
        mLoader.showAutoRefresh(this, adContainer, ()->createAdView(),
                RiskPolicyConfig.getPolicy(AdPlacement.RiskLevel.NO_RISK)
        );

    }

    @Override
    public void onBackPressed() {
        // While opened with the extra flag and still testing, back only shows a toast whose text
        // depends on networkType.
        if (fromIntent && !testFinished) {
            if (networkType <= 1) {
                ToastUtils.show(getString(R.string.link_now_str));
            } else {
                ToastUtils.show(getString(R.string.check_now_str));
            }
        } else {
            super.onBackPressed();
        }
    }

    private void loadAdIfNoRisk() {
        RiskPolicyConfig.RiskPolicy policy = RiskPolicyConfig.getPolicy(AdPlacement.RiskLevel.NO_RISK);
        // A missing policy or a disallowed one skips the ad entirely.
        if (policy != null && policy.isAllowed()) {
            adContainer.post(() -> {
                loadAd();
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();
        setContentView(R.layout.activity_wifi_test);
        fromIntent = getIntent().getBooleanExtra(StringDecoder.decode(""), false);
        networkType = AdPolicy.getNetworkType();
        initTester();
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the animation if it is still running when the activity is destroyed, for example
        // when the user leaves mid-test.
        if (wifiDetectAnimation != null && wifiDetectAnimation.isAnimating()) {
            wifiDetectAnimation.cancelAnimation();
        }
    }
}
