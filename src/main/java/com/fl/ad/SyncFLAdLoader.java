/*
 * Loads and shows native ads for one slot through FunAdSdk's ad factory, reports each load, show,
 * click and failure to AdStatsReporter, and forwards those events to an AdListener kept in a
 * CallbackHolder. Builder checks the required fields and builds the FunAdSlot, which must exist
 * before loadAd or loadAdForView asks the SDK for an ad. show and showAutoRefreshAd pass a
 * risk-policy check first and then queue AdTask work on AdLoaderManager. The load and interaction
 * callbacks remove the loader from that manager when an ad shows or fails. A lifecycle observer on
 * the owner drops the listener and unbinds the owner when the owner is destroyed.
 */
package com.fl.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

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
import app.core.ChannelTable;
import app.core.AdHelper;
import app.core.AdListener;
import app.core.AdLoaderManager;
import app.core.AdPlacement;
import app.core.AdStatsReporter;
import app.core.ViewHolderSupplier;
import app.core.AdViewHolder;
import app.core.CallbackHolder;
import app.core.DisplayUtils;
import app.core.ChannelAdParams;
import app.core.RiskPolicyConfig;
import app.core.StringDecoder;

/**
 * Each loader serves one slot and scene. The count, size and extra data feed buildSlot.
 * listenerHolder is the same object handed to the LoadCallback that loadAd creates, so a listener
 * set after loadAd still receives that load's result.
 */
public final class SyncFLAdLoader {
   /**
    * REASON_NOT_READY and REASON_ACTIVITY_GONE are the error reasons showIfReady reports. AD_TYPE
    * tags its show-start and error reports.
    */
   public static final String REASON_NOT_READY = StringDecoder.decode("");
   public static final String AD_TYPE = StringDecoder.decode("");
   public static final String EXTRA_TEXT = StringDecoder.decode("");
   public static final String SPARE_TEXT = StringDecoder.decode("");
   public static final String REASON_ACTIVITY_GONE = StringDecoder.decode("");
   public static final String TAG = SyncFLAdLoader.class.getSimpleName();

   private final String mSlotId;

   /**
    * The constructor sets this to 1, and Builder overrides it only with a positive count.
    */
   private int adCount;

   private FunAdSlot adSlot;

   private Object extraData;

   /**
    * Both express sizes use -1 for unset, and buildSlot passes only non-negative values on,
    * converted through DisplayUtils.toPx.
    */
   private int expressHeight;

   private int expressWidth;

   private final String scene;
   /**
    * A Builder-made loader always has an owner. A loader constructed directly may get null here,
    * and observeLifecycle then registers nothing.
    */
   private final LifecycleOwner lifecycleOwner;


   /**
    * Emptied when the owner is destroyed, so every reader checks get() for null before calling the
    * listener.
    */
   private final CallbackHolder<AdListener> listenerHolder;


   /**
    * When this is non-null, checkRiskPolicy consults the group's policy and never the slot's.
    */
   private final String groupKey;

   private Context context;

   /**
    * The lifecycle observer is registered at construction, but the slot is not built here.
    * buildSlot must run before loadAd, and Builder.build does that.
    */
   public SyncFLAdLoader(Context context, LifecycleOwner lifecycleOwner, String slotId, String scene, String groupKey) {
      adCount = 1;
      expressHeight = -1;
      expressWidth = -1;
      listenerHolder = new CallbackHolder<>(null);
      this.context = context;
      this.lifecycleOwner = lifecycleOwner;
      mSlotId = slotId;
      this.scene = scene;
      this.groupKey = groupKey;
      observeLifecycle();
   }

   /**
    * Static bridges used by the inner classes and Builder. Each setter returns the value it
    * stores, so setAdCount(loader, 3) yields 3.
    */
   public static void clearListenerOf(SyncFLAdLoader loader) {
      loader.clearListener();
   }

   public static LifecycleOwner getOwnerOf(SyncFLAdLoader loader) {
      return loader.lifecycleOwner;
   }

   public static CallbackHolder<AdListener> getListenerHolderOf(SyncFLAdLoader loader) {
      return loader.listenerHolder;
   }

   public static void showAdFor(SyncFLAdLoader loader, Activity activity, ViewGroup viewGroup, AdViewHolder holder,
         AdListener listener, SyncFLAdLoader target) {
      loader.showAd(activity, viewGroup, holder, listener, target);
   }

   public static Object setExtraData(SyncFLAdLoader loader, Object extraData) {
      loader.extraData = extraData;
      return extraData;
   }

   public static int setExpressHeight(SyncFLAdLoader loader, int height) {
      loader.expressHeight = height;
      return height;
   }

   public static int setExpressWidth(SyncFLAdLoader loader, int width) {
      loader.expressWidth = width;
      return width;
   }

   public static int setAdCount(SyncFLAdLoader loader, int adCount) {
      loader.adCount = adCount;
      return adCount;
   }

   /**
    * The observer is an inner instance, so it holds this loader for as long as the owner's
    * lifecycle keeps the observer registered.
    */
   private void observeLifecycle() {
      LifecycleOwner owner = lifecycleOwner;
      if (owner != null) {
         owner.getLifecycle().addObserver(new MyLifecycleObserver());
      }
   }

   // Checks the risk policy of the group, or of the slot when no group is set.
   private boolean checkRiskPolicy(boolean reportFlag) {
      // When ads are blocked, the method returns false without a failure report. Only policy
      // denials below are reported.
      AdHelper.refreshState();
      if (AdHelper.isAdBlocked()) {
         return false;
      }
      String groupKey = this.groupKey;
      // The group takes precedence. With groupKey "g" whose policy is not allowed, a failure is
      // reported and false returned, and the slot's policy is not looked at. A null policy counts
      // as allowed.
      if (groupKey != null) {
         RiskPolicyConfig.RiskPolicy policy = RiskPolicyConfig.getPolicy(ChannelTable.policies.get(groupKey));
         if (policy != null && !policy.isAllowed()) {
            AdStatsReporter.reportFail(mSlotId, StringDecoder.decode(""), scene, StringDecoder.decode(""), reportFlag, 0);
            return false;
         }
         return true;
      }
      String slotId = mSlotId;
      if (slotId != null) {
         RiskPolicyConfig.RiskPolicy policy = RiskPolicyConfig.getPolicy(AdPlacement.slotPolicies.get(slotId));
         if (policy != null && !policy.isAllowed()) {
            AdStatsReporter.reportFail(mSlotId, StringDecoder.decode(""), scene, StringDecoder.decode(""), reportFlag, 0);
            return false;
         }
         return true;
      }
      // With both groupKey and slot id null, the method refuses without reporting anything.
      return false;
   }

    /**
     * The listener is read once, up front. There are three outcomes. If the activity is alive and
     * the ad is ready, show start is reported and the ad is shown with this loader. If the ad is
     * not ready, the loader is removed and REASON_NOT_READY is reported. If the activity is null,
     * finishing or destroyed, the loader is removed and REASON_ACTIVITY_GONE is reported. Both
     * failure paths end in showError, not onError.
     */
    public void showIfReady(Activity activity, ViewGroup viewGroup, AdViewHolder holder) {
        AdListener listener = this.listenerHolder.get();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            if (FunAdSdk.getAdFactory().isAdReady(this.mSlotId)) {
                AdStatsReporter.reportShowStart(this.mSlotId, this.scene, AD_TYPE, false);
                this.showAd(activity, viewGroup, holder, listener, this);
            } else {
                AdLoaderManager.getInstance().remove(this);
                AdStatsReporter.reportError(this.mSlotId, REASON_NOT_READY, this.scene, AD_TYPE, false, 0);
                if (listener != null) {
                    listener.showError(new AdError(StringDecoder.decode("")));
                }
            }
        } else {
            AdLoaderManager.getInstance().remove(this);
            AdStatsReporter.reportError(this.mSlotId, REASON_ACTIVITY_GONE, this.scene, AD_TYPE, false, 0);
            if (listener != null) {
                listener.showError(new AdError(StringDecoder.decode("")));
            }
        }

    }


   /**
    * A denied risk check ends in onError, with a message that concatenates groupKey and slot id; a
    * null groupKey is printed as "null". Otherwise the container's children are replaced by an
    * auto-refresh view with full width (-1) and wrapped height (-2). The policy argument goes only
    * to the view's configure and plays no part in checkRiskPolicy.
    */
   public void showAutoRefreshAd(Activity activity, ViewGroup viewGroup, ViewHolderSupplier<AdViewHolder> supplier, RiskPolicyConfig.RiskPolicy policy) {
      if(!checkRiskPolicy(true)) {
         AdListener listener = this.listenerHolder.get();
         if(listener != null) {
            listener.onError(new AdError(StringDecoder.decode("") + this.groupKey + StringDecoder.decode("") + this.mSlotId));
         }
         return;
      }
      AutoRefreshRenderAdView view = new AutoRefreshRenderAdView(activity);
      // The refresh listener is set before the view is attached and configured. It captures the
      // supplier, so each refresh asks for a new view holder.
      view.setOnRefreshListener(() -> refreshAutoAd(supplier, activity, view));
      viewGroup.removeAllViews();
      viewGroup.addView(view, new ViewGroup.LayoutParams(-1, -2));
      view.configure(activity, policy);
   }

   // Queues a new ad task for the auto refresh view.
   private void refreshAutoAd(ViewHolderSupplier<AdViewHolder> supplier, Activity activity, AutoRefreshRenderAdView view) {
      // A fresh holder is taken from the supplier on every refresh, and it goes into an AdTask
      // bound to this view.
      AdViewHolder holder = supplier.call();
      AdTask task = new AdTask(this, activity, view, holder);
      AdLoaderManager.getInstance().enqueue(task);
      // If the manager still reports pending work after the enqueue, this loader is removed from
      // it. show applies the same step.
      if(AdLoaderManager.getInstance().hasPending()) {
         AdLoaderManager.getInstance().remove(this);
      }
   }

   /**
    * The method tries FunNativeAd2 first. If native info exists, the ad is self-rendered through a
    * ChannelAdParams binder and a NativeInfoHolder. An EXPRESS ad without info is shown through an
    * ExpressHolder. Any other type fails. When no FunNativeAd2 exists, it falls back to
    * FunNativeAd and the factory's showAd. Failures remove the passed loader, which may differ
    * from this or be null, and then call showError.
    */
   private void showAd(Activity activity, ViewGroup viewGroup, AdViewHolder holder, AdListener listener, SyncFLAdLoader loader) {
      FunNativeAd2 nativeAd2 = FunAdSdk.getAdFactory().getNativeAd2(this.context, this.mSlotId);
      if(nativeAd2 != null) {
         FunNativeInfo nativeInfo = nativeAd2.getNativeInfo();
         if(nativeInfo != null) {
            ChannelNativeAds channelNativeAds = nativeInfo.getChannelNativeAds();
            // The InteractionCallback captures the listener value passed in now. A later
            // setAdListener or clearListener does not reach an ad already shown.
            InteractionCallback interactionCallback = new InteractionCallback(listener, this.scene, this.extraData, loader);
            ChannelAdParams binder = new ChannelAdParams(this.context, channelNativeAds, this.scene, interactionCallback);
            AdViewHolder.NativeInfoHolder infoHolder = new AdViewHolder.NativeInfoHolder(nativeAd2, activity, viewGroup, holder);
            nativeAd2.show(activity, infoHolder, this.mSlotId, binder);
         } else if(nativeAd2.getNativeType() == FunNativeAd2.NativeType.EXPRESS) {
            AdViewHolder.ExpressHolder expressHolder = new AdViewHolder.ExpressHolder(nativeAd2, viewGroup);
            InteractionCallback interactionCallback = new InteractionCallback(listener, this.scene, this.extraData, loader);
            nativeAd2.show(activity, expressHolder, this.mSlotId, interactionCallback);
         } else {
            AdLoaderManager.getInstance().remove(loader);
            if(listener != null) {
               listener.showError(new AdError(StringDecoder.decode("")));
            }
         }
      } else {
         FunNativeAd nativeAd = FunAdSdk.getAdFactory().getNativeAd(this.context, this.mSlotId);
         if(nativeAd != null) {
            ChannelNativeAds channelNativeAds = nativeAd.getChannelNativeAds();
            InteractionCallback interactionCallback = new InteractionCallback(listener, this.scene, this.extraData, loader);
            ChannelAdParams binder = new ChannelAdParams(this.context, channelNativeAds, this.scene, interactionCallback);
            AdViewHolder.NativeAdHolder showHolder = new AdViewHolder.NativeAdHolder(activity, viewGroup, holder);
            FunAdSdk.getAdFactory().showAd(activity, this.mSlotId, binder, showHolder);
         } else {
            AdLoaderManager.getInstance().remove(loader);
            if(listener != null) {
               listener.showError(new AdError(StringDecoder.decode("")));
            }
         }
      }
   }

   /**
    * Only the shared holder is emptied. LoadCallbacks from loadAd stop delivering, but
    * InteractionCallbacks keep the listener they captured.
    */
   private void clearListener() {
      listenerHolder.set(null);
   }

   /**
    * The loader is removed from the manager before the listener hears of the error. The error goes
    * to onError, not showError.
    */
   public void onLoadError(AdError msg) {
      AdLoaderManager.getInstance().remove(this);
      AdListener listener = listenerHolder.get();
      if(listener != null) {
         listener.onError(msg);
      }

   }

   public LifecycleOwner getOwner() {
      return lifecycleOwner;
   }

   public String getSlotId() {
      return mSlotId;
   }

   public String getScene() {
      return scene;
   }

   /**
    * With expressHeight 250, the slot gets toPx(context, 250). With -1, the builder's default
    * height stays. A rebuild replaces adSlot, so size or count changes made after a build take
    * effect only when buildSlot is called again.
    */
   public void buildSlot() {
      FunAdSlot.Builder builder = new FunAdSlot.Builder();
      builder.setSid(mSlotId);
      int height = expressHeight;
      if(height >= 0) {
         builder.setExpressHeight(DisplayUtils.toPx(context, height));
      }

      int width = expressWidth;
      if(width >= 0) {
         builder.setExpressWidth(DisplayUtils.toPx(context, width));
      }

      builder.setAdCount(adCount);
      adSlot = builder.build();
   }

   /**
    * The request time is taken for the load-duration report. removeOnLoad is true, so a successful
    * load also removes this loader from the manager. Results go through the shared listenerHolder.
    */
   public void loadAd() {
      long requestTime = System.currentTimeMillis();
      FunAdSdk.getAdFactory().loadAd(context, adSlot, new LoadCallback(this, listenerHolder, scene, requestTime, true));
   }

   /**
    * The risk check and its onError message match showAutoRefreshAd. Once the check passes, an
    * AdTask for this loader is queued on the manager.
    */
   public void show() {
      if(!checkRiskPolicy(true)) {
         AdListener listener = listenerHolder.get();
         if(listener != null) {
            listener.onError(new AdError(StringDecoder.decode("") + this.groupKey + StringDecoder.decode("") + this.mSlotId));
         }
         return;
      }
      AdTask task = new AdTask(this);
      AdLoaderManager.getInstance().enqueue(task);
      if(AdLoaderManager.getInstance().hasPending()) {
         AdLoaderManager.getInstance().remove(this);
      }

   }

   /**
    * The load result goes to a new ViewAdCallback in its own holder, not straight to
    * listenerHolder. removeOnLoad is false, because ViewAdCallback.onLoaded then either shows the
    * ad or removes the loader itself.
    */
   public void loadAdForView(Activity activity, ViewGroup viewGroup, AdViewHolder adViewHolder) {
      long i = System.currentTimeMillis();
      FunAdSdk.getAdFactory().loadAd(context, adSlot, new LoadCallback(this, new CallbackHolder<>(this.new ViewAdCallback(activity, lifecycleOwner, viewGroup, adViewHolder, this)), scene, i, false));
   }

   public void setAdListener(AdListener listener) {
      listenerHolder.set(listener);
   }

   /**
    * The hash is written in base 16, so a hashCode of 255 appears as ff.
    */
   @Override
   public String toString() {
      return SyncFLAdLoader.class.getSimpleName() + StringDecoder.decode("") + Integer.toString(this.hashCode(), 16) + StringDecoder.decode("")
            + mSlotId + "'" + StringDecoder.decode("") + scene + "'" + StringDecoder.decode("") + adCount + StringDecoder.decode("") + expressHeight
            + StringDecoder.decode("") + expressWidth + StringDecoder.decode("") + extraData + "}";
   }

   /**
    * An adCount of 0, the default, keeps the loader's count of 1. Sizes of -1 stay unset. context
    * and groupKey are optional, and groupKey switches the risk check to the group policy.
    */
   public static class Builder {

      private LifecycleOwner owner;

      private String slotId;

      private String scene;

      private int adCount;

      private int expressWidth = -1;

      private int expressHeight = -1;

      private Object extraData;

      private String groupKey;

      private Context context;

      public Builder(Context context) {
         this.context = context;
      }

      /**
       * If slotId, scene or owner is null, build throws NullPointerException before any loader or
       * observer is created. The slot is built last, after all optional settings are applied.
       */
      public SyncFLAdLoader build() {
         Objects.requireNonNull(this.slotId, StringDecoder.decode(""));
         Objects.requireNonNull(this.scene, StringDecoder.decode(""));
         Objects.requireNonNull(this.owner, StringDecoder.decode(""));
         SyncFLAdLoader adLoader = new SyncFLAdLoader(this.context, this.owner, this.slotId, this.scene, this.groupKey);
         SyncFLAdLoader.setExtraData(adLoader, this.extraData);
         int height = this.expressHeight;
         if(height >= 0) {
             SyncFLAdLoader.setExpressHeight(adLoader, height);
         }

         int width = this.expressWidth;
         if(width >= 0) {
             SyncFLAdLoader.setExpressWidth(adLoader, width);
         }

         int count = this.adCount;
         if(count > 0) {
             SyncFLAdLoader.setAdCount(adLoader, count);
         }

         adLoader.buildSlot();
         return adLoader;
      }

      public LifecycleOwner getOwner() {
         return this.owner;
      }

      public SyncFLAdLoader.Builder setAdCount(int adCount) {
         this.adCount = adCount;
         return this;
      }

      public SyncFLAdLoader.Builder setGroupKey(String groupKey) {
         this.groupKey = groupKey;
         return this;
      }

      public SyncFLAdLoader.Builder setExpressHeight(int height) {
         this.expressHeight = height;
         return this;
      }

      public SyncFLAdLoader.Builder setExpressWidth(int width) {
         this.expressWidth = width;
         return this;
      }

      public SyncFLAdLoader.Builder setExtraData(Object obj) {
         this.extraData = obj;
         return this;
      }

      public SyncFLAdLoader.Builder setOwner(LifecycleOwner owner) {
         this.owner = owner;
         return this;
      }

      public SyncFLAdLoader.Builder setSlotId(String slotId) {
         this.slotId = slotId;
         return this;
      }

      public SyncFLAdLoader.Builder setScene(String scene) {
         this.scene = scene;
         return this;
      }
   }

   /**
    * The loader is held only weakly, so a load in flight does not keep it alive. remove receives
    * whatever the reference yields, which is null once the loader is collected.
    */
   public static class LoadCallback implements FunAdLoadListener {

      private boolean removeOnLoad;

      private WeakReference<SyncFLAdLoader> loaderRef;

      private final CallbackHolder<AdListener> listenerHolder;

      private long startTime;

      private String scene;

      public LoadCallback(SyncFLAdLoader adLoader, CallbackHolder<AdListener> holder, String scene, long startTime, boolean removeOnLoad) {
         listenerHolder = holder;
         this.scene = scene;
         this.startTime = startTime;
         this.removeOnLoad = removeOnLoad;
         loaderRef = new WeakReference<>(adLoader);
      }

      @Override
      public void onAdLoaded(String slotId) {
         // A load started at 1000 ms and finished at 1450 ms reports 450 ms.
         long loadDuration = System.currentTimeMillis() - startTime;
         AdListener listener = listenerHolder.get();
         // Only loads started by loadAd remove the loader here. For loadAdForView loads,
         // ViewAdCallback decides.
         if(removeOnLoad) {
            AdLoaderManager.getInstance().remove(loaderRef.get());
         }

         AdStatsReporter.reportLoaded(slotId, scene, StringDecoder.decode(""), false, false, 0, loadDuration);
         if(listener != null) {
            // Plain loads report false. ViewAdCallback reports true to the outer listener instead.
            listener.onLoaded(false);
         }

      }

      @Override
      public void onError(String slotId) {
         System.currentTimeMillis();
         // An error always removes the loader, whatever removeOnLoad is. The AdError carries the
         // slot id.
         AdLoaderManager.getInstance().remove(this.loaderRef.get());
         AdStatsReporter.reportFail(slotId, StringDecoder.decode(""), this.scene, StringDecoder.decode(""), false, 0);
         AdListener listener = this.listenerHolder.get();
         if(listener != null) {
            listener.onError(new AdError(slotId));
         }

      }
   }

   /**
    * The listener is fixed at construction rather than read from a holder. Show and error events
    * remove the loader from the manager; click, close and reward only report or forward.
    */
   public static class InteractionCallback implements FunAdInteractionListener {

      private final AdListener listener;
      private final Object extraData;

      private WeakReference<SyncFLAdLoader> loaderRef;

      private final String scene;

      public InteractionCallback(AdListener listener, String scene, Object extraData, SyncFLAdLoader syncFLAdLoader) {
         this.listener = listener;
         this.scene = scene;
         this.extraData = extraData;
         this.loaderRef = new WeakReference<>(syncFLAdLoader);
      }

      @Override
      public void onAdClicked(String slotId, String adType, String adId) {
         // The click is reported before the listener is told, so it is recorded even with no
         // listener.
         AdStatsReporter.reportClick(slotId, this.scene, StringDecoder.decode(""));
         AdListener listener = this.listener;
         if(listener != null) {
            listener.onClick();
         }

      }

      @Override
      public void onAdClose(String slotId) {
         AdListener listener = this.listener;
         if(listener != null) {
            listener.onClose();
         }

      }

      @Override
      public void onAdError(String slotId) {
         AdLoaderManager.getInstance().remove(this.loaderRef.get());
         AdStatsReporter.reportError(slotId, StringDecoder.decode(""), this.scene, StringDecoder.decode(""), false, 0);
         AdListener listener = this.listener;
         if(listener != null) {
            listener.showError(new AdError(slotId));
         }

      }

      @Override
      public void onAdShow(String slotId, String adType, String adId) {
         // Removal comes before the shown report and onShow.
         AdLoaderManager.getInstance().remove(this.loaderRef.get());
         AdStatsReporter.reportShown(slotId, this.scene, StringDecoder.decode(""), false, 0);
         AdListener listener = this.listener;
         if(listener != null) {
            listener.onShow();
         }

      }

      @Override
      public void onRewardedVideo(String slotId) {
         AdListener listener = this.listener;
         if(listener != null) {
            listener.onReward();
         }

      }
   }


   /**
    * As an inner class, this callback reads the outer loader's listenerHolder at each event
    * instead of keeping its own listener. It holds the activity, owner and loader weakly, but the
    * container and view holder strongly.
    */
   public class ViewAdCallback extends AdListener {

      public WeakReference<LifecycleOwner> ownerRef;

      public WeakReference<Activity> activityRef;

      public ViewGroup viewGroup;

      public AdViewHolder holder;
      private WeakReference<SyncFLAdLoader> loaderRef;

      public ViewAdCallback(Activity activity, LifecycleOwner lifecycleOwner, ViewGroup viewGroup, AdViewHolder holder, SyncFLAdLoader adLoader) {
         this.ownerRef = new WeakReference<>(lifecycleOwner);
         this.activityRef = new WeakReference<>(activity);
         this.loaderRef = new WeakReference<>(adLoader);
         this.viewGroup = viewGroup;
         this.holder = holder;
      }

      @Override
      public void onError(AdError adError) {
         // The loader is removed, then the error is passed to the outer listener unchanged.
         AdLoaderManager.getInstance().remove(this.loaderRef.get());
         AdListener listener = SyncFLAdLoader.getListenerHolderOf(SyncFLAdLoader.this).get();
         if(listener != null) {
            listener.onError(adError);
         }

      }

      @Override
      public void onLoaded(boolean fromCache) {
         LifecycleOwner owner = this.ownerRef.get();
         Activity activity = this.activityRef.get();
         AdListener listener = SyncFLAdLoader.getListenerHolderOf(SyncFLAdLoader.this).get();
         if(listener != null) {
            listener.onLoaded(true);
         }

         if(activity != null && owner != null && owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            SyncFLAdLoader.showAdFor(SyncFLAdLoader.this, activity, this.viewGroup, this.holder, listener, this.loaderRef.get());
         } else {
            AdLoaderManager.getInstance().remove(this.loaderRef.get());
            if(listener != null) {
               listener.showError(new AdError(StringDecoder.decode("")));
            }
         }

      }
   }

   /**
    * The private constructor means only observeLifecycle creates this observer.
    */
   public class MyLifecycleObserver implements LifecycleObserver {
      private MyLifecycleObserver() {}

      @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
      public void onDestroy() {
         SyncFLAdLoader.clearListenerOf(SyncFLAdLoader.this);
         AdLoaderManager.getInstance().unbind(SyncFLAdLoader.getOwnerOf(SyncFLAdLoader.this));
      }
   }
}
