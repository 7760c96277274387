// Stand-in for the ads FunAdSdk (com.fun.ad.sdk) serves, which is not served: one plain self-render
// native ad with a short title, no text and no image URL (the app's ad view shows its plain image).
package com.fun.ad.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

class PlaceholderAd implements FunNativeAd, FunNativeAd2 {
    static final String TYPE = "placeholder";
    private final ChannelNativeAds channelNativeAds = new ChannelNativeAds();

    @Override
    public String getTitle() {
        return "Ad";
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public List<String> getImageUrls() {
        return Collections.emptyList();
    }

    @Override
    public View getVideoView() {
        return null;
    }

    @Override
    public InteractionType getInteractionType() {
        return InteractionType.TYPE_BROWSE;
    }

    @Override
    public ChannelNativeAds getChannelNativeAds() {
        return channelNativeAds;
    }

    @Override
    public FunNativeInfo getNativeInfo() {
        return this;
    }

    @Override
    public NativeType getNativeType() {
        return NativeType.NATIVE;
    }

    @Override
    public void show(Activity activity, FunNativeAdInflater inflater, String sid, FunAdInteractionListener listener) {
        View view = inflater.inflate(this);
        if (view != null) {
            view.setOnClickListener(v -> listener.onAdClicked(sid, TYPE, sid));
        }
        listener.onAdShow(sid, TYPE, sid);
    }

    @Override
    public void show(Activity activity, ViewGroup container, List<View> clickViews, List<View> creativeViews,
                     FunAdInteractionListener listener) {
        for (List<View> views : Arrays.asList(clickViews, creativeViews)) {
            for (View view : views) {
                view.setOnClickListener(v -> listener.onAdClicked(TYPE, TYPE, TYPE));
            }
        }
        listener.onAdShow(TYPE, TYPE, TYPE);
    }
}
