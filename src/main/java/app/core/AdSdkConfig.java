/*
 * Central holder for the ad scenes: static app keys and debug switches, plus one lazily created
 * instance carrying the Delegate. Scenes call getInstance, then getDelegate, and go through the
 * delegate for policies, ad loading, events and screen launches. setDelegate must have run first,
 * since getDelegate returns null until then.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.Map;

import org.json.JSONObject;

/**
 * Host of the ad scenes (lock screen, charging and Wi-Fi scenes): keeps the app's keys and the
 * {@link Delegate} through which the scenes ask the app for its policies, ads, events and screens.
 */
public class AdSdkConfig {
    /**
     * Static and process-wide; this class only stores them and reads none of them itself.
     */
    public static String appId, appKey, channelId, packageKey, secretKey;
    public static boolean debug, logEnabled;
    private static AdSdkConfig instance;
    private Delegate delegate;

    /** What a scene is told about the ad it asked for. */
    public interface AdStateListener {
        void onAdShown();

        void onAdLoaded();

        void onAdFailed();

        void onAdClosed();
    }

    /** The app's side of the scenes. */
    public interface Delegate {
        boolean isChannelPackAndIbu();

        boolean isAdEnabled();

        void openScene(AdScene scene);

        void preloadAd(String adType);

        boolean isAdReady(String adType);

        boolean isOwnComponent(ComponentName name);

        void showExitDialog(Activity activity);

        void onEvent(Context ctx, String event, JSONObject params);

        void startActivity(Context from, Class<?> to, Intent extras);

        boolean isRecentlyActive();

        void trackAction(Context ctx, String type, String action);

        void flushEvents(Context ctx);

        void onAppStart(boolean isMainProcess);

        Map getParams();

        /**
         * Returns the policy of one ad type as AdRequestParams, whose allow flag is fixed when
         * that object is built.
         */
        AdRequestParams getAdParams(String adType);

        boolean shouldShowRechargeSaver(Context ctx);

        boolean shouldShowLockSaver(Context ctx);

        boolean shouldShowMediumRiskSaver(Context ctx);

        Fragment createNewsFragment();

        /**
         * The listener reports shown, loaded, failed and closed back to the scene that asked.
         */
        void loadLockScreenAd(Activity activity, ViewGroup container, String adUnitId, String dataType, AdStateListener listener);

        void loadAutoRefreshAd(Context ctx, ViewGroup container, String adId, String type, boolean load, AdStateListener listener);

        void showAd(Activity activity, String adId, ViewGroup container, boolean preload, String adType);
    }

    /**
     * The application argument is not used; the first call creates the instance under the class
     * lock, and later calls return that same instance whatever they pass.
     */
    public static synchronized AdSdkConfig getInstance(Application application) {
        if (instance == null) {
            instance = new AdSdkConfig();
        }
        return instance;
    }

    public static void setDebug(boolean debug, boolean logEnabled) {
        AdSdkConfig.debug = debug;
        AdSdkConfig.logEnabled = logEnabled;
    }

    /**
     * A later call replaces the delegate for every scene.
     */
    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public Delegate getDelegate() {
        return delegate;
    }
}
