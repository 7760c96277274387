/*
 * Loads and shows native ads for one slot and scene through the FunAdSdk ad factory, reporting
 * each outcome to AdStatsReporter and forwarding results to an AdListener kept in a shared
 * CallbackHolder. Callers configure the loader with the Builder, or with the constructor followed
 * by buildSlot, because every load passes adSlot to the factory. load() only fetches. loadAndShow
 * and showAutoRefresh pass a LoadedCallback so that a successful load goes on to showNative for
 * the caller's container. canLoad gates every public entry point, and when the context is a
 * LifecycleOwner, its destroy event empties the shared listener.
 */
package com.fl.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.app.booster.ad.AutoRefreshRenderAdView;
import com.fun.ad.sdk.ChannelNativeAds;
import com.fun.ad.sdk.FunAdInteractionListener;
import com.fun.ad.sdk.FunAdLoadListener;
import com.fun.ad.sdk.FunAdSdk;
import com.fun.ad.sdk.FunAdSlot;
import com.fun.ad.sdk.FunNativeAd;
import com.fun.ad.sdk.FunNativeAd2;
import com.fun.ad.sdk.FunNativeInfo;

import java.lang.ref.WeakReference;
import java.util.Objects;

import app.core.AdError;
import app.core.AdHelper;
import app.core.AdListener;
import app.core.AdStatsReporter;
import app.core.AdViewHolder;
import app.core.CallbackHolder;
import app.core.ChannelAdParams;
import app.core.ChannelTable;
import app.core.RiskPolicyConfig;
import app.core.RiskTable;
import app.core.ScreenUtil;
import app.core.StringDecoder;
import app.core.ViewHolderSupplier;

public final class FLAdLoader{
    private static final String TAG = FLAdLoader.class.getSimpleName();

    private final String slotId;
    private final String scene;
    private final String configKey;
    private Context context;
    private FunAdSlot adSlot;


    /**
     * The single listener slot read by load, showAd, LoadListener and LoadedCallback. setCallback
     * fills it and the destroy observer empties it, so every reader null-checks it. It starts
     * empty, so nothing is notified until setCallback is called.
     */
    private CallbackHolder<AdListener> callbackHolder = new CallbackHolder<>(null);
    /**
     * Reason and ad-type labels that showAd passes to AdStatsReporter when a show is refused or
     * started.
     */
    public static final String REASON_NOT_READY = StringDecoder.decode("");
    public static final String AD_TYPE = StringDecoder.decode("");
    public static final String REASON_EXTRA = StringDecoder.decode("");
    public static final String REASON_SPARE = StringDecoder.decode("");
    public static final String REASON_ACTIVITY_INVALID = StringDecoder.decode("");
    /**
     * adCount defaults to 1, and buildSlot always passes it on. A width or height of -1 means
     * unset, and buildSlot then leaves that size off the slot.
     */
    private int adCount = 1;
    private int expressHeight = -1;
    private int expressWidth = -1;

    /**
     * Builder fields start at 0 for the count and -1 for sizes. build copies only a count above 0
     * and only sizes of 0 or more, so setAdCount(0) or setAdCount(-3) leaves the loader's default
     * of 1.
     */
    public static class Builder {
        private String slotId, scene, configKey;
        private int adCount, expressWidth = -1, expressHeight = -1;
        private Context context;

        public Builder(Context ctx) {
            context = ctx;
        }

        /**
         * slotId and scene must be non-null or requireNonNull throws. configKey may be null, in
         * which case canLoad falls back to the slot-based RiskTable lookup.
         */
        public FLAdLoader build() {
            Objects.requireNonNull(this.slotId, StringDecoder.decode(""));
            Objects.requireNonNull(this.scene, StringDecoder.decode(""));
            FLAdLoader l = new FLAdLoader(context, this.slotId, this.scene, this.configKey);
            if (expressHeight >= 0) {
                FLAdLoader.setExpressHeight(l, expressHeight);
            }
            if (expressWidth >= 0) {
                FLAdLoader.setExpressWidth(l, expressWidth);
            }

            if (adCount > 0) {
               FLAdLoader.setAdCount(l, adCount);
            }
            // Runs after the size and count setters because buildSlot reads those fields when it
            // creates the FunAdSlot.
            l.buildSlot();
            return l;
        }

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder setScene(String scene) {
            this.scene = scene;
            return this;
        }

        public Builder setConfigKey(String k) {
            configKey = k;
            return this;
        }

        /**
         * @param height 广告控件高度，单位dp
         * @return Builder
         */
        public Builder setExpressHeight(int height) {
            expressHeight = height;
            return this;
        }

        /**
         * @param width 广告控件宽度，单位dp
         * @return Builder
         */
        public Builder setExpressWidth(int width) {
            expressWidth = width;
            return this;
        }

        /**
         * @param count 加载广告数量
         * @return Builder
         */
        public Builder setAdCount(int count) {
            adCount = count;
            return this;
        }
    }

    /**
     * Static accessors that let the Builder and the inner classes reach this loader's private
     * fields and methods.
     */
    private static void setExpressHeight(FLAdLoader l, int height) {
        l.expressHeight = height;
    }

    private static void setExpressWidth(FLAdLoader l, int width) {
        l.expressWidth = width;
    }

    private static void setAdCount(FLAdLoader l, int count) {
        l.adCount = count;
    }

    private static void showNativeAd(FLAdLoader l, Activity a, ViewGroup parent, AdViewHolder vh, AdListener cb) {
        l.showNative(a, parent, vh, cb);
    }

    private static CallbackHolder<AdListener> getCallbackHolder(FLAdLoader l) {
        return l.callbackHolder;
    }

    /**
     * 创建广告加载器
     * @param ctx context
     * @param slotId 广告位id
     * @param scene 加载广告的场景id
     * @param configKey 广告位场景
     */
    public FLAdLoader(Context ctx, String slotId, String scene, String configKey) {
        // The constructor does not build the slot, so a loader created directly keeps adSlot null
        // until buildSlot is called.
        context = ctx;
        this.slotId = slotId;
        this.scene = scene;
        this.configKey = configKey;
        // Adds one observer per loader, so each instance clears its own callback on destroy.
        registerLifecycle();
    }

    public String getSlotId() {
        return slotId;
    }

    public String getScene() {
        return scene;
    }

    /**
     * Converts the dp sizes to pixels with ScreenUtil.dp2px using this loader's context. Calling
     * it again replaces adSlot with a new slot built from the current fields.
     */
    public void buildSlot() {
        FunAdSlot.Builder slotBuilder = new FunAdSlot.Builder();
        slotBuilder.setSid(slotId);
        if (expressHeight >= 0) {
            slotBuilder.setExpressHeight(ScreenUtil.dp2px(context, expressHeight));
        }
        if (expressWidth >= 0) {
            slotBuilder.setExpressWidth(ScreenUtil.dp2px(context, expressWidth));
        }
        slotBuilder.setAdCount(adCount);
        adSlot = slotBuilder.build();
    }

    /**
     * Only a context that is a LifecycleOwner, such as an AndroidX ComponentActivity, gets
     * automatic clearing; for any other context, the listener stays until setCallback(null).
     */
    private void registerLifecycle() {
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(new MyLifecycleObserver());
        }
    }

    /**
     * Inner class tied to this loader. Because LoadedCallback reads the same shared holder,
     * clearing it on ON_DESTROY also stops pending load-and-show results from reaching the
     * listener.
     */
    public class MyLifecycleObserver implements LifecycleObserver {

        private MyLifecycleObserver() {}

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
           handleDestroy(FLAdLoader.this);
        }
    }

    private static void handleDestroy(FLAdLoader l) {
        l.clearCallback();
    }

    /**
     * Refreshes AdHelper, then refuses if ads are disabled. The policy is looked up by configKey
     * in ChannelTable, or by slotId in RiskTable when configKey is null, and refused when both are
     * null. A missing policy counts as allowed. Only a denying policy is reported as a failed
     * request; the other refusals return false silently. loadOrShow is forwarded to the reporter:
     * load paths pass true and showAd passes false.
     */
    private boolean canLoad(boolean loadOrShow) {
        AdHelper.refresh();
        if (AdHelper.isAdDisabled()) {
            return false;
        }
        if (configKey != null) {
            RiskPolicyConfig.RiskPolicy p = RiskPolicyConfig.getPolicy(ChannelTable.policies.get(configKey));
            if (p != null && !p.isAllowed()) {
                AdStatsReporter.reportRequestFailed(slotId, StringDecoder.decode(""), scene, StringDecoder.decode(""), loadOrShow, 0);
                return false;
            }
        } else if (slotId != null) {
            RiskPolicyConfig.RiskPolicy p = RiskPolicyConfig.getPolicy(RiskTable.policies.get(slotId));
            if (p != null && !p.isAllowed()) {
                AdStatsReporter.reportRequestFailed(slotId, StringDecoder.decode(""), scene, StringDecoder.decode(""), loadOrShow, 0);
                return false;
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * Bridges SDK load results to a CallbackHolder. Depending on the caller, this is either the
     * loader's shared holder or a private one wrapping a LoadedCallback.
     */
    public static class LoadListener implements FunAdLoadListener {
        private final CallbackHolder<AdListener> callbackHolder;
        private String scene;
        private long startLoadTimeMills;

        public LoadListener(final CallbackHolder<AdListener> cb, String scene, long startLoadTimeMills) {
            callbackHolder = cb;
            this.scene = scene;
            this.startLoadTimeMills = startLoadTimeMills;
        }

        @Override
        public void onAdLoaded(String s) {
            // Elapsed time since the request started; for example, a start of 1000 ms and a
            // callback at 1350 ms report 350.
            long loadSpendTime = System.currentTimeMillis() - startLoadTimeMills;
            AdStatsReporter.reportLoadSuccess(s, scene, StringDecoder.decode(""), false, false, 0, loadSpendTime);
            AdListener l = callbackHolder.get();
            if (l != null) {
                // Always passes false here; LoadedCallback ignores the flag and forwards true to
                // the outer listener.
                l.onLoaded(false);
            }
        }

        @Override
        public void onError(String s) {
            // The SDK's string is used both as the reported first argument and as the AdError
            // message.
            AdStatsReporter.reportRequestFailed(s, StringDecoder.decode(""), scene, StringDecoder.decode(""), false, 0);
            AdListener l = callbackHolder.get();
            if (l != null) {
                l.onLoadFailed(new AdError(s));
            }
        }
    }

    /**
     * Called on each refresh of the auto-refresh view. No canLoad check runs here, and each call
     * builds a fresh view holder from the supplier. The start time is the one captured in
     * showAutoRefresh, so each refresh's reported duration is measured from that first timestamp.
     */
    private void loadRefreshAd(Activity act, AutoRefreshRenderAdView arrv, ViewHolderSupplier<AdViewHolder> supplier, long startLoadTimeMills) {
        FunAdSdk.getAdFactory().loadAd(context, adSlot, new LoadListener(new CallbackHolder<>(new LoadedCallback(act, arrv, supplier.call())), scene, startLoadTimeMills));
    }

    /**
     * Private listener that turns a successful load into showNative on the remembered container.
     * It holds the Activity weakly, so a pending load does not keep it alive, but it holds the
     * container and view holder strongly.
     */
    public class LoadedCallback extends AdListener {

        public WeakReference<Activity> activityRef;
        public ViewGroup container;
        public AdViewHolder viewHolder;

        public LoadedCallback(Activity activity, ViewGroup container, AdViewHolder holder) {
            this.activityRef = new WeakReference<>(activity);
            this.container = container;
            this.viewHolder = holder;
        }

        @Override
        public void onLoadFailed(AdError adError) {
            AdListener l = getCallbackHolder(FLAdLoader.this).get();
            if (l != null) {
                l.onLoadFailed(adError);
            }
        }

        @Override
        public void onLoaded(boolean preloadMode) {
            // The outer listener is read when the load completes, so a setCallback made after
            // loadAndShow still takes effect.
            AdListener l = getCallbackHolder(FLAdLoader.this).get();
            if (l != null) {
                l.onLoaded(true);
            }
            Activity att = activityRef.get();
            // A collected, finishing or destroyed activity turns the load into a show failure
            // instead of attaching views.
            if (att == null || att.isFinishing() || att.isDestroyed()) {
                if (l != null) {
                    l.onShowFailed(new AdError(StringDecoder.decode("")));
                }
                return;
            }
            // Calls showNative directly, without the isAdReady check and the reportShowStart call
            // that showAd performs.
            showNativeAd(FLAdLoader.this, att, container, viewHolder, l);
        }
    }

    private void clearCallback() {
        callbackHolder.set(null);
    }

    /**
     * Prefers the getNativeAd2 object. With native info, it renders through NativeInfoHolder and
     * ChannelAdParams. Without info, an EXPRESS ad renders through ExpressHolder, and any other
     * type fails. If there is no getNativeAd2 object, it falls back to getNativeAd and the
     * factory's showAd. cb may be null throughout because InteractionListener and these branches
     * check it.
     */
    private void showNative(Activity act, ViewGroup parent, AdViewHolder holder, AdListener cb) {
        FunNativeAd2 ad2 = FunAdSdk.getAdFactory().getNativeAd2(context, slotId);
        if (ad2 != null) {
            FunNativeInfo info = ad2.getNativeInfo();
            if (info != null) {
                ChannelNativeAds model = info.getChannelNativeAds();
                ChannelAdParams params = new ChannelAdParams(context, model, scene, new InteractionListener(cb, scene));

                ad2.show(act, new AdViewHolder.NativeInfoHolder(ad2, act, parent, holder), slotId, params);
            } else {
                if (ad2.getNativeType() == FunNativeAd2.NativeType.EXPRESS) {
                    ad2.show(act, new AdViewHolder.ExpressHolder(ad2, parent), slotId, new InteractionListener(cb, scene));
                } else {
                    if (cb != null) {
                        cb.onShowFailed(new AdError(StringDecoder.decode("")));
                    }
                }
            }
        } else {
            FunNativeAd ad = FunAdSdk.getAdFactory().getNativeAd(context, slotId);
            if (ad != null) {
                ChannelNativeAds model = ad.getChannelNativeAds();
                ChannelAdParams params = new ChannelAdParams(context, model, scene, new InteractionListener(cb, scene));
                FunAdSdk.getAdFactory().showAd(act, slotId, params, new AdViewHolder.NativeAdHolder(act, parent, holder));
            } else {
                if (cb != null) {
                    cb.onShowFailed(new AdError(StringDecoder.decode("")));
                }
            }
        }
    }

    /**
     * Forwards SDK display events to the listener captured when the ad was shown, not to the
     * shared holder, so clearing the callback later does not stop these events. Clicks, shows and
     * errors are reported to AdStatsReporter, while close and reward are only forwarded.
     */
    public static class InteractionListener implements FunAdInteractionListener {
        private final AdListener listener;
        private String scene;

        public InteractionListener(final AdListener cb, String scene) {
            listener = cb;
            this.scene = scene;
        }

        @Override
        public void onAdClicked(String s, String s1, String s2) {
            AdStatsReporter.reportClick(s, scene, StringDecoder.decode(""));
            if (listener != null) {
                listener.onAdClicked();
            }
        }

        @Override
        public void onAdShow(String s, String s1, String s2) {
            AdStatsReporter.reportShow(s, scene, StringDecoder.decode(""), false, 0);
            if (listener != null) {
                listener.onAdShown();
            }
        }

        @Override
        public void onAdError(String s) {
            AdStatsReporter.reportShowFailed(
                    s, StringDecoder.decode(""), scene,
                    StringDecoder.decode(""), false, 0);
            if (listener != null) {
                listener.onShowFailed(new AdError(s));
            }
        }

        @Override
        public void onAdClose(String s) {
            if (listener != null) {
                listener.onAdClosed();
            }
        }

        @Override
        public void onRewardedVideo(String s) {
            if (listener != null) {
                listener.onRewarded();
            }
        }
    }

    /**
     * Checks in a fixed order: the gate, then the activity state, then whether the ad is ready,
     * and only then reportShowStart and showNative. On a gate refusal, the error message
     * concatenates configKey and slotId, and either may print as "null".
     */
    private void showAd(Activity activity, ViewGroup wrapper, AdViewHolder holder) {
        if (!canLoad(false)) {
            AdListener l = callbackHolder.get();
            if (l != null) {
                l.onShowFailed(new AdError(StringDecoder.decode("") + configKey + StringDecoder.decode("") + slotId));
            }
            return;
        }
        // The listener is read once, so every branch below notifies the same instance.
        AdListener l = callbackHolder.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            AdStatsReporter.reportShowFailed(slotId, REASON_ACTIVITY_INVALID, scene, AD_TYPE, false, 0);
            if (l != null) {
                l.onShowFailed(new AdError(StringDecoder.decode("")));
            }
            return;
        }
        if (FunAdSdk.getAdFactory().isAdReady(slotId)) {
            AdStatsReporter.reportShowStart(slotId, scene, AD_TYPE, false);
            showNative(activity, wrapper, holder, l);
        } else {
            AdStatsReporter.reportShowFailed(
                    slotId, REASON_NOT_READY, scene,
                    AD_TYPE, false, 0);
            if (l != null) {
                l.onShowFailed(new AdError(StringDecoder.decode("")));
            }
        }
    }

    /**
     * Fetches only. The result goes through the shared holder as onLoaded(false) or onLoadFailed.
     */
    public void load() {
        if (!canLoad(true)) {
            AdListener l = callbackHolder.get();
            if (l != null) {
                l.onLoadFailed(new AdError(StringDecoder.decode("") + configKey + StringDecoder.decode("") + slotId));
            }
            return;
        }

        // The timestamp is taken after the gate, so the reported load time excludes the policy
        // checks.
        long startLoadTimeMills = System.currentTimeMillis();
        FunAdSdk.getAdFactory().loadAd(context, adSlot, new LoadListener(callbackHolder, scene, startLoadTimeMills));
    }

    /**
     * The SDK gets a private holder wrapping a LoadedCallback rather than the shared one. On
     * success, the ad is shown in parent with vh, and the outer listener receives onLoaded(true)
     * through the forwarding.
     */
    public void loadAndShow(Activity act, ViewGroup parent, AdViewHolder vh) {
        if (!canLoad(true)) {
            AdListener l = callbackHolder.get();
            if (l != null) {
                l.onLoadFailed(new AdError(StringDecoder.decode("") + configKey + StringDecoder.decode("") + slotId));
            }
            return;
        }

        long startLoadTimeMills = System.currentTimeMillis();
        FunAdSdk.getAdFactory()
                .loadAd(context, adSlot, new LoadListener(new CallbackHolder<>(new LoadedCallback(act, parent, vh)), scene, startLoadTimeMills));
    }

    /**
     * After the gate, wraps the ad area in an AutoRefreshRenderAdView whose refresh listener calls
     * loadRefreshAd. It then replaces the parent's children and configures the view with the given
     * policy.
     */
    public void showAutoRefresh(Activity act, ViewGroup parent, ViewHolderSupplier<AdViewHolder> supplier, RiskPolicyConfig.RiskPolicy policy){
        if (!canLoad(true)) {
            AdListener l = callbackHolder.get();
            if (l != null) {
                l.onLoadFailed(new AdError(StringDecoder.decode("") + configKey + StringDecoder.decode("") + slotId));
            }
            return;
        }
        long startLoadTimeMills = System.currentTimeMillis();

        AutoRefreshRenderAdView arrv = new AutoRefreshRenderAdView(act);
        arrv.setOnRefreshListener(() -> {
            loadRefreshAd(act, arrv, supplier, startLoadTimeMills);
        });
        // Removes existing children, including a refresh view added by an earlier call, so only
        // the new view remains.
        parent.removeAllViews();
        ViewGroup.LayoutParams adContainerLp = parent.getLayoutParams();
        // A LinearLayout child with a non-zero weight gets its size from the weight, so the
        // refresh view fills it in both directions; otherwise it matches the width and wraps its
        // height.
        if (adContainerLp instanceof LinearLayout.LayoutParams && ((LinearLayout.LayoutParams) adContainerLp).weight != 0) {
            parent.addView(arrv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            parent.addView(arrv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // configure runs last, after the view is attached and its refresh listener is set.
        arrv.configure(act, policy);
    }

    /**
     * Replaces the shared listener, and null clears it. This affects every later read of the
     * holder, but not InteractionListeners already created by a show.
     */
    public void setCallback(AdListener cb) {
        callbackHolder.set(cb);
    }
}
