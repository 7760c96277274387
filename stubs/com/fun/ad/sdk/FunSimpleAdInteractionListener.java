// Stand-in for FunAdSdk's empty ad event callback (com.fun.ad.sdk), which is not served.
package com.fun.ad.sdk;

public class FunSimpleAdInteractionListener implements FunAdInteractionListener {
    @Override
    public void onAdShow(String sid, String type, String id) {
    }

    @Override
    public void onAdClicked(String sid, String type, String id) {
    }

    @Override
    public void onAdClose(String sid) {
    }

    @Override
    public void onAdError(String sid) {
    }

    @Override
    public void onRewardedVideo(String sid) {
    }
}
