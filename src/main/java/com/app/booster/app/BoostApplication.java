/*
 * Starts the process in a fixed order: the app prefs and the main-thread handler first, then the
 * remote config (receiver, cached copy, stored values, fresh load), then the ad SDKs, the process
 * lifecycle observer, the lock detector, the runtime broadcast receivers and the background
 * startup tasks. Push and crash reporting wait for privacy consent, which is kept as a flag in the
 * consent prefs. onCreate starts them only when consent was already given; otherwise
 * initAfterConceal starts them once the user agrees. The static instance lets other code reach the
 * application object.
 */
package com.app.booster.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.app.booster.receiver.PackageChangeReceiver;
import com.app.booster.receiver.ScreenBroadcast;
import com.app.booster.trash.model.db.NetworkChangeReceiver;
import com.fun.ad.sdk.FunAdSdk;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.message.PushAgent;

import java.util.Arrays;

import app.core.AdSdkSetup;
import app.core.AppConfig2;
import app.core.AppPrefs;
import app.core.LockDetector;
import app.core.MainThreadHandler;
import app.core.RemoteConfigManager;
import app.core.StartupTask;

/** The process start: prefs, remote policies, ads, the lifecycle observer and the startup tasks. */
public class BoostApplication extends Application {
    private static final String CONSENT_PREFS = "consent";
    private static final String KEY_CONCEAL_ACCEPTED = "conceal_accepted";

    /**
     * Set at the top of onCreate, before super.onCreate, so getInstance returns this object to
     * anything started during startup. It is null until onCreate runs.
     */
    private static BoostApplication instance;

    /**
     * Becomes true only when FunAdSdk calls back the completion lambda passed in onCreate, and
     * stays false until then.
     */
    public boolean mAdInit;

    public static BoostApplication getInstance() {
        return instance;
    }

    /** An organic install: the channel the app was packed for is the organic one. */
    public static boolean shouldUseOrganConfig() {
        return AppConfig2.CHANNEL.equals(AppConfig2.getChannelName());
    }

    /** The debug/test channel that shows the log tools. */
    public static boolean isChannelPackAndIbu() {
        return AppConfig2.IS_DEBUG_MODE;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        AppPrefs.init(this);
        AppPrefs.getInstance().setFirstRunTimeIfUnset();
        MainThreadHandler.init();

        RemoteConfigManager.initConfigReceiver();
        RemoteConfigManager.restoreCachedConfig();
        RemoteConfigManager.applyStoredConfig();
        RemoteConfigManager.loadMainConfig();

        // The lambda runs when the SDK reports that its init is done. AdSdkSetup.initAds is called
        // next whether or not that callback has run yet, so code that needs the SDK ready checks
        // mAdInit.
        FunAdSdk.init(this, AdSdkSetup.sdkKey, () -> mAdInit = true);
        AdSdkSetup.initAds(this);

        ProcessLifecycleOwner.get().getLifecycle().addObserver(AppLifecycleManager.getInstance());
        LockDetector.start(this);
        registerReceivers();
        StartupTask.start(this, Arrays.asList(new WebViewInitStartup(), new QuickCleanDataStartup(), new DataPipeStartup()));

        // On a first run no consent is stored, so getBoolean falls back to false. The dialog is
        // then due, and the outside SDKs are left for initAfterConceal.
        if (!shouldShowConcealDialog()) {
            initOutsideSdks();
        }
    }

    /** What Android no longer delivers to receivers named in the manifest is registered here. */
    private void registerReceivers() {
        IntentFilter screen = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screen.addAction(Intent.ACTION_SCREEN_OFF);
        screen.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(new ScreenBroadcast(), screen);
        IntentFilter connectivity = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(new NetworkChangeReceiver(), connectivity);
        registerReceiver(new com.app.booster.ui.wifi.scene.NetworkChangeReceiver(), connectivity);
        IntentFilter packages = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packages.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packages.addDataScheme("package");
        registerReceiver(new PackageChangeReceiver(), packages);
    }

    public boolean shouldShowConcealDialog() {
        return !consentPrefs().getBoolean(KEY_CONCEAL_ACCEPTED, false);
    }

    /** The user accepted the privacy terms: remember it and start what waited for it. */
    public void initAfterConceal() {
        consentPrefs().edit().putBoolean(KEY_CONCEAL_ACCEPTED, true).apply();
        initOutsideSdks();
    }

    private SharedPreferences consentPrefs() {
        return getSharedPreferences(CONSENT_PREFS, Context.MODE_PRIVATE);
    }

    private void initOutsideSdks() {
        PushAgent.getInstance(this).onAppStart();
        CrashReport.initCrashReport(this);
    }
}
