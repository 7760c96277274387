/*
 * Runs a Wi-Fi speed test screen and hands its results to a result page. In onCreate it binds
 * SpeedTestService, whose connection callback starts a ping test, and after 600 ms it asks the
 * bound service for a latency test. statusReceiver handles the progress broadcasts for the
 * download and upload phases and updates the dashboard, the checking list and the module list.
 * When the upload result arrives, or connectivity is lost, openResultPage forwards every collected
 * value to LiangZiWFSecurityResultActivity and finishes this activity. The resultShown flag makes
 * that hand-off happen once, and Back goes through a confirmation dialog before anything stops.
 */
package com.app.booster.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;
import com.app.booster.activity.LiangZiWFSecurityResultActivity;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseActivity;
import com.app.booster.ui.wifi.scene.SceneReceiver;
import com.app.booster.ui.wifi.security.ProcessPoints;
import com.app.booster.ui.wifi.speedtest.SpeedTestService;

import app.core.AdLoader;
import app.core.AdPlacement;
import app.core.AppStateHelper;
import app.core.CancelDialogConfig;
import app.core.CheckingListView;
import app.core.DialogFactory;
import app.core.EventTracker;
import app.core.ModuleListView;
import app.core.NetworkUtils;
import app.core.RiskPolicyConfig;
import app.core.SpeedTestManager;
import app.core.SpeedTestManagerFactory;
import app.core.StringDecoder;
import app.core.TestMode;
import app.core.WifiStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class WifiSpeedTestActivity extends BaseActivity {
    /**
     * Defaults to OUTER_FUNC unless the launching intent names another TestMode constant. It is
     * forwarded to the result page as its name() string.
     */
    private TestMode testMode = TestMode.OUTER_FUNC;
    private ModuleListView moduleList;
    private ViewGroup modulesContainer;
    private TextView speedText;
    private TextView unitText;
    private View dashboardView;
    private BroadcastReceiver wifiStateReceiver;
    private String ssid;
    private Handler handler;
    private SpeedTestManager speedTestManager;
    /**
     * Guards openResultPage, which has several triggers: the connectivity receiver, the failure
     * broadcast, the upload-finished broadcast and the offline check. Only the first trigger
     * starts the result page.
     */
    private boolean resultShown;
    private String networkName;
    private String securityName;
    /**
     * These fields are filled only by the download and upload broadcasts. If the test ends before
     * a phase reports, the result page receives null strings and zero durations for it.
     */
    private String downloadSpeed;
    private String uploadSpeed;
    private long downloadDuration;
    private long uploadDuration;
    private ProcessPoints processPoints1;
    private ProcessPoints processPoints2;

    private String testTag;
    public SpeedTestService speedTestService;
    private CheckingListView checkingList;
    private int score;
    private String testId;
    private WifiStatus wifiStatus;
    public LottieAnimationView lottieView;
    /**
     * Binding is asynchronous, so speedTestService stays null until onServiceConnected runs. For
     * that reason startSpeedTest and exitTest check it before use. The ping test starts as soon as
     * the binder is unwrapped.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder b) {
            speedTestService = ((SpeedTestService.LocalBinder) b).getSpeedTestService();
            if (speedTestService != null) {
                speedTestService.startPingTest();
            }
        }

        // No cleanup is done on disconnect, and the cached service reference is kept.
        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_wifi_speed_test);
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_20AC89));
        findViewById(R.id.back_btn).setOnClickListener(this::onBackClicked);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.network_test);

        Intent intent = getIntent();
        if (intent != null) {
            // TestMode.valueOf needs the extra to match a constant name exactly; any other
            // non-empty value throws IllegalArgumentException. An absent or empty extra keeps the
            // default.
            String testModeName = intent.getStringExtra(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(testModeName)) {
                testMode = TestMode.valueOf(testModeName);
            }
        }

        Intent service = new Intent(this, SpeedTestService.class);
        // BIND_AUTO_CREATE creates the service if it is not running. The connection callback
        // arrives later on the main thread.
        bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
        // initViews schedules the delayed latency test first. initWifiMonitor may then go straight
        // to the result page when the device is offline.
        initViews();
        initWifiMonitor();

        // The pending flag is cleared before the broadcast is sent, so each time the flag is set
        // it yields one broadcast to SceneReceiver.
        if (AppStateHelper.isSceneBroadcastPending(BoostApplication.getInstance())) {
            AppStateHelper.setSceneBroadcastPending(this, false);
            Intent showIntentService = new Intent(this, SceneReceiver.class);
            showIntentService.setAction(StringDecoder.decode(""));
            showIntentService.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
            sendBroadcast(showIntentService);
        }

        // The ad is preloaded only when shouldUseOrganConfig is false and the WIFI_RESULT_LEVEL
        // risk policy is enabled.
        if (!BoostApplication.shouldUseOrganConfig() && RiskPolicyConfig.getPolicy(AdPlacement.RiskLevel.WIFI_RESULT_LEVEL).enabled) {
            AdLoader.getInstance().loadAdSimple(this, StringDecoder.decode(""), null, StringDecoder.decode(""), true);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        // From API 33 a runtime receiver must declare whether it is exported.
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app, while older releases take
        // no flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(statusReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(statusReceiver, filter);
        }
    }

    private void initViews() {
        dashboardView = findViewById(R.id.dashboard);
        speedText = dashboardView.findViewById(R.id.speed);
        unitText = dashboardView.findViewById(R.id.unit);
        checkingList = new CheckingListView(findViewById(R.id.checking_list));
        modulesContainer = findViewById(R.id.modules);
        moduleList = new ModuleListView(modulesContainer);
        modulesContainer.setTransitionName(StringDecoder.decode(""));
        modulesContainer.setTransitionGroup(true);
        processPoints1 = findViewById(R.id.process_points1);
        processPoints2 = findViewById(R.id.process_points2);
        lottieView = findViewById(R.id.lav_load);
        // 300 * 2 = 600 ms gives the service binding time to complete. If the binding has not
        // connected by then, startSpeedTest does nothing and no latency test is requested.
        new Handler().postDelayed(this::startSpeedTest, 300 * 2);

        // The status starts as Safe and is switched to Unavailable only when connectivity is lost
        // or a failure broadcast arrives.
        wifiStatus = WifiStatus.Safe;
        lottieView.playAnimation();
        // Uses the same 600 ms as the delayed start, so the first progress row's highlights run in
        // step with it.
        processPoints1.scheduleHighlights(300 * 2);
        dashboardView.setVisibility(View.VISIBLE);
        moduleList.setStatus(wifiStatus);
    }

    private void startSpeedTest() {
        if (null != speedTestService) {
            speedTestService.startLatencyTest();
        }
    }

    /**
     * Records the SSID for the result event and registers a receiver that ends the test on
     * connectivity loss. It creates speedTestManager only if the device is connected right now;
     * otherwise it jumps straight to the result page with status Unavailable.
     */
    private void initWifiMonitor() {
        AdLoader.getInstance().loadAdSimple(this, StringDecoder.decode(""), null, StringDecoder.decode(""), true);
        ssid = NetworkUtils.getSsid(this);
        wifiStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!NetworkUtils.isConnected(context)) {
                    wifiStatus = WifiStatus.Unavailable;
                    openResultPage();
                }
            }
        };
        registerReceiver(wifiStateReceiver, new IntentFilter(StringDecoder.decode("")));
        // This Handler is bound to the main thread's looper because onCreate runs there.
        // statusReceiver uses it for the delayed result hand-off.
        handler = new Handler();

        if (NetworkUtils.isConnected(this)) {
            speedTestManager = SpeedTestManagerFactory.create(NetworkUtils.getConnectionInfo(this));
        } else {
            wifiStatus = WifiStatus.Unavailable;
            openResultPage();
        }
    }

    // Progress updates broadcast while the speed test runs
    private BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each branch matches one action registered in onCreate. One stores score, testId and
            // testTag; one marks a failure; two share the live speed display; and a start and a
            // finish branch exist for each of download and upload.
            if (intent != null) {
                String action = intent.getAction();
                if (action.equals(StringDecoder.decode(""))) {
                    // A missing extra yields 0 for score and null for the strings.
                    score = intent.getIntExtra(StringDecoder.decode(""), 0);
                    testId = intent.getStringExtra(StringDecoder.decode(""));
                    testTag = intent.getStringExtra(StringDecoder.decode(""));
                } else if (action.equals(StringDecoder.decode(""))) {
                    wifiStatus = WifiStatus.Unavailable;
                    openResultPage();
                } else if (action.equals(StringDecoder.decode("")) || action.equals(StringDecoder.decode(""))) {
                    speedText.setText(intent.getStringExtra(StringDecoder.decode("")));
                    unitText.setText(intent.getStringExtra(StringDecoder.decode("")));
                } else if (action.equals(StringDecoder.decode(""))) {
                    networkName = intent.getStringExtra(StringDecoder.decode(""));
                    downloadSpeed = intent.getStringExtra(StringDecoder.decode(""));
                    speedText.setText(networkName);
                    unitText.setText(downloadSpeed);
                    // A missing duration extra becomes 0 and is forwarded as such.
                    downloadDuration = intent.getLongExtra(StringDecoder.decode(""), 0);
                    // Checking list item 6 tracks the download phase and item 7 the upload phase.
                    // finishItem marks the item done with the flag true.
                    checkingList.finishItem(6, true);
                    moduleList.showDownloadResult(networkName, downloadSpeed);
                    // The second progress row starts highlighting over 600 ms and the Lottie view
                    // switches animation, which marks the move to the upload phase.
                    processPoints2.scheduleHighlights(2 * 300);
                    lottieView.setAnimation(StringDecoder.decode(""));
                    lottieView.setImageAssetsFolder(StringDecoder.decode(""));
                    lottieView.playAnimation();
                } else if (action.equals(StringDecoder.decode(""))) {
                    checkingList.startItem(6);
                    moduleList.startDownload();
                } else if (action.equals(StringDecoder.decode(""))) {
                    securityName = intent.getStringExtra(StringDecoder.decode(""));
                    uploadSpeed = intent.getStringExtra(StringDecoder.decode(""));
                    speedText.setText(securityName);
                    unitText.setText(uploadSpeed);
                    uploadDuration = intent.getLongExtra(StringDecoder.decode(""), 0);
                    checkingList.finishItem(7, true);
                    moduleList.showUploadResult(securityName, uploadSpeed);
                    // The 500 ms delay keeps the final upload figures visible before the screen
                    // leaves. If another trigger opens the result page first, resultShown turns
                    // this call into a no-op.
                    handler.postDelayed(() -> {
                        openResultPage();
                    }, 500);
                } else if (action.equals(StringDecoder.decode(""))) {
                    checkingList.startItem(7);
                    moduleList.startUpload();
                }
            }
        }
    };

    /**
     * Stops both the manager and the service's tests, logs an event and closes the screen without
     * showing results. It is reached only from the dialog's stop action.
     */
    private void exitTest() throws Exception {
        speedTestManager.stop();
        if (null != speedTestService) {
            speedTestService.stopTests();
        }
        EventTracker.get(this).logEvent(StringDecoder.decode(""), StringDecoder.decode(""));
        finish();
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        showExitHintDialog();
    }

    private void openResultPage() {
        if (resultShown) {
            return;
        }
        resultShown = true;
        // getLocationInWindow fills x then y. Only y (position[1]) is forwarded, and the result
        // page receives it as an int extra.
        int[] position = new int[2];
        findViewById(R.id.modules).getLocationInWindow(position);
        // A JSONException only skips the analytics event; navigation to the result page still
        // happens.
        try {
            JSONObject params = new JSONObject();
            params.put(StringDecoder.decode(""), ssid);
            params.put(StringDecoder.decode(""), wifiStatus.key);
            EventTracker.get(this).logEvent(StringDecoder.decode(""), params.toString());
        } catch (JSONException ignored) {
        }
        // All values gathered so far are passed as extras, including null for any phase that never
        // reported.
        Intent resultIntent = new Intent(this, LiangZiWFSecurityResultActivity.class);
        resultIntent.putExtra(StringDecoder.decode(""), networkName);
        resultIntent.putExtra(StringDecoder.decode(""), securityName);
        resultIntent.putExtra(StringDecoder.decode(""), downloadSpeed);
        resultIntent.putExtra(StringDecoder.decode(""), uploadSpeed);
        resultIntent.putExtra(StringDecoder.decode(""), position[1]);
        resultIntent.putExtra(StringDecoder.decode(""), downloadDuration);
        resultIntent.putExtra(StringDecoder.decode(""), uploadDuration);
        resultIntent.putExtra(StringDecoder.decode(""), testMode.name());
        resultIntent.putExtra(StringDecoder.decode(""), score);
        resultIntent.putExtra(StringDecoder.decode(""), testId);
        resultIntent.putExtra(StringDecoder.decode(""), testTag);
        startActivity(resultIntent);
        // Finishing removes the test screen from the back stack, so Back on the result page does
        // not return here.
        finish();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(wifiStateReceiver);
        unregisterReceiver(statusReceiver);
        unbindService(serviceConnection);
        if (speedTestManager != null) {
            speedTestManager.stop();
        }
        super.onDestroy();
    }

    /**
     * The stop action runs exitTest. The continue action has no listener, so choosing it leaves
     * the test running.
     */
    public void showExitHintDialog() {
        CancelDialogConfig config = new CancelDialogConfig();
        config.setActivity(this);
        config.setTitle(getResources().getString(R.string.exit_hint_title));
        config.setDescription(getResources().getString(R.string.exit_hint_desc));
        config.setStopText(getResources().getString(R.string.exit_hint_stop));
        config.setContinueText(getResources().getString(R.string.exit_hint_goon));
        config.setOnStopListener(() -> {
            exitTest();
        });
        config.setOnContinueListener(null);
        DialogFactory.create(config).show();
    }
}
