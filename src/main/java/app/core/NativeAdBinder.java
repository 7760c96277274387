/*
 * Registers one AdManager callback that supplies the request config, preference reads and writes,
 * and result-screen fragments. The same callback loads, shows, preloads and destroys ads, and
 * forwards tracking events. The anonymous callback keeps a single AutoRefreshAdView across calls:
 * preloadAd may create it, showInlineAd moves it into a new container or creates one, and
 * destroyAd drops it. Every tag, scene and key value comes from StringDecoder.decode. The captured
 * Context supplies string resources and the event tracker.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.booster.R;
import com.app.booster.ad.AutoRefreshAdView;
import com.app.booster.ui.hot.HotNewsFragment;
import com.app.booster.view.ResultNativeAdView;
import com.fl.ad.FLAdLoader;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 第三方广告SDK适配层
 * <p>
 * 负责初始化和管理广告SDK，提供广告展示能力。
 * 包含SDK初始化、广告加载、事件回调等功能。
 */
public class NativeAdBinder {

    private static final String adTag = StringDecoder.decode("");

    public static void bindAdSlot(Context context) {
        AdManager.getInstance().init(context, new AdManager.AdCallback() {

            // Shared by preloadAd, showInlineAd and destroyAd for the callback's whole life, so a
            // view made by preloadAd is reattached rather than recreated when showInlineAd runs
            // later.
            private AutoRefreshAdView adView;

            @Override
            public AdRequestConfig getRequestConfig() {
                // Every field comes from a decoded constant; the config has no per-call input.
                AdRequestConfig config = new AdRequestConfig();
                config.appId = StringDecoder.decode("");
                config.appKey = StringDecoder.decode("");
                config.slotKey = StringDecoder.decode("");
                config.channel = StringDecoder.decode("");
                return config;
            }

            @Override
            public boolean isEnabled() {
                // Reads the enabled state from the AppPrefs singleton on each call rather than
                // caching it.
                return AppPrefs.getInstance().isEnabled();
            }

            @Override
            public void saveFlag(boolean flag) {
                // Persists the flag through setFlagE, so the next app start can read it back from
                // AppPrefs.
                AppPrefs.getInstance().setFlagE(flag);
            }

            @Override
            public int getRiskLevel(String adKey) {
                // 已登记的广告位使用无风险策略等级，其余返回 1
                if (AdPlacement.placements.containsKey(adKey)) {
                    return RiskPolicyConfig.getPolicy(
                            AdPlacement.RiskLevel.NO_RISK).level;
                }
                return 1;
            }

            @Override
            public Fragment createFragment(boolean flag, String adTag, String adKey,
                                           String navKey, int disableAds) {
                // Only flag affects the result, by choosing which decoded value is passed as the
                // last argument; adTag, adKey, navKey and disableAds are not used.
                return HotNewsFragment.newInstance(false, false, true, false,
                        null, context.getResources().getString(
                                R.string.clean_result_text_desc),
                        StringDecoder.decode(flag ?
                                        "" :
                                        ""));
            }

            @Override
            public Fragment createCompleteFragment(boolean flag, String adKey, int disableAds) {
                // Same construction as createFragment but with the completion text resource; only
                // flag changes the last argument.
                return HotNewsFragment.newInstance(false, false, true, false,
                        null, context.getResources().getString(
                                R.string.clean_result_text_phone_completely),
                        StringDecoder.decode(flag ? "" :
                                ""));
            }

            @Override
            public boolean isBackHandled(Fragment childFragment) {
                // Only a HotNewsFragment child can consume a back press. Anything else, including
                // null, returns false so the caller handles the press.
                if (childFragment != null
                        && childFragment instanceof HotNewsFragment) {
                    return ((HotNewsFragment) childFragment)
                            .handleBackPress();
                }
                return false;
            }

            @Override
            public void onStatusChanged(int adKey) {
            }

            @Override
            public void loadNativeAd(@NonNull Activity activity,
                                     ViewGroup adContainer, String adTag, String adKey) {
                // Returns early for a finishing or destroyed activity, so no loader is built
                // against a window that is going away. A null container also ends the call.
                if (activity == null || activity.isFinishing()
                        || activity.isDestroyed()) {
                    return;
                }
                if (adContainer == null) {
                    return;
                }

                // 计算广告宽度：第一种广告位用整屏宽度，第二种用85%屏幕宽度，其他用容器宽度
                int adWidth;
                if (StringDecoder.decode("").equals(adTag)) {
                    // Example: on a 1080 px wide screen this branch gives 1080 px, the next gives
                    // (int)(1080 * 0.85) = 918 px, and any other tag takes the container's current
                    // width.
                    adWidth = DisplayUtils.getScreenWidth();
                } else if (StringDecoder.decode("").equals(adTag)) {
                    adWidth = (int) (DisplayUtils.getScreenWidth() * 0.85);
                } else {
                    adWidth = adContainer.getWidth();
                }

                // The container's tag is cast to String for the config key, so it must hold a
                // String or null, or the cast throws ClassCastException.
                FLAdLoader loader = new FLAdLoader.Builder(activity)
                        .setExpressWidth(adWidth)
                        .setSlotId(adTag)
                        .setScene(adKey)
                        .setConfigKey((String) adContainer.getTag())
                        .build();

                loader.setCallback(new AdListener() {
                    private final AtomicBoolean errorHandled = new AtomicBoolean(false);

                    @Override
                    public void onError(AdError error) {
                        // Runs the base listener's handling first, then marks the error as handled
                        // at most once.
                        super.onError(error);
                        if (!errorHandled.get()) {
                            errorHandled.set(true);
                        }
                    }
                });

                // The lambda builds a new ResultNativeAdView holder each time it is invoked, and
                // the no-risk policy from RiskPolicyConfig is passed alongside.
                loader.showAutoRefresh(activity, adContainer,
                        () -> new AdViewHolder(new ResultNativeAdView(activity)),
                        RiskPolicyConfig.getPolicy(AdPlacement.RiskLevel.NO_RISK));
            }

            @Override
            public void showAd(@NonNull Activity activity, String adTag, boolean flag) {
                // Logs the requested tag, then hands the show to AdLoader; flag only picks which
                // decoded scene string is passed.
                PlainLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + adTag);
                AdLoader.getInstance().showAdWithListener(activity, null, adTag, StringDecoder.decode(flag ? "" : ""), null);
            }

            @Override
            public void showInlineAd(@NonNull Activity activity,
                                     String adTag, boolean flag, ViewGroup adContainer,
                                     @Nullable View.OnClickListener clickListener) {
                PlainLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + adTag);

                // With no container, only one specific tag triggers a load, with no view attached;
                // any other tag does nothing.
                if (adContainer == null) {
                    if (StringDecoder.decode("").equals(adTag)) {
                        AdLoader.getInstance().loadAdSimple(activity, adTag, null, StringDecoder.decode(flag ? "" : ""), false);
                    }
                } else {
                    if (adView != null) {
                        // A View can have only one parent, so the reused view is detached first;
                        // addView would otherwise throw IllegalStateException.
                        ViewGroup parent = (ViewGroup) adView.getParent();
                        if (parent != null) {
                            parent.removeView(adView);
                        }
                        // Clears the container so the ad view ends up as its only child.
                        if (adContainer.getChildCount() > 0) {
                            adContainer.removeAllViews();
                        }
                        adContainer.addView(adView);

                        // For the reused view, only the two recognised tags ask AdLoader to show
                        // into it; any other tag just reattaches the view.
                        if (StringDecoder.decode("").equals(adTag)) {
                            AdLoader.getInstance().showAdSimple(activity, adView, adTag, flag ? StringDecoder.decode("") : StringDecoder.decode(""));
                        } else if (StringDecoder.decode("").equals(adTag)) {
                            AdLoader.getInstance().showAdSimple(activity, adView, adTag, flag ? StringDecoder.decode("") : StringDecoder.decode(""));
                        }
                    } else {
                        // First use: creates and attaches a new view, then starts loading into it
                        // with the last argument false, whereas preloadAd passes true.
                        adView = new AutoRefreshAdView(activity);
                        if (adContainer.getChildCount() > 0) {
                            adContainer.removeAllViews();
                        }
                        adContainer.addView(adView);
                        if (StringDecoder.decode("").equals(adTag)) {
                            AdLoader.getInstance().loadAdSimple(activity, adTag, adView, flag ? StringDecoder.decode("") : StringDecoder.decode(""), false);
                        } else if (StringDecoder.decode("").equals(adTag)) {
                            AdLoader.getInstance().loadAdSimple(activity, adTag, adView, StringDecoder.decode(flag ? "" : ""), false);
                        }
                    }
                }
            }

            @Override
            public void preloadAd(@NonNull Activity activity, String adTag, boolean flag) {
                PlainLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + adTag);

                // Tags are tested in order. The first two branches replace the shared adView so a
                // later showInlineAd reuses it. The third branch loads without a view. The default
                // branch also loads without a view, using one decoded scene regardless of flag.
                if (StringDecoder.decode("").equals(adTag)) {
                    adView = new AutoRefreshAdView(activity);
                    AdLoader.getInstance().loadAdSimple(activity, adTag, adView, StringDecoder.decode(flag ? "" : ""), true);
                } else if (StringDecoder.decode("").equals(adTag)) {
                    adView = new AutoRefreshAdView(activity);
                    AdLoader.getInstance().loadAdSimple(activity, adTag, adView, StringDecoder.decode(flag ? "" : ""), true);
                } else if (StringDecoder.decode("").equals(adTag)) {
                    AdLoader.getInstance().loadAdSimple(activity, adTag, null, StringDecoder.decode(flag ? "" : ""), true);
                } else {
                    AdLoader.getInstance().loadAdSimple(activity, adTag, null, StringDecoder.decode(""), true);
                }
            }

            @Override
            public void destroyAd() {
                // Destroys two fixed decoded tags, then clears adView so the next showInlineAd
                // builds a new view instead of reusing the old one.
                AdLoader.getInstance().destroyAd(StringDecoder.decode(""));
                AdLoader.getInstance().destroyAd(StringDecoder.decode(""));
                adView = null;
            }

            @Override
            public void onData(String event, JSONObject data) {
                // Every event is tracked first. Then one specific event, with matching extension
                // values, also fires a feature event; optString returns its default for missing
                // keys rather than throwing.
                EventTracker.getInstance(context).track(event, data);
                if (StringDecoder.decode("").equals(event)) {
                    String extension1 = data.optString(StringDecoder.decode(""));
                    String extension2 = data.optString(StringDecoder.decode(""));
                    if (StringDecoder.decode("").equals(extension1)) {
                        if (StringDecoder.decode("").equals(extension2)) {
                            FeatureEventTracker.getInstance().trackEvent(StringDecoder.decode(""));
                        } else if (StringDecoder.decode("").equals(extension2)) {
                            FeatureEventTracker.getInstance().trackEvent(StringDecoder.decode(""));
                        }
                    }
                }
            }
        });
    }
}
