/*
 * Runs the Wi-Fi security scan screen. It binds a speed test service that starts a ping test once
 * connected, and registers receivers for connectivity and speed broadcasts. On the first pre-draw,
 * the scan controller starts with a ScanProgressListener, whose runnables reach this activity's
 * views through the static accessors at the end. Speed broadcasts fill check rows 6 and 7, and the
 * final one opens the result page after 500 ms. Every way out except the exit dialog passes
 * through openResultPage, which forwards the collected values and finishes this activity.
 */
package com.app.booster.ui.wifi.security;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;
import com.app.booster.activity.LiangZiWFSecurityResultActivity;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseActivity;
import com.app.booster.ui.wifi.scene.SceneReceiver;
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

public class SecurityScanActivity extends BaseActivity {
    public static final String EXTRA_KEY_FRAME = StringDecoder.decode("");

    private View scannerView;
    private View dashboardView;
    private TextView speedTextView;
    private TextView speedUnitTextView;
    private CheckingListView checkingList;
    private ViewGroup modulesGroup;
    private ModuleListView moduleList;
    /**
     * processPoints1 is returned by getProcessPoints and highlighted when all checks finish;
     * processPoints2 is highlighted when the first speed result arrives.
     */
    private ProcessPoints processPoints1;
    private ProcessPoints processPoints2;
    /**
     * Public so that CheckResultRunnable can replay it directly when the last check completes.
     */
    public LottieAnimationView scanAnimationView;
    /**
     * Null until the service connection delivers the binder, and every user in this code checks
     * for null first.
     */
    public SpeedTestService speedTestService;

    /**
     * These values are filled from broadcasts and passed unchanged to the result page. Any that
     * never arrived are sent as 0 or null.
     */
    private int problemCount;
    private String resultTitle;
    private String resultDesc;
    private String speedValue;
    private String speedUnit;
    private String finalSpeedValue;
    private String finalSpeedUnit;
    /**
     * Durations read from the speed broadcasts, 0 when the extra is absent.
     */
    private long scanDuration;
    private long finalDuration;

    private String networkName;
    /**
     * Set to Safe when scanning starts. Check failures and lost connectivity overwrite it with
     * Unencrypted or Unavailable, and its key is logged and sent to the result page.
     */
    private WifiStatus securityState;
    /**
     * Guards openResultPage, so that the several routes into it (disconnect, failed check 1, final
     * speed, delayed post) start the result page and finish only once.
     */
    private boolean resultOpened;
    private BroadcastReceiver networkReceiver;
    private SpeedTestManager scanController;
    /**
     * Defaults to OUTER_FUNC. An intent extra naming another constant replaces it in onCreate, and
     * its name is forwarded to the result page.
     */
    private TestMode scanMode = TestMode.OUTER_FUNC;
    private Handler handler;

    private ServiceConnection speedTestConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The cast requires the bound service to return its LocalBinder. The ping test starts
            // as soon as the binder arrives.
            speedTestService = ((SpeedTestService.LocalBinder) binder).getSpeedTestService();
            if (speedTestService != null) {
                speedTestService.startPingTest();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            // Each branch matches one of the actions registered in onCreate. The first branch only
            // stores the issue count and texts that are later forwarded to the result page.
            if (action.equals(StringDecoder.decode(""))) {
                problemCount = intent.getIntExtra(StringDecoder.decode(""), 0);
                resultTitle = intent.getStringExtra(StringDecoder.decode(""));
                resultDesc = intent.getStringExtra(StringDecoder.decode(""));
            } else if (action.equals(StringDecoder.decode(""))) {
                securityState = WifiStatus.Unavailable;
                openResultPage();
            } else if (action.equals(StringDecoder.decode("")) || action.equals(StringDecoder.decode(""))) {
                speedTextView.setText(intent.getStringExtra(StringDecoder.decode("")));
                speedUnitTextView.setText(intent.getStringExtra(StringDecoder.decode("")));
            } else if (action.equals(StringDecoder.decode(""))) {
                speedValue = intent.getStringExtra(StringDecoder.decode(""));
                speedUnit = intent.getStringExtra(StringDecoder.decode(""));
                speedTextView.setText(speedValue);
                speedUnitTextView.setText(speedUnit);
                scanDuration = intent.getLongExtra(StringDecoder.decode(""), 0L);
                checkingList.setItemResult(6, true);
                moduleList.showSpeed(speedValue, speedUnit);
                processPoints2.scheduleHighlights(600L);
                scanAnimationView.setAnimation(StringDecoder.decode(""));
                scanAnimationView.setImageAssetsFolder(StringDecoder.decode(""));
                scanAnimationView.playAnimation();
            } else if (action.equals(StringDecoder.decode(""))) {
                checkingList.startItem(6);
                moduleList.startSpeedTest();
            } else if (action.equals(StringDecoder.decode(""))) {
                finalSpeedValue = intent.getStringExtra(StringDecoder.decode(""));
                finalSpeedUnit = intent.getStringExtra(StringDecoder.decode(""));
                speedTextView.setText(finalSpeedValue);
                speedUnitTextView.setText(finalSpeedUnit);
                finalDuration = intent.getLongExtra(StringDecoder.decode(""), 0L);
                checkingList.setItemResult(7, true);
                moduleList.showFinalSpeed(finalSpeedValue, finalSpeedUnit);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openResultPage();
                    }
                }, 500L);
            } else if (action.equals(StringDecoder.decode(""))) {
                checkingList.startItem(7);
                moduleList.startFinalSpeedTest();
            }
        }
    };

    /**
     * Loads an ad, records the network name and watches connectivity. The scan controller is
     * created only when connected; otherwise the result page opens at once with Unavailable and
     * scanController stays null.
     */
    private void initNetworkState() {
        AdLoader.getInstance().loadAdSimple(SecurityScanActivity.this, StringDecoder.decode(""), null, StringDecoder.decode(""), true);

        networkName = NetworkUtils.getNetworkName(this);
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any broadcast received while disconnected ends the scan. Repeats are absorbed by
                // the resultOpened guard.
                if (!NetworkUtils.isConnected(context)) {
                    securityState = WifiStatus.Unavailable;
                    openResultPage();
                }
            }
        };
        registerReceiver(networkReceiver, new IntentFilter(StringDecoder.decode("")));
        handler = new Handler();
        if (NetworkUtils.isConnected(this)) {
            // The controller built depends on the current network type.
            scanController = SpeedTestManagerFactory.create(NetworkUtils.getNetworkType(SecurityScanActivity.this));
        } else {
            securityState = WifiStatus.Unavailable;
            openResultPage();
        }
    }

    private void initViews() {
        scannerView = findViewById(R.id.scanner);
        dashboardView = findViewById(R.id.dashboard);
        speedTextView = dashboardView.findViewById(R.id.speed);
        speedUnitTextView = dashboardView.findViewById(R.id.unit);
        checkingList = new CheckingListView(findViewById(R.id.checking_list));
        modulesGroup = findViewById(R.id.modules);
        moduleList = new ModuleListView(modulesGroup);
        // A transition name and group let the modules container act as one unit in an activity
        // transition.
        modulesGroup.setTransitionName(StringDecoder.decode(""));
        modulesGroup.setTransitionGroup(true);
        processPoints1 = findViewById(R.id.process_points1);
        processPoints2 = findViewById(R.id.process_points2);
        scanAnimationView = findViewById(R.id.lav_load);
        ViewTreeObserver vto2 = scanAnimationView.getViewTreeObserver();
        // onPreDraw runs after layout, so the scan starts once the views are measured. The
        // listener removes itself first, so finishScanSafe runs only on the first frame.
        vto2.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                scanAnimationView.getViewTreeObserver().removeOnPreDrawListener(this);
                finishScanSafe();
                return true;
            }
        });
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    /**
     * Back never leaves directly. It shows the exit dialog, and only its confirm button calls
     * exitScan.
     */
    @Override
    public void onBackPressed() {
        showExitHintDialog();
    }

    /**
     * Stops the check controller and, if bound, the speed test, then logs an exit event and
     * finishes.
     */
    private void exitScan() throws Exception {
        scanController.stop();
        if (null != speedTestService) {
            speedTestService.stopTests();
        }
        EventTracker.getInstance(SecurityScanActivity.this).logEvent(StringDecoder.decode(""), StringDecoder.decode(""));
        finish();
    }

    /**
     * The pre-draw listener set in initViews fires only after onCreate returns. By then
     * initNetworkState has already run and created scanController, which finishScanSafe uses.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_security_scan);
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_0758FF));

        findViewById(R.id.back_btn).setOnClickListener(v -> onBackClicked(v));
        TextView titleText = findViewById(R.id.title_text);
        titleText.setText(R.string.network_detect);
        Intent mIntent = getIntent();
        if (mIntent != null) {
            String extra = mIntent.getStringExtra(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(extra)) {
                // valueOf throws IllegalArgumentException if the extra does not name a TestMode
                // constant.
                scanMode = TestMode.valueOf(extra);
            }
        }

        Intent service = new Intent(this, SpeedTestService.class);
        // BIND_AUTO_CREATE creates the service if needed. The connection callback above then
        // starts the ping test.
        bindService(service, speedTestConnection, Context.BIND_AUTO_CREATE);

        initViews();
        initNetworkState();
        // The scene flag is used once: it is cleared before the broadcast, so a later launch with
        // the flag unset skips this.
        if (AppStateHelper.getSceneFlag(BoostApplication.getInstance())) {
            AppStateHelper.setSceneFlag(SecurityScanActivity.this, false);
            Intent intent = new Intent(SecurityScanActivity.this, SceneReceiver.class);
            intent.setAction(StringDecoder.decode(""));
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
            sendBroadcast(intent);
        }

        // The second ad is preloaded only when the organ config is off and the result-level risk
        // policy is enabled.
        if (!BoostApplication.shouldUseOrganConfig()
                && RiskPolicyConfig.getPolicy(AdPlacement.RiskLevel.WIFI_RESULT_LEVEL).enabled) {
            AdLoader.getInstance().loadAdSimple(SecurityScanActivity.this, StringDecoder.decode(""), null, StringDecoder.decode(""), true);
        }
        // Eight actions are added, one for each action compared in actionReceiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder.decode(""));
        intentFilter.addAction(StringDecoder.decode(""));
        intentFilter.addAction(StringDecoder.decode(""));
        intentFilter.addAction(StringDecoder.decode(""));
        intentFilter.addAction(StringDecoder.decode(""));
        intentFilter.addAction(StringDecoder.decode(""));
        intentFilter.addAction(StringDecoder.decode(""));
        intentFilter.addAction(StringDecoder.decode(""));
        registerReceiver(actionReceiver, intentFilter);
    }

    /**
     * Releases both receivers and the service binding from onCreate. The controller is stopped
     * only if initNetworkState created it.
     */
    @Override
    public void onDestroy() {
        unregisterReceiver(networkReceiver);
        unregisterReceiver(actionReceiver);
        unbindService(speedTestConnection);
        if (null != scanController) {
            scanController.stop();
        }
        super.onDestroy();
    }

    /**
     * Confirm stops everything through exitScan. Cancel has no action, so the dialog just closes
     * and the scan continues.
     */
    public void showExitHintDialog() {
        CancelDialogConfig dialogConfig = new CancelDialogConfig();
        dialogConfig.setActivity(SecurityScanActivity.this);
        dialogConfig.setTitle(getResources().getString(R.string.exit_hint_title));
        dialogConfig.setMessage(getResources().getString(R.string.exit_hint_desc));
        dialogConfig.setConfirmText(getResources().getString(R.string.exit_hint_stop));
        dialogConfig.setCancelText(getResources().getString(R.string.exit_hint_goon));
        dialogConfig.setOnConfirm(() -> exitScan());
        dialogConfig.setOnCancel(null);
        DialogFactory.create(dialogConfig).show();
    }

    /**
     * Marks the state Safe, starts the scan and runs the module animation for 500 per check plus
     * 500. For example, 5 checks give 5 × 500 + 500 = 3000.
     */
    private void finishScanSafe() {
        LottieAnimationView mScanDetectAnim = findViewById(R.id.lav_detect);
        mScanDetectAnim.playAnimation();
        securityState = WifiStatus.Safe;
        startScanning();
        moduleList.startAnimation(scanController.getCheckCount() * 500 + 500);
    }

    /**
     * The listener is attached before start, and it reads its total from this same controller.
     */
    private void startScanning() {
        scanController.setListener(new ScanProgressListener(this));
        scanController.start();
    }

    private void openResultPage() {
        if (resultOpened) {
            return;
        }
        // The flag is set before any other work, so later calls from receivers, runnables or the
        // delayed post return at once.
        resultOpened = true;
        int[] location = new int[2];
        View revealView = findViewById(R.id.modules);
        // Only the vertical window position of the modules view, location[1], is sent to the
        // result page.
        revealView.getLocationInWindow(location);
        try {
            // Logs the network name and state key. A JSONException skips only this log, not the
            // navigation.
            JSONObject obj = new JSONObject();
            obj.put(StringDecoder.decode(""), networkName);
            obj.put(StringDecoder.decode(""), securityState.key);
            EventTracker.getInstance(this).logEvent(StringDecoder.decode(""), obj.toString());
        } catch (JSONException e) {
        }
        Intent intent = new Intent(SecurityScanActivity.this, LiangZiWFSecurityResultActivity.class);
        // Values that were never received go out as their defaults, null for strings and 0 for
        // numbers.
        intent.putExtra(StringDecoder.decode(""), securityState.key);
        intent.putExtra(StringDecoder.decode(""), speedValue);
        intent.putExtra(StringDecoder.decode(""), finalSpeedValue);
        intent.putExtra(StringDecoder.decode(""), speedUnit);
        intent.putExtra(StringDecoder.decode(""), finalSpeedUnit);
        intent.putExtra(StringDecoder.decode(""), location[1]);
        intent.putExtra(StringDecoder.decode(""), scanDuration);
        intent.putExtra(StringDecoder.decode(""), finalDuration);
        intent.putExtra(StringDecoder.decode(""), scanMode.name());
        intent.putExtra(StringDecoder.decode(""), problemCount);
        intent.putExtra(StringDecoder.decode(""), resultTitle);
        intent.putExtra(StringDecoder.decode(""), resultDesc);

        View rootViewGroup = findViewById(R.id.rootViewGroup);

        startActivity(intent);
        // Finishing here means the result page replaces this screen in the back stack.
        finish();
    }

    // Accessors used by the scan listener and its runnables.
    public static void requestResultPage(SecurityScanActivity activity) {
        // Lets the check runnables open the result page, still only once because of resultOpened.
        activity.openResultPage();
    }

    public static CheckingListView getCheckingList(SecurityScanActivity activity) {
        return activity.checkingList;
    }

    public static ModuleListView getModuleList(SecurityScanActivity activity) {
        return activity.moduleList;
    }

    public static SpeedTestManager getScanController(SecurityScanActivity activity) {
        return activity.scanController;
    }

    public static ProcessPoints getProcessPoints(SecurityScanActivity activity) {
        // Only processPoints1 is exposed, and it is the set highlighted when all checks finish.
        return activity.processPoints1;
    }

    public static View getScannerView(SecurityScanActivity activity) {
        return activity.scannerView;
    }

    public static View getDashboardView(SecurityScanActivity activity) {
        return activity.dashboardView;
    }

    public static WifiStatus getSecurityState(SecurityScanActivity activity) {
        return activity.securityState;
    }

    public static WifiStatus setSecurityState(SecurityScanActivity activity, WifiStatus state) {
        // Writes the shared state the runnables lower on failure, and returns it so a call can be
        // used as an expression.
        activity.securityState = state;
        return state;
    }

}
