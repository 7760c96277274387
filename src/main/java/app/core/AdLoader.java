/*
 * Wraps the FunAdSdk ad factory so that ads can be requested, loaded and shown by slot id. Each
 * request is gated on SDK initialization, a per-slot risk policy from RiskTable and
 * RiskPolicyConfig, and network state. Show calls go through prepareAndShow to showAdInternal, and
 * load calls go through loadAd to requestAdInternal. requestAdInternal builds a FunAdSlot sized by
 * slot kind, then either loads and shows on load, or, when directLoad is set and AdFlags.forceLoad
 * is off, hands off to loadOrShow. Showing wraps the caller's AdCallback in an InteractionListener
 * that reports stats, updates the AppPrefs show count and binds CpuAdData to feed views. The
 * static directLoad and lastClickTime values are shared by every call and listener.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.app.booster.ad.AutoRefreshAdView;
import com.app.booster.app.BoostApplication;
import com.fun.ad.sdk.FunAdInteractionListener;
import com.fun.ad.sdk.FunAdLoadListener;
import com.fun.ad.sdk.FunAdSdk;
import com.fun.ad.sdk.FunAdSlot;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdLoader {
    /**
     * getAdType checks a slot's configured type string against these prefixes in a fixed order:
     * express, feed, splash, reward. A type that starts with none of them maps to defaultAdType.
     */
    public static final String prefixSplash = StringDecryptor.decrypt("");
    public static final String prefixExpress = StringDecryptor.decrypt("");
    public static final String prefixReward = StringDecryptor.decrypt("");
    public static final String prefixFeed = StringDecryptor.decrypt("");
    public static final String defaultAdType = StringDecryptor.decrypt("");
    public static final String TAG = AdLoader.class.getSimpleName();
    /**
     * When true, and AdFlags.forceLoad is false, requestAdInternal calls loadOrShow instead of
     * always loading. loadOrShow shows an ad the SDK already reports as ready.
     */
    public static boolean directLoad = false;
    /**
     * Holds the millisecond time of the last show of one particular slot, set in updateCpuAd. It
     * is a double, so the long difference there is compared in floating point.
     */
    public static double lastClickTime = 0;
    /**
     * getAdId returns this when RiskTable has no type, or an empty type, for the slot.
     */
    public static String defaultPlacement = StringDecryptor.decrypt("");
    /**
     * Created lazily by getInstance. The instance methods below delegate to the static paths.
     */
    private static AdLoader instance;
    private long lastRequestTime = 0;

    /**
     * 检查广告是否可加载
     */
    public static boolean canLoadAd(String adId, String sceneTag, boolean autoRefresh) {
        // The checks run in order and stop at the first failure: ads disabled, SDK not initialized
        // (tracked as an event carrying slot id and scene), slot id with a blocked prefix, risk
        // policy denying the slot, and no network. Only the last two report a load failure.
        // AdHelper.refresh runs before every check.
        AdHelper.refresh();
        if (AdHelper.isDisabled()) {              //  广告被禁用时不加载
            return false;
        }
        if (!isAdInitialized()) {            //  未初始化
            try {
                JSONObject extra = new JSONObject();
                // The slot id goes under two keys. A JSONException from put is swallowed, and the
                // method still returns false below.
                extra.put(StringDecryptor.decrypt(""), adId);
                extra.put(StringDecryptor.decrypt(""), adId);
                extra.put(StringDecryptor.decrypt(""), sceneTag);
                AdEventTracker.getInstance(BoostApplication.getInstance())
                        .track(StringDecryptor.decrypt(""), extra);
            } catch (JSONException ignored) {
            }
            return false;
        }
        if (adId.startsWith(StringDecryptor.decrypt(""))) {
            return false;
        }
        // A null policy lets the slot through. Only a non-null policy whose isAllowed is false
        // blocks it, reporting a load failure with refresh count 0.
        RiskPolicyConfig.RiskPolicy policy = RiskPolicyConfig.getPolicy(RiskTable.policyKeys.get(adId));
        if (policy != null && !policy.isAllowed()) {
            AdStatsReporter.reportLoadFail(adId, StringDecryptor.decrypt(""), sceneTag,
                    StringDecryptor.decrypt(""), autoRefresh, 0);
            return false;
        }
        // 如果没有网络
        if (!NetworkUtils.isConnected(BoostApplication.getInstance())) {
            AdStatsReporter.reportLoadFail(adId, StringDecryptor.decrypt(""), sceneTag,
                    StringDecryptor.decrypt(""), autoRefresh, 0);
            return false;
        }
        return true;
    }

    /**
     * 检查单个广告是否允许(不检查初始化)
     */
    public static boolean isAllowed(String adId, String sceneTag, boolean autoRefresh) {
        // This is the same policy lookup as canLoadAd, but a denial is reported as a show failure.
        // Initialization, prefix and network are not checked. showAdInternal calls this right
        // before showing.
        RiskPolicyConfig.RiskPolicy policy = RiskPolicyConfig.getPolicy(RiskTable.policyKeys.get(adId));
        if (policy != null && !policy.isAllowed()) {
            AdStatsReporter.reportShowFail(adId, StringDecryptor.decrypt(""), sceneTag,
                    StringDecryptor.decrypt(""), autoRefresh, 0);
            return false;
        }
        return true;
    }

    /**
     * 广告已就绪则直接展示，否则先加载
     */
    private static void loadOrShow(final Context context, final String adId, final AutoRefreshAdView adView, final String sceneTag, final boolean autoRefresh, final AdCallback callback, final Map params, FunAdSlot slot, final String groupTag, final String tag) {
        // An ad the SDK already holds is shown only for a non-auto-refresh request from an
        // Activity. A non-Activity context gets onAdError with the slot id. An auto-refresh
        // request with a ready ad does nothing, and no callback fires.
        if (isAdReady2(adId)) {
            if (!autoRefresh) {
                if (context instanceof Activity) {
                    String adType = getAdType(adId);
                    String realAdId = getAdId(adId);
                    showAdInternal((Activity) context, adView, adId, sceneTag, autoRefresh, callback,
                            adType, params, groupTag, tag, realAdId);
                } else {
                    if (callback != null) {
                        callback.onAdError(adId);
                    }
                }
            }
        } else {
            // startTime lets onAdLoaded report load latency. For example, a start at 1000 ms and a
            // load at 1350 ms give a costTime of 350.
            final long startTime = System.currentTimeMillis();
            FunAdSdk.getAdFactory().loadAd(context, slot, new FunAdLoadListener() {
                @Override
                public void onAdLoaded(String sid) {
                    long costTime = System.currentTimeMillis() - startTime;
                    if (callback != null) {
                        callback.onAdLoaded();
                    }
                    String adType = getAdType(adId);
                    String realAdId = getAdId(adId);
                    AdStatsReporter.reportLoaded(adId, sceneTag, adType, autoRefresh, false,
                            refreshCountOf(adView), costTime);
                    // Only manual requests with an Activity context are shown after loading. An
                    // auto-refresh load just leaves the ad loaded for a later show.
                    if (!autoRefresh && context instanceof Activity) {
                        showAdFull((Activity) context, adView, adId, sceneTag, autoRefresh, callback,
                                adType, params, groupTag, tag, realAdId);
                    }
                }

                @Override
                public void onError(String sid) {
                    // Unlike the error path in requestAdInternal, the SDK's sid is passed to the
                    // callback unwrapped.
                    AdStatsReporter.reportLoadFail(adId, StringDecryptor.decrypt(""), sceneTag,
                            StringDecryptor.decrypt(""), autoRefresh, refreshCountOf(adView));
                    if (callback != null) {
                        callback.onAdError(sid);
                    }
                }
            });
        }
    }

    /**
     * 是否是全屏类广告
     */
    public static boolean isFullScreenAd(String adId) {
        // The slot id or sid is compared case-insensitively with four fixed type names. Callers
        // pass ids here, not getAdType output.
        return isFullScreenType(adId);
    }

    public static int refreshCountOf(AutoRefreshAdView view) {
        // A null view counts as 0 refreshes.
        return readRefreshCount(view);
    }

    public static void releaseAdView(AutoRefreshAdView view) {
        clearView(view);
    }

    /**
     * 销毁广告
     */
    public static void destroyAd(String adId) {
        // Before initialization nothing is destroyed. Any exception thrown by the SDK is
        // swallowed.
        if (!isAdInitialized()) {
            return;
        }

        try {
            FunAdSdk.getAdFactory().destroyAd(adId);
        } catch (Exception e) {

        }
    }

    /**
     * 根据广告配置的前缀获取广告类型
     */
    public static String getAdType(String adId) {
        // Looks up the configured type string by slot id. Null or empty gives a fixed fallback;
        // otherwise the string collapses to its matching prefix. For example, a type starting with
        // prefixFeed returns prefixFeed. Express is tested first, so a type matching both the
        // express and feed prefixes becomes express. Splash maps to its own value rather than the
        // prefix.
        String adType = RiskTable.adTypes.get(adId);
        AnalyticsLogger.debug(TAG, StringDecryptor.decrypt("") + adType + StringDecryptor.decrypt("") + adId);
        if (adType == null || "".equals(adType)) {
            adType = StringDecryptor.decrypt("");
            return adType;
        }
        if (adType.startsWith(prefixExpress)) {
            adType = prefixExpress;
        } else if (adType.startsWith(prefixFeed)) {
            adType = prefixFeed;
        } else if (adType.startsWith(prefixSplash)) {
            adType = StringDecryptor.decrypt("");
        } else if (adType.startsWith(prefixReward)) {
            adType = prefixReward;
        } else {
            adType = defaultAdType;
        }
        return adType;
    }

    /**
     * 获取广告配置值，没有时返回默认值
     */
    public static String getAdId(String adId) {
        // Returns the raw configured type string for the slot, the same string getAdType
        // collapses, or defaultPlacement when that string is null or empty.
        String adType = RiskTable.adTypes.get(adId);
        if (adType == null || "".equals(adType)) {
            return defaultPlacement;
        }
        return adType;
    }

    private static boolean isFullScreenType(String adType) {
        // Returns true when any of the four constants matches ignoring case. A null argument gives
        // false, since equalsIgnoreCase(null) is false.
        return StringDecryptor.decrypt("").equalsIgnoreCase(adType)    ||
                StringDecryptor.decrypt("").equalsIgnoreCase(adType)     ||
                StringDecryptor.decrypt("").equalsIgnoreCase(adType)     ||
                StringDecryptor.decrypt("").equalsIgnoreCase(adType);
    }

    private static boolean isExpressType(String adType, String sceneTag) {
        // The first four slot comparisons ignore case and the next five are exact. The scene tag
        // is then tested. sceneTag is dereferenced only when every slot comparison fails, and it
        // must then be non-null.
        return StringDecryptor.decrypt("").equalsIgnoreCase(adType)    ||
                StringDecryptor.decrypt("").equalsIgnoreCase(adType)     ||
                StringDecryptor.decrypt("").equalsIgnoreCase(adType)     ||
                StringDecryptor.decrypt("").equalsIgnoreCase(adType)     ||
                StringDecryptor.decrypt("").equals(adType)               ||
                StringDecryptor.decrypt("").equals(adType)                 ||
                StringDecryptor.decrypt("").equals(adType)               ||
                StringDecryptor.decrypt("").equals(adType)             ||
                StringDecryptor.decrypt("").equals(adType)             ||
                sceneTag.equalsIgnoreCase(StringDecryptor.decrypt("")) ||
                StringDecryptor.decrypt("").equals(sceneTag)            ||
                StringDecryptor.decrypt("").equals(sceneTag);
    }

    private static void clearView(AutoRefreshAdView view) {
        // A null view is tolerated, so callers can pass a weak reference's result directly.
        if (view != null) {
            view.release();
        }
    }

    private static boolean hasMap(Map map) {
        // Only null counts as absent, so an empty map still counts as having params.
        return map != null;
    }

    private static int readRefreshCount(AutoRefreshAdView view) {
        if (view == null) {
            return 0;
        }
        return view.getRefreshCounts();
    }

    /**
     * 如果广告已经下载好，就返回true
     */
    public static boolean isAdReady2(String adId) {
        // Any exception from the factory lookup is treated as not ready.
        try {
            return FunAdSdk.getAdFactory().isAdReady(adId);
        } catch (Exception e) {

        }
        return false;
    }

    public static boolean isAdInitialized() {
        // Reads the application's mAdInit flag. canLoadAd and destroyAd both depend on it.
        return BoostApplication.getInstance().mAdInit;
    }

    public static AdLoader getInstance() {
        // The class lock plus a second null check keeps two threads that both saw null from each
        // building an instance.
        if (instance == null) {
            synchronized (AdLoader.class) {
                if (instance == null) {
                    instance = new AdLoader();
                }
            }
        }
        return instance;
    }

    public static void showDelayedAd(String adId, WeakReference<Activity> activityRef,
                                     AutoRefreshAdView adView, String sceneTag, Map params) {
        Activity activity;
        // The Activity is held weakly, so once it has been collected nothing is reloaded.
        activity = activityRef.get();
        if (activity == null) {
            return;
        }

        // Reloads only for a view that has extra data and an itemIndex other than 0. The reload
        // runs as auto-refresh with no callback and no extra data, so it loads without showing.
        if (adView != null && hasMap(params) && adView.itemIndex != 0) {
            loadAd(activity, adId, adView, sceneTag, true, null, null);
        }
    }

    /**
     * 展示广告
     */
    private static void showAdInternal(Activity activity, AutoRefreshAdView adView, String adId, String sceneTag,
                                       boolean autoRefresh, AdCallback callback, String adType, Map extraData,
                                       String groupTag, String tag, String realAdId) {
        // Checks run in the order policy, Activity alive, ad ready. Each failure calls onAdError
        // and reports a show failure with the auto-refresh flag passed as true.
        if (!isAllowed(adId, sceneTag, autoRefresh)) {
            if (callback != null) {
                callback.onAdError(adId);
            }
            AdStatsReporter.reportShowFail(adId, StringDecryptor.decrypt(""), sceneTag, adType,
                    true, readRefreshCount(adView));
            return;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            if (callback != null) {
                callback.onAdError(adId);
            }
            AdStatsReporter.reportShowFail(adId, StringDecryptor.decrypt(""), sceneTag, adType,
                    true, readRefreshCount(adView));
            return;
        }
        if (!isAdReady2(adId)) {
            // When no ad is ready and a view is given without extra data, a manual load starts
            // with the same callback, and requestAdInternal shows the ad once it loads. Otherwise
            // the caller gets onAdError. A show failure is reported in both cases.
            if (adView != null && !hasMap(extraData)) {                   //  没有数据
                loadAd(activity, adId, adView,
                        sceneTag, false, callback, extraData);
            } else {      //  有数据
                if (callback != null) {
                    callback.onAdError(adId);
                }
            }
            AdStatsReporter.reportShowFail(adId, StringDecryptor.decrypt(""), sceneTag, adType,
                    true, readRefreshCount(adView));
            return;
        }

        // Without a view the SDK receives a null container.
        ViewGroup container = null;
        if (adView != null) {
            // setAdInfo is skipped for two specific slot ids; the container is still taken from
            // the view.
            if (!adId.equalsIgnoreCase(StringDecryptor.decrypt(""))) {
                if (!adId.equalsIgnoreCase(StringDecryptor.decrypt(""))) {
                    adView.setAdInfo(adId, sceneTag);
                }
            }
            container = adView.getContainer();
        }

        try {           //  用包装的监听器携带自定义参数
            // The listener carries the scene, extra data and callback into the SDK's show events.
            // If showAd throws, the callback gets onAdError and the exception is posted to the
            // crash reporter.
            InteractionListener listener = new InteractionListener(activity, adView, adId, autoRefresh, sceneTag, callback, adType, extraData, groupTag, tag, realAdId);
            FunAdSdk.getAdFactory().showAd(activity, container, adId, listener);
        } catch (Exception e) {
            if (callback != null) {
                callback.onAdError(adId);
            }
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * Receives SDK show events for one showAdInternal call and forwards them to the caller's
     * AdCallback after reporting stats. It holds the Activity and view weakly so a pending
     * listener does not stop them being collected.
     */
    public static class InteractionListener implements FunAdInteractionListener {
        public WeakReference<Activity> activityRef;
        public WeakReference<AutoRefreshAdView> adViewRef;
        public String adId;
        public String sceneTag;
        public String adType;
        public boolean autoRefresh;
        public AdCallback callback;
        public Map extraData;
        public String groupTag;
        public String tag;
        public String realAdId;

        public InteractionListener(Activity activity, AutoRefreshAdView adView, String adId, boolean autoRefresh, String sceneTag, AdCallback callback, String adType, Map extraData, String groupTag, String tag, String realAdId) {
            this.activityRef = new WeakReference<>(activity);
            this.adViewRef = new WeakReference<>(adView);
            this.adId = adId;
            this.autoRefresh = autoRefresh;
            this.sceneTag = sceneTag;
            this.callback = callback;
            this.adType = adType;
            this.extraData = extraData;
            this.groupTag = groupTag;
            this.realAdId = realAdId;
        }

        /**
         * True only while the view is still referenced and adType equals one fixed type ignoring
         * case. onAdShow uses this to pick the feed-data path.
         */
        private boolean isViewValid(String adType) {
            return adViewRef.get() != null && !TextUtils.isEmpty(adType)
                    && StringDecryptor.decrypt("").equalsIgnoreCase(adType);
        }

        /**
         * A separate method so onAdShow can post it one second later for two slots.
         */
        private void delayedRefresh(String adType) {
            updateCpuAd(adType);
        }

        private boolean isShownNoMap(Map extraData) {
            // True only with no extra data and a view that is currently shown.
            return extraData == null && adViewRef.get() != null && adViewRef.get().isShown();
        }

        /**
         * Binds the CpuAdData from extraData to the view. A show is reported only when the feed
         * flag is set and itemIndex lies within the visible range, bounds inclusive. For example,
         * itemIndex 4 with visible items 2 to 6 reports, while 7 does not and only logs the range.
         */
        private void updateCpuAd(String adType) {
            AutoRefreshAdView view = adViewRef.get();
            if (AdLoader.hasParams(extraData)) {
                //  isFeedShownFound && item id命中 && ad item isShow
                boolean isFeedShownFound = (Boolean) extraData.get(NewsFeedAdapter.FEED_PLACEMENT_ID);
                int firstVisiblePosition = view.getFirstItemPosition();
                int lastVisiblePosition = view.getLastItemPosition();
                Object data = extraData.get(NewsFeedAdapter.NEWS_PLACEMENT_ID);
                // Data of any other type leaves the view unbound and reports nothing in this
                // branch.
                if (data instanceof CpuAdData) {
                    CpuAdData cpuAdData = (CpuAdData) data;
                    // The shared data object is changed in place, taking the ad type and the
                    // view's position before the view applies it.
                    cpuAdData.adType = adType;
                    cpuAdData.position = view.itemIndex;
                    view.setIBasicCPUData(cpuAdData);
                    view.applyCpuData();
                    if (isFeedShownFound && view.itemIndex >= firstVisiblePosition && view.itemIndex <= lastVisiblePosition) {
                        AnalyticsLogger.info(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + view.itemIndex +
                                StringDecryptor.decrypt("") + firstVisiblePosition + StringDecryptor.decrypt("") + lastVisiblePosition);
                        AdStatsReporter.reportShow(adId, sceneTag, StringDecryptor.decrypt(""),
                                autoRefresh, refreshCountOf(view));
                        long curTime = System.currentTimeMillis();
                        // For one slot, a show within 1600 ms of the previous one is reported
                        // again under a suffixed id. For example, shows at 10000 and 11200 differ
                        // by 1200, so the second is reported twice; 10000 and 12000 are not.
                        // lastClickTime is updated on each show of that slot.
                        if (adId.equalsIgnoreCase(StringDecryptor.decrypt(""))) {
                            if (curTime - AdLoader.lastClickTime < 1600) {
                                AdStatsReporter.reportShow(adId + StringDecryptor.decrypt("") + StringDecryptor.decrypt(""),
                                        sceneTag, StringDecryptor.decrypt(""), autoRefresh, refreshCountOf(view));
                            }
                            AdLoader.lastClickTime = curTime;
                        }
                        // Marking the data shown comes before the chained reload and the view
                        // release.
                        cpuAdData.shown = true;
                        AdLoader.showDelayedAd(adId, activityRef, view, sceneTag, extraData);
                        AdLoader.releaseAdView(view);
                    } else {
                        AnalyticsLogger.info(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + firstVisiblePosition +
                                StringDecryptor.decrypt("") + lastVisiblePosition + StringDecryptor.decrypt("") + view.itemIndex);
                    }
                }
            } else {
                // Reaching here means extraData is null. A show is reported only when the view is
                // visible.
                if (isShownNoMap(extraData)) {
                    AdStatsReporter.reportShow(adId, sceneTag, StringDecryptor.decrypt(""),
                            autoRefresh, refreshCountOf(view));
                    AnalyticsLogger.info(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + view.itemIndex);
                    AdLoader.releaseAdView(view);
                }
            }
            // These debug lines read the view's paused and shown state after either branch.
            AnalyticsLogger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + view.isPaused());
            AnalyticsLogger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + view.isShown());
        }

        @Override
        public void onAdClicked(String sid, String type, String source) {
            // The type comes from this listener's slot id, but the click is reported under the
            // SDK's sid.
            String adType = AdLoader.getAdType(adId);
            AdLoader.getAdId(adId);
            if (callback != null) {
                callback.onAdClick();
            }
            // A full-screen click is counted only when AdShowRecorder holds a show for that sid,
            // which onAdShow records. A click without a recorded show is not reported.
            if (isFullScreenAd(sid)) {
                if (AdShowRecorder.hasShowRecord(sid)) {
                    AnalyticsLogger.debug(TAG, StringDecryptor.decrypt("") + sid);
                    AdShowRecorder.recordClick(sid);
                    AdStatsReporter.reportClick(sid, sceneTag, adType);
                }
            } else {
                AdStatsReporter.reportClick(sid, sceneTag, adType);
            }
        }

        @Override
        public void onAdClose(String sid) {
            // The callback is told first. A full-screen slot is then destroyed through destroyAd,
            // and other types are left alone.
            AnalyticsLogger.debug(TAG, StringDecryptor.decrypt("") + adId);
            if (callback != null) {
                callback.onAdClose();
            }
            if (isFullScreenAd(adId)) {
                destroyAd(adId);
            }
        }

        @Override
        public void onAdError(String errMsg) {
            // The show failure is reported with errMsg in the slot-id position and uses the
            // refresh count of the view if it still exists.
            AnalyticsLogger.debug(TAG, StringDecryptor.decrypt("") + errMsg);
            if (callback != null) {
                callback.onAdError(errMsg);
            }
            AutoRefreshAdView adView = adViewRef.get();
            AdStatsReporter.reportShowFail(errMsg, StringDecryptor.decrypt(""), sceneTag, adType,
                    autoRefresh, refreshCountOf(adView));
        }


        @Override
        public void onAdShow(String sid, String type, String source) {
            // With a live view, the type is set on it, and one specific sid counts as an embedded
            // show. Without a view, the show counts as standalone and the persisted AppPrefs show
            // count goes up by one. Only standalone shows change that count.
            AnalyticsLogger.debug(TAG, StringDecryptor.decrypt("") + sid);
            String adType = AdLoader.getAdType(adId);
            AdLoader.getAdId(adId);
            AutoRefreshAdView view = adViewRef.get();
            if (view != null) {
                view.setAdType(adType);
                if (StringDecryptor.decrypt("").equals(sid)) {
                    AdStatistics.getInstance().recordEmbeddedShow();
                }
            } else {
                AdStatistics.getInstance().recordStandaloneShow();
                AppPrefs.getInstance().setAdShowCount(AppPrefs.getInstance().getAdShowCount() + 1);
            }

            // Milestone events fire when the stored count is exactly 1, 2 or 3. The check runs on
            // every show, so a view-backed show that leaves the count unchanged fires the same
            // event again.
            if (AppPrefs.getInstance().getAdShowCount() == 1) {
                EventReporter.getInstance().logEvent(StringDecryptor.decrypt(""));
            } else if (AppPrefs.getInstance().getAdShowCount() == 2) {
                EventReporter.getInstance().logEvent(StringDecryptor.decrypt(""));
            } else if (AppPrefs.getInstance().getAdShowCount() == 3) {
                EventReporter.getInstance().logEvent(StringDecryptor.decrypt(""));
            }

            // Recording the sid lets onAdClicked count clicks on full-screen ads.
            AdShowRecorder.recordShow(sid);

            if (callback != null) {
                callback.onAdShow();
            }

            // On the feed path, two slots wait 1000 ms before binding and the rest bind now. On
            // the other path the show is reported, a reload is chained through showDelayedAd and
            // the view is released.
            if (isViewValid(adType)) {
                if (adId.equalsIgnoreCase(StringDecryptor.decrypt("")) ||
                        adId.equalsIgnoreCase(StringDecryptor.decrypt(""))) {
                    // view is non-null here because isViewValid just checked the same reference.
                    view.postDelayed(() -> delayedRefresh(adType), 1000);
                } else {
                    updateCpuAd(adType);
                }
            } else {
                AdStatsReporter.reportShow(sid, sceneTag, adType, autoRefresh, refreshCountOf(view));
                AdLoader.showDelayedAd(adId, activityRef, view, sceneTag, extraData);
                // The release comes after showDelayedAd, which reloads only when extraData is
                // non-null and itemIndex is not 0.
                AdLoader.releaseAdView(view);
            }
        }

        @Override
        public void onRewardedVideo(String sid) {

        }
    }

    /**
     * 展示广告
     */
    public static void showAdFull(Activity activity, AutoRefreshAdView adView, String adId, String sceneTag,
                                  boolean autoRefresh, AdCallback callback, String adType, Map extraData,
                                  String groupTag, String tag, String realAdId) {
        // Public entry used by both load listeners once an ad has loaded. The checks in
        // showAdInternal run again at that point.
        showAdInternal(activity, adView, adId, sceneTag, autoRefresh, callback, adType, extraData, groupTag, tag, realAdId);
    }

    /**
     * 请求广告：检查条件、构建广告位并加载
     */
    private static void requestAdInternal(final Context context, final String adId, final AutoRefreshAdView adView,
                                          final String sceneTag, final boolean autoRefresh, final AdCallback callback, final Map extraData, final String groupTag, final String tag) {
        // A failed check gives the callback a message built around the slot id. Nothing is
        // reported here because canLoadAd already reported as needed.
        if (!canLoadAd(adId, sceneTag, autoRefresh)) {

            if (callback != null) {
                callback.onAdError(StringDecryptor.decrypt("") + adId + StringDecryptor.decrypt(""));
            }
            return;
        }

        // The request is reported with an empty ad type before the slot is built.
        AdStatsReporter.reportRequest(adId, sceneTag, "", autoRefresh, readRefreshCount(adView));

        // Holds the screen width as ScreenUtils returns it. The non-express branch converts it
        // with pxToDp.
        int widthDp = ScreenUtils.getScreenWidth(BoostApplication.getInstance());

        FunAdSlot slot;
        // Express slots use 85% of the screen width, converted by getExpressWidth, with height 0.
        if (isExpressType(adId, sceneTag)) {
            widthDp = getExpressWidth(sceneTag);
            slot = new FunAdSlot.Builder()
                    .setExpressWidth(widthDp)
                    .setExpressHeight(0)
                    .setSid(adId)
                    .build();
        } else {
            int slotWidth = DensityUtils.pxToDp(BoostApplication.getInstance(), widthDp);
            // Three slots ask for small-image style at screen width, and two slots get a fixed
            // 1080 by 1920 size. All others use screen width with height 0.
            if (StringDecryptor.decrypt("").equals(adId) ||
                    StringDecryptor.decrypt("").equals(adId) ||
                    StringDecryptor.decrypt("").equals(adId)) {
                slot = new FunAdSlot.Builder()
                        .setSid(adId)
                        .setExpressWidth(slotWidth)
                        .setExpressHeight(0)
                        .setSmallImgStyle(true)
                        .build();
            } else if (StringDecryptor.decrypt("").equals(adId) ||
                    StringDecryptor.decrypt("").equals(adId)) {
                slot = new FunAdSlot.Builder()
                        .setSid(adId)
                        .setExpressWidth(1080)
                        .setExpressHeight(1920)
                        .build();
            } else {
                slot = new FunAdSlot.Builder()
                        .setSid(adId)
                        .setExpressWidth(slotWidth)
                        .setExpressHeight(0)
                        .build();
            }
        }

        // The normal path always loads and shows on load. loadOrShow is used only when directLoad
        // is true and forceLoad is false.
        if (AdFlags.forceLoad || !AdLoader.directLoad) {
            final long startTime = System.currentTimeMillis();
            FunAdSdk.getAdFactory().loadAd(context, slot, new FunAdLoadListener() {
                @Override
                public void onAdLoaded(String sid) {
                    long costTime = System.currentTimeMillis() - startTime;
                    if (callback != null) {
                        callback.onAdLoaded();
                    }
                    String adType = getAdType(adId);
                    String realAdId = getAdId(adId);
                    AdStatsReporter.reportLoaded(adId, sceneTag, adType, autoRefresh, false,
                            refreshCountOf(adView), costTime);
                    if (!autoRefresh && context instanceof Activity) {
                        // false is passed for autoRefresh because this branch runs only when
                        // autoRefresh is false.
                        showAdFull((Activity) context, adView, adId, sceneTag, false,
                                callback, adType, extraData, groupTag, tag, realAdId);
                    }
                }

                @Override
                public void onError(String sid) {
                    String adType = getAdType(adId);
                    AdStatsReporter.reportLoadFail(adId, StringDecryptor.decrypt(""), sceneTag,
                            adType, autoRefresh, refreshCountOf(adView));
                    if (callback != null) {
                        // The error message wraps the sid, the same way canLoadAd failures wrap
                        // the slot id.
                        callback.onAdError(StringDecryptor.decrypt("") + sid + StringDecryptor.decrypt(""));
                    }
                }
            });
        } else {
            // loadOrShow gets the prebuilt slot, so a load it starts uses the same size rules.
            loadOrShow(context, adId, adView, sceneTag, autoRefresh, callback, extraData, slot, groupTag, tag);
        }
    }

    public static boolean hasParams(Map map) {
        // Public wrapper so InteractionListener can use the same null-only check.
        return hasMap(map);
    }

    public static int getExpressWidth(String sceneTag) {
        int screenWidth;
        float factor;
        // For example, a width of 1080 gives 918.0 before pxToDp converts it.
        factor = 0.85f;
        screenWidth = ScreenUtils.getScreenWidth(BoostApplication.getInstance());

        float w = screenWidth * factor;
        return DensityUtils.pxToDp(BoostApplication.getInstance(), w);
    }

    private static void loadAd (Context context, String adId, AutoRefreshAdView adView,
                                          String sceneTag, boolean autoRefresh, AdCallback callback, Map extraData) {
        if (adView != null) {
            // The item index is logged only when a view is given. groupTag and tag are always
            // passed as null from here.
            AnalyticsLogger.verbose(StringDecryptor.decrypt(""), adId + StringDecryptor.decrypt("") + adView.itemIndex);
        }
        requestAdInternal(context, adId, adView, sceneTag,
                autoRefresh, callback, extraData, null, null);
    }

    /**
     * Reports the show request before any check, so every entry point is counted even if
     * showAdInternal later fails.
     */
    private void prepareAndShow(Activity activity, AutoRefreshAdView adv, String adId, String sceneTag,
                                boolean autoRefresh, AdCallback callback, Map extraData, String groupTag, String tag) {
        String adType = getAdType(adId);
        String realAdId = getAdId(adId);
        AdStatsReporter.reportShowRequest(adId, sceneTag, adType, autoRefresh);
        showAdInternal(activity, adv, adId, sceneTag, autoRefresh, callback, adType, extraData, groupTag, tag, realAdId);
    }

    public void showAdSimple(Context context, AutoRefreshAdView adView, final String adId, final String sceneTag) {
        // Has no callback, so failures surface only through stats.
        showAdOrError(context, adView, adId, sceneTag, null);
    }

    public void showAdOrError(Context context, AutoRefreshAdView adView, String adId, String sceneTag, AdCallback callback) {
        // A non-Activity context cannot show, so the caller gets onAdError with the slot id. The
        // show path always passes autoRefresh as true.
        if (context instanceof Activity) {
            prepareAndShow((Activity) context, adView, adId, sceneTag, true, callback, null, null, null);
        } else {
            if (callback != null) {
                callback.onAdError(adId);
            }
        }
    }

    public void showAdWithMap(Activity activity, AutoRefreshAdView adView, String adId, String sceneTag, Map extraData) {
        // Extra data flows into the listener; feed views use it for the CpuAdData binding and
        // visibility check.
        prepareAndShow(activity, adView, adId, sceneTag, true, null, extraData, null, null);
    }

    /**
     * 展示广告并回调监听
     */
    public void showAdWithListener(Activity activity, AutoRefreshAdView adView, String adId, String sceneTag, AdCallback callback) {
        // Same as showAdOrError but takes an Activity directly, so there is no context check.
        prepareAndShow(activity, adView, adId, sceneTag, true, callback, null, null, null);
    }

    public void loadAdWithCallback(Context context, final String adId, final AutoRefreshAdView adv, boolean isLoop, String sceneTag, AdCallback callback) {
        // setAdInfo is skipped for two slot ids, as in showAdInternal. isLoop becomes autoRefresh,
        // so false shows the ad once it loads if the context is an Activity.
        if (adv != null && !StringDecryptor.decrypt("").equals(adId) && !StringDecryptor.decrypt("").equals(adId)) {
            adv.setAdInfo(adId, sceneTag);
        }
        loadAd(context, adId, adv, sceneTag, isLoop, callback, null);
    }

    public void loadAdSimple(Context context, String adId, AutoRefreshAdView adv, String sceneTag, boolean isLoop) {
        // The view gets the slot and scene before any load; with no extra data, showDelayedAd will
        // not chain a reload.
        if (adv != null) {
            adv.setAdInfo(adId, sceneTag);
        }
        loadAd(context, adId, adv, sceneTag, isLoop, null, null);
    }

    public void loadAdWithParams(Activity activity, String adId, AutoRefreshAdView adv, final String sceneTag, boolean isLoop, Map extraData) {
        if (adv != null) {
            // Extra data passed here reaches showAdInternal when the load shows, and the listener
            // on later shows.
            adv.setAdInfo(adId, sceneTag);
        }
        loadAd(activity, adId, adv, sceneTag, isLoop, null, extraData);
    }

    /** Loads the ad of the slot ahead of its show (for the ad scene host). */
    public void preloadAd(String adId) {
        // The application context and auto-refresh true mean this only loads; TAG serves as the
        // scene tag.
        loadAdSimple(BoostApplication.getInstance(), adId, null, TAG, true);
    }

    public boolean isAdReady(String adId) {
        // Instance wrapper over isAdReady2, so exceptions also read as not ready.
        return isAdReady2(adId);
    }
}
