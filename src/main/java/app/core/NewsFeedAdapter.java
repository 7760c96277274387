/*
 * Drives a RecyclerView list that mixes content items and ad slots held in one list of
 * IBasicCPUData, choosing the row kind from each item's type string. The owning fragment fills the
 * list through addItems, and each bind then takes one of two paths. Content rows wrap the item in
 * a newly built NewsNativeCpuView and record an impression. Ad rows fetch or reuse a native ad on
 * their NewsAdPlaceholder and draw it in self-render, express or plain native form, or show a
 * looping loading animation and ask the fragment to load one. Show requests, shows, clicks and
 * errors are reported to AdStatsReporter, tagged with the adapter's channel id.
 */
package app.core;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.ui.hot.NewsListFragment;
import com.app.booster.view.NewsNativeCpuView;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.fun.ad.sdk.ChannelNativeAds;
import com.fun.ad.sdk.FunAdSdk;
import com.fun.ad.sdk.FunNativeAd;
import com.fun.ad.sdk.FunNativeAd2;
import com.fun.ad.sdk.FunNativeInfo;
import com.fun.ad.sdk.FunNativeView;
import com.fun.ad.sdk.FunSimpleAdInteractionListener;
import com.fun.ad.sdk.channel.ad.nativecpu.BasicCPUData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.List;

public class NewsFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for content rows; getItemViewType returns it for every item whose type string does
     * not match the ad tag.
     */
    public static final int TYPE_NEWS = 0;
    public static final int TYPE_AD = 1; // 广告位
    private static final String PLACEMENT_ID = StringDecryptor.decrypt("");
    public static String FEED_PLACEMENT_ID = StringDecryptor.decrypt("");
    public static String NEWS_PLACEMENT_ID = StringDecryptor.decrypt("");
    private static final int REFRESH_INTERVAL_MS = 5 * 60 * 1000;
    /**
     * Backing list for all rows, ad slots included; the position handed to each bind indexes
     * straight into it, so ad placeholders take real slots in the list.
     */
    private List<IBasicCPUData> items = new ArrayList<>();
    private int firstAdPosition = 0;
    private int adInterval = 0;
    private NewsListFragment fragment;
    private Activity activity;
    private OnDataChangedListener refreshListener;
    /**
     * One ViewQuery is built from the activity and handed to every NewsNativeCpuView, so all
     * content rows share it.
     */
    private ViewQuery helper;
    private String channelId;
    /**
     * Once-only flags for the two exposure events in reportExposure; they are only ever set to
     * true, and nothing in this class resets them, so each event fires at most once per adapter.
     */
    private boolean fiveItemAdShown = false;
    private boolean tenItemAdShown = false;
    private boolean selected = false;


    /**
     * Keeps the activity for inflating ad views, loading images and requesting ads. The fragment's
     * position field gates exposure reporting, and its loadAd is called when no ad is cached.
     */
    public NewsFeedAdapter(Activity context, NewsListFragment fragment, String channelId) {
        this.fragment = fragment;
        activity = context;
        helper = new ViewQuery(context);
        this.channelId = channelId;
    }

    /**
     * 滑过第5条和第10条时各上报一次
     */
    private void reportExposure(int position) {
        // Uses strict greater-than, so the first event waits for index 6 and the second for index
        // 11. Binding rows 0 to 12 in order fires them at 6 and at 11, while a first bind at index
        // 20 fires both in the same call.
        if (position > 5 && !fiveItemAdShown) {
            fiveItemAdShown = true;
            AdEventTracker.getInstance(BoostApplication.getInstance()).onEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        }
        if (position > 10 && !tenItemAdShown) {
            AdEventTracker.getInstance(BoostApplication.getInstance()).onEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            tenItemAdShown = true;
        }
    }

    @Override
    public int getItemCount() {
        // The row count equals the list size because ad slots are stored as items in the same
        // list.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Ad rows are recognised only by their type string. onBindViewHolder later casts such
        // items to NewsAdPlaceholder, so only that class may carry the ad tag.
        String type = items.get(position).getType();
        return StringDecryptor.decrypt("").equals(type) ? TYPE_AD : TYPE_NEWS;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The two cases cover both values getItemViewType can return, so the trailing null is not
        // reached for types this adapter produces.
        switch (viewType) {
            case TYPE_NEWS: {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.news_feed_item, parent, false);
                return new NewsItemViewHolder(v);
            }
            case TYPE_AD: {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.new_item_self_render_ad_view, parent, false);
                return new SelfRenderAdViewHolder(v);
            }

        }
        return null;
    }

    /**
     * Returns the live list, not a copy; changes made through it skip the notify calls that
     * addItems issues, so such a caller must notify the adapter itself.
     */
    public List<IBasicCPUData> getItems() {
        return items;
    }

    /**
     * isInit and isSucceeded decide whether a load replaces or extends the list: a successful
     * non-initial load clears the list first, and every other combination appends.
     */
    public void addItems(List<IBasicCPUData> items, boolean isInit, boolean isSucceeded) {
        if (!isInit && isSucceeded) {
            this.items.clear();
        }
        // After a clear the list is empty, so a replacing load always takes the full
        // notifyDataSetChanged branch, which also drops the old rows from the view. Appending 10
        // items to 20 gives size 30 and an insert notice starting at 30 - 10 = 20 with count 10.
        if (this.items.size() > 0) {
            this.items.addAll(items); //追加
            notifyItemRangeInserted(this.items.size() - items.size(), items.size());
        } else {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof NewsItemViewHolder) {
            final NewsItemViewHolder viewHolder = (NewsItemViewHolder) holder;
            final IBasicCPUData data = items.get(position);
            // A recycled holder still holds the view from its previous bind, so it is emptied
            // before the new NewsNativeCpuView is added; without this, item views would stack up
            // in one row.
            viewHolder.newsItemView.removeAllViews();
            NewsNativeCpuView newsNativeCpuView = new NewsNativeCpuView(activity);
            if (newsNativeCpuView.getParent() != null) {
                ((ViewGroup) newsNativeCpuView.getParent()).removeView(newsNativeCpuView);
            }
            newsNativeCpuView.setData(data, helper);
            viewHolder.newsItemView.addView(newsNativeCpuView);

            // The bind-time position is stored as the tag and read back in
            // NewsItemViewHolder.onClick to find the clicked item, so it matches the list only
            // while rows are rebound after list changes.
            viewHolder.newsItemView.setTag(position);
            // Exposure milestones are counted only while the fragment's position field is 0.
            if (fragment.position == 0) {
                reportExposure(position);
            }
            // Runs on every bind, so a row scrolled off and back reports its impression again.
            data.onImpression(viewHolder.newsItemView);
        } else if (holder instanceof SelfRenderAdViewHolder) {
            final SelfRenderAdViewHolder viewHolder = (SelfRenderAdViewHolder) holder;
            // The placeholder caches the ad, so rebinding the same slot reuses it instead of
            // fetching another.
            NewsAdPlaceholder item = (NewsAdPlaceholder) items.get(position);
            NativeAdWrapper ad = item.getAd();

            // Fallback chain for a slot with no ad yet: take a FunNativeAd2 from the factory, else
            // a FunNativeAd, else ask the fragment to load one. On success, bindAd records the
            // position and the ad and receives notifyDataSetChanged as its callback.
            if (ad == null) {
                FunNativeAd2 nativeAd2 = FunAdSdk.getAdFactory().getNativeAd2(activity, StringDecryptor.decrypt(""));
                if (nativeAd2 != null) {
                    ad = new NativeAdWrapper(nativeAd2);
                    item.bindAd(position, ad, this::notifyDataSetChanged, fragment);
                } else {
                    FunNativeAd nativeAd = FunAdSdk.getAdFactory().getNativeAd(activity, StringDecryptor.decrypt(""));
                    if (nativeAd != null) {
                        ad = new NativeAdWrapper(nativeAd);
                        item.bindAd(position, ad, this::notifyDataSetChanged, fragment);
                    } else {
                        // Appending the current time in milliseconds gives every load request a
                        // distinct key, even for repeated binds of the same slot.
                        fragment.loadAd(StringDecryptor.decrypt("") + System.currentTimeMillis());
                    }
                }
            }
            // A ready ad replaces the loading state: the animation is hidden and cancelled, and
            // the express container stays hidden unless the express path turns it back on.
            if (ad != null) {
                viewHolder.adContainer.setVisibility(View.VISIBLE);
                viewHolder.expressContainer.setVisibility(View.GONE);
                viewHolder.loadingLayout.setVisibility(View.GONE);
                viewHolder.loadingAnimation.setVisibility(View.GONE);
                viewHolder.loadingAnimation.cancelAnimation();

                FunNativeAd2 nativeAd2 = ad.getNativeAd2();
                // A non-null native info means the app draws the ad from its fields. A null info
                // with EXPRESS type means the SDK supplies a finished view for expressContainer.
                // If neither holds, the row keeps an emptied, visible ad container.
                if (nativeAd2 != null) {
                    // Clears the FunNativeView that an earlier bind of this holder added, so each
                    // bind leaves exactly one.
                    viewHolder.adContainer.removeAllViews();
                    FunNativeInfo nativeInfo = nativeAd2.getNativeInfo();
                    if (nativeInfo != null) {
                        // The button starts visible and is hidden below only when the interaction
                        // type has no label.
                        viewHolder.interactionButton.setVisibility(View.VISIBLE);
                        //广告描述
                        if (TextUtils.isEmpty(nativeInfo.getDescription())) {
                            viewHolder.desc.setVisibility(View.GONE);
                        } else {
                            viewHolder.desc.setText(nativeInfo.getDescription());
                            viewHolder.desc.setVisibility(View.VISIBLE);
                        }

                        //大标题
                        if (TextUtils.isEmpty(nativeInfo.getTitle())) {
                            viewHolder.title.setVisibility(View.GONE);
                        } else {
                            viewHolder.title.setText(nativeInfo.getTitle());
                            viewHolder.title.setVisibility(View.VISIBLE);
                        }
                        //广告图标
                        if (TextUtils.isEmpty(nativeInfo.getIconUrl())) {
                            viewHolder.iconView.setVisibility(View.GONE);
                        } else {
                            ImageLoader.with(activity)
                                    .load(nativeInfo.getIconUrl())
                                    .apply(new ImageOptions().override(Integer.MIN_VALUE))
                                    .into(viewHolder.iconView);
                        }
                        //CTA
                        String t = getInteractionText(nativeInfo.getInteractionType());
                        // getInteractionText returns null for any type other than browse, dial and
                        // download, and that hides the button.
                        if (t == null) {
                            viewHolder.interactionButton.setVisibility(View.GONE);
                        } else {
                            viewHolder.interactionButton.setText(t);
                        }
                        // 有VideoView时优先展示视频
                        View videoView = nativeInfo.getVideoView();
                        List<String> imageList = null;
                        // A video view, when present, wins over the image list, and the two
                        // containers are toggled so only one shows.
                        if (videoView == null) {
                            viewHolder.videoContainer.setVisibility(View.GONE);
                            viewHolder.images.setVisibility(View.VISIBLE);
                            imageList = nativeInfo.getImageUrls();
                            if (imageList != null) {
                                // Previous images are cleared, then one ImageView per URL is
                                // added, each MATCH_PARENT with FIT_XY scaling and filled
                                // asynchronously by ImageLoader.
                                viewHolder.images.removeAllViews();
                                for (String item1 : imageList) {
                                    ImageView imageView = new ImageView(activity);
                                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                    viewHolder.images.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                    ImageLoader.with(activity)
                                            .load(item1)
                                            .into(imageView);
                                }
                            }
                        } else {
                            // Android lets a view have only one parent, and addView throws if it
                            // already has one, so the SDK's video view is detached from wherever
                            // an earlier bind put it.
                            if (videoView.getParent() != null) {
                                ((ViewGroup) videoView.getParent()).removeAllViews();
                            }
                            viewHolder.images.setVisibility(View.GONE);
                            viewHolder.videoContainer.setVisibility(View.VISIBLE);
                            viewHolder.videoContainer.removeAllViews();
                            viewHolder.videoContainer.addView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        }
                        // The source logo follows the first non-null channel field in the order
                        // csjNative, ksNative, baiduNative. The baiduNative case loads a URL from
                        // the object cast to BasicCPUData, with a bundled drawable as placeholder.
                        // With no match the logo is hidden.
                        ChannelNativeAds channelNativeAds = nativeInfo.getChannelNativeAds();
                        if (channelNativeAds.csjNative != null) {
                            if (viewHolder.adLogo != null) {
                                viewHolder.adLogo.setVisibility(View.VISIBLE);
                                ImageLoader.with(activity.getApplicationContext())
                                        .load(R.drawable.csj_ad_logo)
                                        .apply(new ImageOptions().override(Integer.MIN_VALUE))
                                        .into(viewHolder.adLogo);
                            }
                        } else if (channelNativeAds.ksNative != null) {
                            if (viewHolder.adLogo != null) {
                                viewHolder.adLogo.setVisibility(View.VISIBLE);
                                ImageLoader.with(activity.getApplicationContext())
                                        .load(R.drawable.ks_ad_logo)
                                        .apply(new ImageOptions().override(Integer.MIN_VALUE))
                                        .into(viewHolder.adLogo);
                            }
                        } else if (channelNativeAds.baiduNative != null) {
                            if (viewHolder.adLogo != null) {
                                viewHolder.adLogo.setVisibility(View.VISIBLE);
                                String url = ((BasicCPUData)channelNativeAds.baiduNative).getAdLogoUrl();
                                ImageLoader.with(activity.getApplicationContext())
                                        .load(url)
                                        .apply(new ImageOptions().placeholder(R.drawable.baidu_ad_logo).override(Integer.MIN_VALUE))
                                        .into(viewHolder.adLogo);
                            }
                        } else {
                            viewHolder.adLogo.setVisibility(View.GONE);
                        }

                        boolean isGDT = channelNativeAds.gdtNative != null;
                        if (!isGDT) {
                            int count = viewHolder.adContainer.getChildCount();
                            for (int i = 0; i < count; i++) {
                                View v = viewHolder.adContainer.getChildAt(i);
                                if (v instanceof FunNativeView || v.getId() == R.id.express_ad_view) {
                                    continue;
                                }
                                v.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            int count = viewHolder.adContainer.getChildCount();
                            for (int i = 0; i < count; i++) {
                                View v = viewHolder.adContainer.getChildAt(i);
                                if (v instanceof FunNativeView || v.getId() == R.id.express_ad_view) {
                                    continue;
                                }
                                v.setVisibility(View.VISIBLE);
                            }
                        }

                        // The binder gets the holder's ad and interaction view lists, and then the
                        // FunNativeView wrapper, before show receives it.
                        FeedAdBinder nativeAdBinder = new FeedAdBinder(nativeAd2, viewHolder.adViews, viewHolder.interactionViews);
                        // expressAdView may still sit inside the wrapper from an earlier bind;
                        // detaching it lets FunNativeView.inflate wrap it again, since a view that
                        // has a parent cannot be added elsewhere.
                        if (viewHolder.expressAdView.getParent() != null) {
                            ((ViewGroup) viewHolder.expressAdView.getParent()).removeAllViews();
                        }

                        FunNativeView adView = FunNativeView.inflate(activity, viewHolder.expressAdView);

                        viewHolder.adContainer.addView(adView);

                        nativeAdBinder.setFunNativeView(adView);
                        // The show request is reported before show is called, so it is counted
                        // whatever the SDK then does; FeedAdListener reports the outcome.
                        AdStatsReporter.reportShowRequest(StringDecryptor.decrypt(""), channelId + StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), false);
                        nativeAd2.show(activity, nativeAdBinder, StringDecryptor.decrypt(""), new ChannelAdParams(activity, nativeInfo.getChannelNativeAds(), channelId + StringDecryptor.decrypt(""), new FeedAdListener(channelId)));
                    } else if (nativeAd2.getNativeType() == FunNativeAd2.NativeType.EXPRESS) {
                        // Express ads bring their own view: ExpressHolder places it in the cleared
                        // expressContainer while the self-render container is hidden.
                        viewHolder.expressContainer.removeAllViews();
                        viewHolder.adContainer.setVisibility(View.GONE);
                        viewHolder.expressContainer.setVisibility(View.VISIBLE);
                        AdStatsReporter.reportShowRequest(StringDecryptor.decrypt(""), channelId + StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), false);
                        nativeAd2.show(activity, new AdViewHolder.ExpressHolder(nativeAd2, viewHolder.expressContainer), StringDecryptor.decrypt(""), new FeedAdListener(channelId));
                    }
                } else {
                    // Plain FunNativeAd path: fields are rendered much as above, but show receives
                    // expressAdView and the view lists directly instead of a binder.
                    FunNativeAd nativeAd = ad.getNativeAd();
                    viewHolder.loadingLayout.setVisibility(View.GONE);
                    viewHolder.loadingAnimation.cancelAnimation();
                    // itemView is made visible explicitly here along with the ad container and the
                    // button.
                    viewHolder.itemView.setVisibility(View.VISIBLE);
                    viewHolder.adContainer.setVisibility(View.VISIBLE);
                    viewHolder.interactionButton.setVisibility(View.VISIBLE);

                    //广告描述
                    if (TextUtils.isEmpty(nativeAd.getDescription())) {
                        viewHolder.desc.setVisibility(View.GONE);
                    } else {
                        viewHolder.desc.setText(nativeAd.getDescription());
                        viewHolder.desc.setVisibility(View.VISIBLE);
                    }

                    //广告图标
                    if (TextUtils.isEmpty(nativeAd.getIconUrl())) {
                        viewHolder.iconView.setVisibility(View.GONE);
                    } else {
                        ImageLoader.with(activity)
                                .load(nativeAd.getIconUrl())
                                .apply(new ImageOptions().override(Integer.MIN_VALUE))
                                .into(viewHolder.iconView);
                    }
                    //CTA
                    String t = getInteractionText(nativeAd.getInteractionType());
                    if (t == null) {
                        viewHolder.interactionButton.setVisibility(View.GONE);
                    } else {
                        viewHolder.interactionButton.setText(t);
                    }
                    // 有VideoView时优先展示视频
                    View videoView = nativeAd.getVideoView();
                    List<String> imageList = null;
                    if (videoView == null) {
                        viewHolder.videoContainer.setVisibility(View.GONE);
                        viewHolder.images.setVisibility(View.VISIBLE);
                        imageList = nativeAd.getImageUrls();
                        if (imageList != null) {
                            viewHolder.images.removeAllViews();
                            for (String item1 : imageList) {
                                ImageView imageView = new ImageView(activity);
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                viewHolder.images.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                ImageLoader.with(activity)
                                        .load(item1)
                                        .into(imageView);
                            }
                        }
                    } else {
                        // As in the FunNativeAd2 path, the video view must lose its old parent
                        // before it can be added to videoContainer.
                        if (videoView.getParent() != null) {
                            ((ViewGroup) videoView.getParent()).removeAllViews();
                        }
                        viewHolder.images.setVisibility(View.GONE);
                        viewHolder.videoContainer.setVisibility(View.VISIBLE);
                        viewHolder.videoContainer.removeAllViews();
                        viewHolder.videoContainer.addView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                    // The logo is chosen in the same csjNative, ksNative, baiduNative order as in
                    // the FunNativeAd2 path.
                    ChannelNativeAds channelNativeAds = nativeAd.getChannelNativeAds();

                    if (channelNativeAds.csjNative != null) {
                        if (viewHolder.adLogo != null) {
                            viewHolder.adLogo.setVisibility(View.VISIBLE);
                            ImageLoader.with(activity.getApplicationContext())
                                    .load(R.drawable.csj_ad_logo)
                                    .apply(new ImageOptions().override(Integer.MIN_VALUE))
                                    .into(viewHolder.adLogo);
                        }
                    } else if (channelNativeAds.ksNative != null) {
                        if (viewHolder.adLogo != null) {
                            viewHolder.adLogo.setVisibility(View.VISIBLE);
                            ImageLoader.with(activity.getApplicationContext())
                                    .load(R.drawable.ks_ad_logo)
                                    .apply(new ImageOptions().override(Integer.MIN_VALUE))
                                    .into(viewHolder.adLogo);
                        }
                    } else if (channelNativeAds.baiduNative != null) {
                        if (viewHolder.adLogo != null) {
                            viewHolder.adLogo.setVisibility(View.VISIBLE);
                            String url = ((BasicCPUData)channelNativeAds.baiduNative).getAdLogoUrl();
                            ImageLoader.with(activity.getApplicationContext())
                                    .load(url)
                                    .apply(new ImageOptions().placeholder(R.drawable.baidu_ad_logo).override(Integer.MIN_VALUE))
                                    .into(viewHolder.adLogo);
                        }
                    } else {
                        viewHolder.adLogo.setVisibility(View.GONE);
                    }


                    // For the gdtNative channel, adContainer's own layout children other than
                    // FunNativeView wrappers and expressAdView are shown. For every other channel
                    // they are made INVISIBLE, which keeps their space but hides their content.
                    boolean isGDT = channelNativeAds.gdtNative != null;
                    if (!isGDT) {
                        int count = viewHolder.adContainer.getChildCount();
                        for (int i = 0; i < count; i++) {
                            View v = viewHolder.adContainer.getChildAt(i);
                            if (v instanceof FunNativeView || v.getId() == R.id.express_ad_view) {
                                continue;
                            }
                            v.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        int count = viewHolder.adContainer.getChildCount();
                        for (int i = 0; i < count; i++) {
                            View v = viewHolder.adContainer.getChildAt(i);
                            if (v instanceof FunNativeView || v.getId() == R.id.express_ad_view) {
                                continue;
                            }
                            v.setVisibility(View.VISIBLE);
                        }
                    }


                    AdStatsReporter.reportShowRequest(StringDecryptor.decrypt(""), channelId + StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), false);
                    // Passes expressAdView as the ad's container together with the holder's view
                    // lists; ChannelAdParams and FeedAdListener carry the channel id plus a suffix
                    // for reporting.
                    nativeAd.show(activity, viewHolder.expressAdView, viewHolder.adViews, viewHolder.interactionViews, new ChannelAdParams(activity, channelNativeAds, channelId + StringDecryptor.decrypt(""), new FeedAdListener(channelId)));
                }
            } else {
                AdHelper.getInstance();
                // With ads disabled the row's ad and loading views are hidden. Otherwise
                // adContainer is INVISIBLE, keeping its space while the Lottie animation plays
                // until a later bind finds an ad.
                if (AdHelper.isAdDisabled()) {
                    viewHolder.adContainer.setVisibility(View.GONE);
                    viewHolder.loadingLayout.setVisibility(View.GONE);
                    viewHolder.loadingAnimation.setVisibility(View.GONE);
                } else {
                    viewHolder.adContainer.setVisibility(View.INVISIBLE);
                    viewHolder.loadingLayout.setVisibility(View.VISIBLE);
                    viewHolder.loadingAnimation.setVisibility(View.VISIBLE);
                    viewHolder.loadingAnimation.playAnimation();
                }
            }
        }
    }

    /**
     * Maps three interaction types to string resources; any other value, null included, yields
     * null, which callers treat as no button.
     */
    public String getInteractionText(FunNativeAd.InteractionType type) {
        String t = null;
        if (type == FunNativeAd.InteractionType.TYPE_BROWSE) {
            t = activity.getString(R.string.cta_browse);
        } else if (type == FunNativeAd.InteractionType.TYPE_DIAL) {
            t = activity.getString(R.string.cta_dial);
        } else if (type == FunNativeAd.InteractionType.TYPE_DOWNLOAD) {
            t = activity.getString(R.string.cta_download);
        }
        return t;
    }

    public void setRefreshListener(OnDataChangedListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Stores the selection and derives two limits. firstAdPosition comes from the policy of the
     * risk level looked up in RiskTable.policyMap under a key chosen by selected. adInterval comes
     * from the SIX_RISK policy whatever the selection.
     */
    public void applyConfig(boolean selected) {
        this.selected = selected;
        AdPlacement.RiskLevel riskLevel = RiskTable.policyMap.get(StringDecryptor.decrypt(selected ? "" : ""));
        firstAdPosition = RiskPolicyConfig.getPolicy(riskLevel).limit;
        adInterval =   RiskPolicyConfig.getPolicy(AdPlacement.RiskLevel.SIX_RISK).limit;
    }


    public interface OnDataChangedListener {
        void onDataChanged();
    }

    /**
     * Content row holder that also acts as click listener for its own news_item_view, so each
     * click resolves its item through the tag set in onBindViewHolder.
     */
    public class NewsItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RelativeLayout newsItemView;

        public NewsItemViewHolder(View itemView) {
            super(itemView);
            newsItemView = (RelativeLayout) itemView.findViewById(R.id.news_item_view);
            newsItemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reads the position stored at bind time and lets that item handle the click on the
            // same view.
            int position = (int) v.getTag();
            IBasicCPUData item = items.get(position);
            item.handleClick(v);
        }
    }

    public class BaseAdViewHolder extends RecyclerView.ViewHolder {

        public BaseAdViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up every ad view once per holder and builds two fixed lists used on every show:
     * adViews with eight views, and interactionViews with only the button.
     */
    public class SelfRenderAdViewHolder extends BaseAdViewHolder {

        public List<View> adViews = new ArrayList<>();
        public List<View> interactionViews = new ArrayList<>();
        public TextView title;
        public TextView desc;
        public ImageView iconView;
        public LinearLayout images;
        public ImageView adLogo;
        public FrameLayout videoContainer;
        public TextView interactionButton;
        public ConstraintLayout expressAdView;
        public RelativeLayout loadingLayout;
        public LottieAnimationView loadingAnimation;
        public NativeAdContainer adContainer;
        public NativeAdContainer expressContainer;

        public SelfRenderAdViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            desc = itemView.findViewById(R.id.desc);
            iconView = itemView.findViewById(R.id.iv_icon);
            images = itemView.findViewById(R.id.images);
            adLogo = itemView.findViewById(R.id.ad_logo);
            videoContainer = itemView.findViewById(R.id.video_container);
            interactionButton = itemView.findViewById(R.id.interaction);
            expressAdView = itemView.findViewById(R.id.express_ad_view);
            loadingLayout = itemView.findViewById(R.id.rl_load);
            loadingAnimation = itemView.findViewById(R.id.load_animation);
            adContainer = itemView.findViewById(R.id.ad_container);
            expressContainer = itemView.findViewById(R.id.ad_express);

            // These lists, in this order, are what FeedAdBinder and FunNativeAd.show receive on
            // every bind of this holder.
            adViews.add(expressAdView);
            adViews.add(interactionButton);
            adViews.add(videoContainer);
            adViews.add(images);
            adViews.add(iconView);
            adViews.add(desc);
            adViews.add(title);
            adViews.add(adContainer);
            interactionViews.add(interactionButton);

        }
    }

    /**
     * Reports ad events to AdStatsReporter using the adapter's channel id plus a suffix; each
     * override calls the superclass method first.
     */
    public static class FeedAdListener extends FunSimpleAdInteractionListener {
        private String channelId;

        public FeedAdListener(String channelId) {
            this.channelId = channelId;
        }

        @Override
        public void onAdClicked(String channelId, String placementId, String sdkRequestId) {
            // The channelId parameter shadows the field: the SDK's channel id is the first
            // argument, and this.channelId forms the second.
            super.onAdClicked(channelId, placementId, sdkRequestId);
            AdStatsReporter.reportClick(channelId, this.channelId + StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        }

        @Override
        public void onAdError(String error) {
            // This callback has no channel parameter, so channelId here is the field.
            super.onAdError(error);
            AdStatsReporter.reportError(error, StringDecryptor.decrypt(""), channelId + StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), false, 0);
        }

        @Override
        public void onAdShow(String channelId, String placementId, String sdkRequestId) {
            // Same shadowing as onAdClicked: the SDK's channel id goes first, and the adapter's
            // channel id plus a suffix goes second.
            super.onAdShow(channelId, placementId, sdkRequestId);
            AdStatsReporter.reportShow(channelId, this.channelId + StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), false, 0);

        }
    }
}
