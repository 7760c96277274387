/*
 * Runs the launch screen: after an optional ConcealDialog it checks a launch counter, a risk
 * policy and whether the ad SDK is ready, may show a splash ad, and then opens the main activity
 * and finishes. Most steps are messages on SplashHandler rather than direct calls, so the flow is
 * a chain: start flow, init retries, ad callbacks that reschedule a timeout, and finally a timeout
 * that navigates. RiskAdListener handles the first ad, and when the policy's debugOnly flag is set
 * it chains a second ad through PlainAdListener. proceedToMain navigates at most once, and
 * onDestroy drops all pending messages.
 */
package com.app.booster.ui;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;

import com.app.booster.R;
import com.app.booster.activity.LiangZiWFMainActivity;
import com.app.booster.ad.AutoRefreshAdView;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import app.core.AdCallback;
import app.core.AdEventTracker;
import app.core.AdLoader;
import app.core.AdPolicy;
import app.core.AdUtils;
import app.core.AppPrefs;
import app.core.ConcealDialog;
import app.core.RiskPolicyConfig;
import app.core.AdPlacement;
import app.core.StringDecoder;

import org.json.JSONObject;

public class SplashActivity extends BaseActivity{

    /**
     * Upper bound for waiting on ad SDK initialization in checkInitAndRetry. Each retry adds 1000
     * ms, so the check runs at elapsed 1000, 2000 and 3000 and gives up when it reaches 4000.
     */
    private static final long maxWaitMs = 4000L;
    /**
     * Launches for which startSplashFlow delays itself while the organ config applies; the counter
     * lives in the default SharedPreferences.
     */
    private static final int maxLaunchCount = 2;
    /**
     * What codes for SplashHandler. msgTimeout is the one that navigates, so any path that wants
     * to wait longer first removes pending msgTimeout messages and then resends it.
     */
    private static final int msgStartFlow = 29;
    private static final int msgTimeout = 30;
    private static final int msgInitRetry = 31;
    private static final int msgAdClosed = 32;

    /**
     * Static state about the latest splash, readable from other classes: the create time in ms as
     * a string, whether an ad reached onAdShow, and whether ad SDK init timed out. onCreate resets
     * all three.
     */
    public static String mSplashOnCreateTime;
    public static boolean mSplashAdShow = false;
    public static boolean mSplashAdNoInit = false;

    private static final String adUnitId = StringDecoder.decode("");
    private static final String eventCategory = StringDecoder.decode("");
    private static final String eventSetup = StringDecoder.decode("");
    private static final String eventFallback = StringDecoder.decode("");
    public static final String EXTRA_DEST_INTENT = StringDecoder.decode("");

    /**
     * Holds only a weak reference to the activity, so delayed messages don't keep it alive; its
     * queue is cleared in onDestroy.
     */
    private final SplashHandler handler = new SplashHandler(this);

    /**
     * getAndSet in proceedToMain lets only the first of the competing paths (timeout, init
     * give-up, closed-ad fallback) launch main and finish.
     */
    private final AtomicBoolean navigated = new AtomicBoolean(false);
    private AutoRefreshAdView adView;
    private long elapsedMs;
    /**
     * Snapshot taken in setupSplashAdView before the start message is sent; the listeners read
     * debugOnly from it, so it is set before any ad is requested.
     */
    private RiskPolicyConfig.RiskPolicy splashConfig;
    private RiskAdListener riskListener = new RiskAdListener(this);
    private PlainAdListener plainListener = new PlainAdListener(this);

    /**
     * Callback for the second ad chained in debugOnly mode. Like RiskAdListener, it ignores events
     * once the activity is gone or finishing, and it navigates only through msgTimeout.
     */
    public static class PlainAdListener implements AdCallback {

        private WeakReference<SplashActivity> activityRef;

        public PlainAdListener(SplashActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onAdLoaded() {
            SplashActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            // Cancels the fallback timeout without scheduling a new one, so after a load,
            // navigation waits for onAdShow (5 s timeout) or onAdClose (immediate).
            activity.handler.removeMessages(msgTimeout);
        }

        @Override
        public void onAdError(String error) {

        }

        @Override
        public void onAdClose() {
            SplashActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            activity.handler.removeMessages(msgTimeout);
            // Removing pending timeouts and then sending one with no delay makes a close navigate
            // on the next handler pass instead of waiting out an earlier delay.
            activity.handler.sendEmptyMessage(msgTimeout);
        }

        @Override
        public void onAdShow() {
            SplashActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            mSplashAdShow = true;
            activity.handler.removeMessages(msgTimeout);
            // Gives a shown ad 5 s before the timeout moves on, unless onAdClose comes first.
            activity.handler.sendEmptyMessageDelayed(msgTimeout, 5000L);
        }

        @Override
        public void onAdClick() {
            AdUtils.handleAdClick(this);
        }
    }

    /**
     * Callback for the first splash ad, which startSplashFlow or checkInitAndRetry requests. It
     * renders the ad once it is loaded, and on close it decides whether to chain a second ad or
     * navigate.
     */
    public static class RiskAdListener implements AdCallback {

        private WeakReference<SplashActivity> activityRef;

        public RiskAdListener(SplashActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onAdError(String error) {

        }

        @Override
        public void onAdLoaded() {
            SplashActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            // A load does not display the ad: postLoadAd queues showAdOrError on the ad view with
            // this same listener, and the timeout shrinks to 2 s for the ad to appear.
            activity.postLoadAdStatic(activity, activity.getRiskListener(activity));
            activity.handler.removeMessages(msgTimeout);
            activity.handler.sendEmptyMessageDelayed(msgTimeout, 2000L);
        }

        @Override
        public void onAdClose() {
            SplashActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            // With debugOnly set and an ad ready for the placement, closing hands off to
            // msgAdClosed, which shows that ad through PlainAdListener; otherwise navigation is
            // immediate.
            if (activity.getSplashConfig(activity).debugOnly && activity.hasAdLoaded(activity)) {
                activity.handler.sendEmptyMessage(msgAdClosed);
            } else {
                activity.handler.removeMessages(msgTimeout);
                activity.handler.sendEmptyMessage(msgTimeout);
            }
        }

        @Override
        public void onAdShow() {
            SplashActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            mSplashAdShow = true;
            // In debugOnly mode, showing the first ad also starts a load of the next one with
            // PlainAdListener, so it can be ready by the time this one closes.
            if (activity.getSplashConfig(activity).debugOnly) {
                activity.showSplashAdStatic(activity, activity.getPlainListener(activity));
            }
            activity.handler.removeMessages(msgTimeout);
            activity.handler.sendEmptyMessageDelayed(msgTimeout, 5000L);
        }

        @Override
        public void onAdClick() {
            AdUtils.handleAdClick(this);
        }
    }

    /**
     * Runs from msgStartFlow. The checks go in this order: launch-count delay, policy gate, SDK
     * init, then the ad request. Each early exit schedules a message instead of acting directly.
     */
    private void startSplashFlow() {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        int launches = prefs.getInt(StringDecoder.decode(""), 0);

        // Example: with the organ config on and a stored count of 1, the count becomes 2 and this
        // method runs again in 1 s. Once the count read is 2 or more, the check falls through.
        if (BoostApplication.shouldUseOrganConfig() && launches < maxLaunchCount) {
            prefs.edit().putInt(StringDecoder.decode(""), launches + 1).apply();
            handler.sendEmptyMessageDelayed(msgStartFlow, 1000L);
            return;
        }

        RiskPolicyConfig.RiskPolicy p = RiskPolicyConfig.getPolicy(AdPlacement.RiskLevel.SPLAH_RISK);
        // A policy refusal logs the fallback event and navigates through the timeout after 1 s,
        // without requesting any ad.
        if (!p.isAllowed()) {
            AdEventTracker.getInstance(BoostApplication.getInstance()).logEvent(eventCategory, eventFallback);
            handler.sendEmptyMessageDelayed(msgTimeout, 1000L);
            return;
        }
        // SDK not ready yet: checkInitAndRetry then polls once a second until maxWaitMs.
        if (!AdLoader.isAdInitialized()) {
            handler.sendEmptyMessageDelayed(msgInitRetry, 1000L);
            return;
        }
        showSplashAd(riskListener);
    }

    /**
     * The placement is chosen fresh on every call from the current policy's skipWhenBusy flag, so
     * the load, readiness check and destroy calls each follow the policy as it stands at that
     * moment.
     */
    private String getAdPlacement() {
        if (RiskPolicyConfig.getPolicy(AdPlacement.RiskLevel.SPLAH_RISK).skipWhenBusy) {
            return StringDecoder.decode("");
        }
        return StringDecoder.decode("");
    }

    /**
     * Called once per msgInitRetry. On success it cancels pending retries and requests the ad. At
     * the limit it logs a JSON event holding false, the placement and the ad unit, sets
     * mSplashAdNoInit and navigates.
     */
    private void checkInitAndRetry() {
        elapsedMs += 1000L;
        if (!AdLoader.isAdInitialized()) {
            if (elapsedMs < maxWaitMs) {
                handler.sendEmptyMessageDelayed(msgInitRetry, 1000L);
                return;
            }
            Map<String, Object> props = new HashMap<>();
            props.put(StringDecoder.decode(""), false);
            props.put(StringDecoder.decode(""), getAdPlacement());
            props.put(StringDecoder.decode(""), adUnitId);
            JSONObject obj = new JSONObject(props);
            AdEventTracker.getInstance(BoostApplication.getInstance()).logJsonEvent(StringDecoder.decode(""), obj);
            mSplashAdNoInit = true;
            proceedToMain();
            return;
        }
        handler.removeMessages(msgInitRetry);
        showSplashAd(riskListener);
    }

    /**
     * Displays into adView through showAdOrError. It is reached only through postLoadAd, after a
     * load callback.
     */
    private void loadSplashAd(AdCallback callback) {
        AdLoader.getInstance().showAdOrError(this, adView, getAdPlacement(), adUnitId, callback);
    }

    /**
     * Requests an ad for the current placement into adView and arms a 5 s timeout, so the activity
     * still moves on to main if no callback arrives.
     */
    private void showSplashAd(AdCallback callback) {
        AdLoader.getInstance().loadAdWithCallback(this, getAdPlacement(), adView, true, adUnitId, callback);

        AppPrefs.getInstance().getLastSplashTime();

        handler.removeMessages(msgTimeout);

        handler.sendEmptyMessageDelayed(msgTimeout, 5000L);
    }

    /**
     * Needs setContentView done first, since adView is looked up here. The start message is sent
     * rather than called directly, so the flow begins on a later handler pass.
     */
    private void setupSplashAdView() {
        splashConfig = RiskPolicyConfig.getPolicy(AdPlacement.RiskLevel.SPLAH_RISK);
        adView = findViewById(R.id.ad_view);
        AdEventTracker.getInstance(BoostApplication.getInstance()).logEvent(eventCategory, eventSetup);
        handler.sendEmptyMessage(msgStartFlow);
    }

    /**
     * True when AdLoader reports an ad ready for the current placement. The ad callbacks and
     * msgAdClosed use it to choose between chaining a second ad and navigating.
     */
    private boolean isAdLoaded() {
        AdLoader.getInstance();
        return AdLoader.isAdReady2(getAdPlacement());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reset on every create, so static flags from an earlier splash in the same process don't
        // carry over.
        mSplashOnCreateTime = String.valueOf(System.currentTimeMillis());
        mSplashAdShow = false;
        mSplashAdNoInit = false;

        setContentView(R.layout.activity_splash);

        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION // 隐藏导航栏
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN // 全屏布局
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE // 稳定布局
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // 隐藏导航栏
                        | View.SYSTEM_UI_FLAG_IMMERSIVE); // 沉浸式体验

        // When the dialog is shown, nothing starts until its positive button, which runs
        // initAfterConceal and then the normal setup. The negative button finishes without ever
        // reaching main.
        if (BoostApplication.getInstance().shouldShowConcealDialog()) {
            ConcealDialog dialog = new ConcealDialog(this);
            dialog.setPositiveListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    BoostApplication.getInstance().initAfterConceal();
                    setupSplashAd(SplashActivity.this);
                }
            });

            dialog.setNegativeListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });

            dialog.show();
        } else {
            setupSplashAdView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @SuppressLint("WrongConstant")
    private void launchMain() {
        Intent destination = null;
        Intent extra = getIntent();
        // A caller may pass a destination intent in this extra; resolveOwnDestination drops it
        // unless it resolves to an activity in this package.
        if (extra != null) destination = resolveOwnDestination(extra.getParcelableExtra(EXTRA_DEST_INTENT));
        AdPolicy.setFromSplash(true);
        Intent main = createMainIntent();
        // An implicit destination has a null component, so this matches only when the destination
        // names the main activity explicitly. Its extras and action are then merged into main, and
        // only one activity starts.
        if (destination != null && Objects.equals(destination.getComponent(), main.getComponent())) {
            main.putExtras(destination);
            main.setAction(destination.getAction());
            destination = null;
        }
        if (destination != null) {
            // Starts both together, so the destination sits on top with main beneath it. This call
            // skips the overridden startActivity and its transition.
            startActivities(new Intent[]{main, destination});
        } else {
            startActivity(main);
        }
    }

    /**
     * Returns null for a missing intent or one that resolves to another package's activity.
     * Otherwise it clears the URI permission grant flags on the passed intent itself and returns
     * it.
     */
    private Intent resolveOwnDestination(Intent destination) {
        if (destination == null) return null;
        ComponentName target = destination.resolveActivity(getPackageManager());
        if (target == null || !getPackageName().equals(target.getPackageName())) return null;
        destination.setFlags(destination.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        return destination;
    }

    /**
     * Back does nothing while the splash runs; the screen is left only through proceedToMain or
     * the dialog's negative button.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Only the first call starts main, records the splash time and then finishes this activity.
     */
    private void proceedToMain() {
        if (!navigated.getAndSet(true)) {
            launchMain();
            AppPrefs.getInstance().setLastSplashTime(System.currentTimeMillis());
            finish();
        }
    }

    /**
     * Builds an array for startActivities with main below an activity of the given class.
     */
    private Intent[] createIntentPair(Class<?> destination) {
        Intent main = createMainIntent();
        Intent dest = new Intent(this, destination);
        return new Intent[] { main, dest };
    }

    /**
     * NEW_TASK together with CLEAR_TASK starts main in a freshly cleared task, so the splash is
     * not left behind. RESET_TASK_IF_NEEDED is added only on API 26 and above.
     */
    private Intent createMainIntent() {
        Intent main = new Intent(this, LiangZiWFMainActivity.class);
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            main.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        }
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        main.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        main.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        main.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        main.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        main.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return main;
    }

    /**
     * Same flags as createMainIntent, with the given action set.
     */
    private Intent createMainIntentWithAction(String action) {
        Intent main = new Intent(this, LiangZiWFMainActivity.class);
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            main.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        }
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        main.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        main.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        main.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        main.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        main.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        main.setAction(action);
        return main;
    }

    /**
     * Clears every pending message, including delayed timeouts and retries, so none fires after
     * destroy. It then releases the ad for the placement the current policy selects.
     */
    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        AdLoader.destroyAd(getAdPlacement());
        super.onDestroy();
    }

    /**
     * Each single start from this activity uses the slide-in transition; startActivities does not
     * go through this override.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);
    }

    /**
     * Returns early once the activity has been collected; otherwise it routes each message code to
     * the activity through the static bridges below.
     */
    public static final class SplashHandler extends Handler {
        private final WeakReference<SplashActivity> activityRef;

        public SplashHandler(SplashActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            SplashActivity activity = activityRef.get();
            if (activity == null) return;
            switch (message.what) {
                case msgStartFlow:
                    runSplashFlow(activity);
                    break;
                case msgTimeout:
                    // Drops any other queued timeouts before navigating; proceedToMain also guards
                    // itself against a second call.
                    removeMessages(msgTimeout);
                    onSplashTimeout(activity);
                    break;
                case msgInitRetry:
                    onInitRetry(activity);
                    break;
                case msgAdClosed:
                    // A ready ad is shown through PlainAdListener with 2 s allowed before the
                    // timeout; otherwise the handler navigates at once.
                    if (activity.hasAdLoaded(activity)) {
                        activity.postLoadAdStatic(activity, activity.getPlainListener(activity));
                        activity.handler.removeMessages(msgTimeout);
                        activity.handler.sendEmptyMessageDelayed(msgTimeout, 2000L);
                        break;
                    }
                    onSplashTimeout(activity);
                    break;
            }
            super.handleMessage(message);
        }
    }

    /**
     * Static bridges the handler and listeners use to reach instance members; each one forwards to
     * the activity passed in.
     */
    public static void runSplashFlow(SplashActivity activity) {
        activity.startSplashFlow();
    }

    public static void onSplashTimeout(SplashActivity activity) {
        activity.proceedToMain();
    }

    public static void onInitRetry(SplashActivity activity) {
        activity.checkInitAndRetry();
    }

    public static boolean hasAdLoaded(SplashActivity activity) {
        return activity.isAdLoaded();
    }

    /**
     * Null until setupSplashAdView has run.
     */
    public static RiskPolicyConfig.RiskPolicy getSplashConfig(SplashActivity activity) {
        return activity.splashConfig;
    }

    public static RiskAdListener getRiskListener(SplashActivity activity) {
        return activity.riskListener;
    }

    public static PlainAdListener getPlainListener(SplashActivity activity) {
        return activity.plainListener;
    }

    public static void postLoadAdStatic(SplashActivity activity, AdCallback callback) {
        activity.postLoadAd(callback);
    }

    private void postLoadAd(AdCallback callback) {
        adView.post(()-> {
            loadSplashAd(callback);
        });
    }

    public static SplashHandler getHandler(SplashActivity activity) {
        return activity.handler;
    }

    public static void showSplashAdStatic(SplashActivity activity, AdCallback callback) {
        activity.showSplashAd(callback);
    }

    public static void setupSplashAd(SplashActivity activity) {
        activity.setupSplashAdView();
    }

}
