/*
 * Shows the exit screen. When created, it either shows a ready ad once the layout is done, or
 * plays a waiting animation and polls every 200 ms through ExitHandler. Polling ends when an ad
 * becomes ready or the policy's wait time runs out; the timeout path switches to a plain
 * background and finishes after a second. Every showAdSplash call schedules a five-second finish,
 * and ExitAdCallback reveals the ad views on show and finishes on close or failure.
 */
package com.app.booster.ui;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;
import com.app.booster.ad.AutoRefreshAdView;
import com.app.booster.base.BaseActivity;

import java.lang.ref.WeakReference;

import app.core.WeakAdCallback;
import app.core.AdLoader;
import app.core.AdPlacement;
import app.core.AdUtils;
import app.core.AppPrefs;
import app.core.NetworkUtils;
import app.core.RiskPolicyConfig;
import app.core.StringDecryptor;

public class ExitActivity extends BaseActivity {
    private static final int MSG_POLL = 0;
    private static final int MSG_FINISH = 1;
    private static final int MSG_RESERVED = 2;
    public static final int SECOND = 1000;
    private static final String adSplashKey = StringDecryptor.decrypt("");
    private LottieAnimationView lottieView;
    private TextView exitingText;
    private ConstraintLayout rootLayout;
    private TextView bottomExitText;
    private TextView thanksText;
    private ImageView smallIcon;
    private AutoRefreshAdView adView;
    private FrameLayout adContainer;
    private ExitHandler handler;
    /**
     * Set when polling starts; it is the base for the policy wait-time check in ExitHandler.
     */
    private long startTime;
    /**
     * Only closeActivity sets this, so back is ignored while waiting and while an ad is shown.
     */
    private boolean exitReady = false;

    private void showAdOnStart() {
        showAdSplash();
    }

    private void startExitCountdown() {
        rootLayout.setBackgroundColor(getResources().getColor(R.color.color_7AC3FF));
        lottieView.setVisibility(View.VISIBLE);
        exitingText.setVisibility(View.VISIBLE);
        lottieView.playAnimation();
        startTime = System.currentTimeMillis();
        // The first poll runs 200 ms after the animation starts.
        handler.sendEmptyMessageDelayed(MSG_POLL, 200L);
    }

    public void closeActivity() {
        lottieView.pauseAnimation();
        lottieView.setVisibility(View.GONE);
        exitingText.setVisibility(View.GONE);
        // Drops any queued poll so that closeActivity cannot run a second time.
        handler.removeMessages(MSG_POLL);
        adView.setVisibility(View.GONE);
        adContainer.setVisibility(View.VISIBLE);
        rootLayout.setBackgroundColor(getResources().getColor(R.color.color_112682));
        handler.sendEmptyMessageDelayed(MSG_FINISH, SECOND);
        exitReady = true;
    }

    @Override
    public void onBackPressed() {
        if (exitReady) super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        // Immersive full screen with the navigation bar hidden, so the screen covers the whole
        // display.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        lottieView = findViewById(R.id.lottieAnimationView);
        rootLayout = findViewById(R.id.cl_content);
        exitingText = findViewById(R.id.tv_exitding);
        bottomExitText = findViewById(R.id.tv_bottom_exit);
        thanksText = findViewById(R.id.tv_thanks);
        smallIcon = findViewById(R.id.iv_small);
        adView = findViewById(R.id.ad_view);
        adContainer = findViewById(R.id.fl_exit_bg);
        // Loops until closeActivity pauses and hides it.
        lottieView.setRepeatMode(ValueAnimator.RESTART);
        lottieView.setRepeatCount(ValueAnimator.INFINITE);
        lottieView.setSpeed(1f);
        handler = new ExitHandler(this);
        AdLoader.getInstance();
        if (AdLoader.isAdReady2(StringDecryptor.decrypt("")) && NetworkUtils.isNetworkAvailable(this)) {
            // Waiting for layout gives the ad view a real size before the ad is placed in it.
            AdUtils.runAfterLayout(adView, this::showAdOnStart);
        } else {
            startExitCountdown();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lottieView.cancelAnimation();
    }

    public void showAdSplash() {
        ExitAdCallback listener = new ExitAdCallback(this);
        AdLoader.getInstance().showAdWithListener(this, adView, StringDecryptor.decrypt(""), ExitActivity.adSplashKey, listener);
        // Fallback finish after five seconds in case no ad callback arrives.
        handler.sendEmptyMessageDelayed(MSG_FINISH, 5 * SECOND);
    }

    public static class ExitHandler extends Handler {
        /**
         * A weak reference keeps delayed messages from holding the activity alive; a collected
         * activity makes each message a no-op.
         */
        private final WeakReference<ExitActivity> activityRef;

        public ExitHandler(ExitActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ExitActivity activity = activityRef.get();
            if (activity == null) return;
            switch (msg.what) {
                case MSG_POLL:
                    // Poll until an ad is ready or the configured wait has passed
                    int waitSeconds = RiskPolicyConfig.getPolicy(AdPlacement.RiskLevel.EXIT_APP_DIALOG).exitWaitSeconds;
                    // The policy value is in seconds: 3 gives 3000 ms, about 15 polls at 200 ms
                    // apart.
                    if (System.currentTimeMillis() - activity.startTime >= waitSeconds * 1000) {
                        activity.closeActivity();
                        return;
                    }
                    AdLoader.getInstance();
                    if (AdLoader.isAdReady2(StringDecryptor.decrypt("")) && NetworkUtils.isNetworkAvailable(activity.getApplication())) {
                        // Clears pending finishes so that only the five-second timer set by
                        // showAdSplash stays active.
                        removeMessages(MSG_FINISH);
                        removeMessages(MSG_POLL);
                        activity.showAdSplash();
                        return;
                    }
                    sendEmptyMessageDelayed(MSG_POLL, 200L);
                    return;
                case MSG_FINISH:
                    activity.finish();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Ad lifecycle hooks for the exit ad. Each one ignores a null activity.
     */
    public static class ExitAdCallback extends WeakAdCallback<ExitActivity> {
        public ExitAdCallback(ExitActivity activity) {
            super(activity);
        }

        @Override
        public void onAdShown(ExitActivity context) {
            if (context != null) {
                context.bottomExitText.setVisibility(View.VISIBLE);
                context.thanksText.setVisibility(View.VISIBLE);
                context.smallIcon.setVisibility(View.VISIBLE);
                context.adView.setVisibility(View.VISIBLE);
                context.adContainer.setVisibility(View.GONE);
                context.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.common_white));
                int count = AppPrefs.getInstance().getExitAdShowCount() + 1;
                AppPrefs.getInstance().setExitAdShowCount(count);
                AppPrefs.getInstance().setLastExitTime(System.currentTimeMillis());
            }
        }

        @Override
        public void onAdClosed(ExitActivity context) {
            if (context != null) {
                context.finish();
            }
        }

        @Override
        public void onAdFailed(ExitActivity context, String reason) {
            if (context != null) {
                context.finish();
            }
        }
    }
}
