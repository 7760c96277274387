/*
 * Holds the result-page ad state: the application context and app callback set by init, the last
 * pushed JSON config, and a risk policy per ad slot. Config and policies are static, so they can
 * be pushed before or without init; only the context and callback live on the instance.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/** Result-page ad host: keeps the app's callback and the remote config/policies pushed per ad slot. */
public class AdManager {
    private static final AdManager instance = new AdManager();
    /**
     * Concurrent map, so policies may be pushed from any thread; a later push for the same slot
     * replaces the earlier one, and a null slot or policy throws.
     */
    private static final Map<String, RiskPolicyConfig.RiskPolicy> slotPolicies = new ConcurrentHashMap<>();
    private static JSONObject config;
    private Context context;
    private AdCallback callback;

    /**
     * This nested AdCallback is a different type from app.core.AdCallback; inside this class the
     * short name means this one.
     */
    public interface AdCallback {
        class AdRequestConfig {
            public String appId, appKey, slotKey, channel;
        }

        AdRequestConfig getRequestConfig();
        boolean isEnabled();
        void saveFlag(boolean flag);
        int getRiskLevel(String adKey);
        Fragment createFragment(boolean flag, String adTag, String adKey, String navKey, int disableAds);
        Fragment createCompleteFragment(boolean flag, String adKey, int disableAds);
        boolean isBackHandled(Fragment childFragment);
        void onStatusChanged(int adKey);
        void loadNativeAd(Activity activity, ViewGroup adContainer, String adTag, String adKey);
        void showAd(Activity activity, String adTag, boolean flag);
        void showInlineAd(Activity activity, String adTag, boolean flag, ViewGroup adContainer, View.OnClickListener clickListener);
        void preloadAd(Activity activity, String adTag, boolean flag);
        void destroyAd();
        void onData(String event, JSONObject data);
    }

    public static AdManager getInstance() {
        return instance;
    }

    public void init(Context context, AdCallback callback) {
        // Only the application context is kept, so passing an Activity does not keep that Activity
        // alive.
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    public static void applyConfig(JSONObject obj) {
        config = obj;
    }

    public static void applyPolicy(String slot, RiskPolicyConfig.RiskPolicy policy) {
        slotPolicies.put(slot, policy);
    }
}
