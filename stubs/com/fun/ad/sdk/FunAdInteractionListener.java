// Stand-in for FunAdSdk's ad event callback (com.fun.ad.sdk), which is not served.
package com.fun.ad.sdk;

public interface FunAdInteractionListener {
    void onAdShow(String sid, String type, String id);

    void onAdClicked(String sid, String type, String id);

    void onAdClose(String sid);

    void onAdError(String sid);

    void onRewardedVideo(String sid);
}
