// Stand-in for FunAdSdk's native ad content (com.fun.ad.sdk), which is not served.
package com.fun.ad.sdk;

import android.view.View;

import java.util.List;

public interface FunNativeInfo {
    String getTitle();

    String getDescription();

    String getIconUrl();

    List<String> getImageUrls();

    /** The ad's video, or null for an ad of pictures. */
    View getVideoView();

    /** What a tap on the ad does (open a page, dial, download), or null when unknown. */
    FunNativeAd.InteractionType getInteractionType();

    ChannelNativeAds getChannelNativeAds();
}
