/*
 * Passes each ad event it receives (show, click, close, error, rewarded video) unchanged, with the
 * same ids, to the listener given at construction.
 */
package app.core;

import android.content.Context;

import com.fun.ad.sdk.ChannelNativeAds;
import com.fun.ad.sdk.FunAdInteractionListener;

/** The show parameters of a native ad (its network objects, scene) and the listener its events go to. */
public class ChannelAdParams implements FunAdInteractionListener {
    private final FunAdInteractionListener listener;

    /**
     * Only the listener is kept from the constructor arguments, and every callback below delegates
     * to it. No null check is made on the listener here.
     */
    public ChannelAdParams(Context context, ChannelNativeAds channelNativeAds, String scene, FunAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdShow(String sid, String type, String id) {
        listener.onAdShow(sid, type, id);
    }

    @Override
    public void onAdClicked(String sid, String type, String id) {
        listener.onAdClicked(sid, type, id);
    }

    @Override
    public void onAdClose(String sid) {
        listener.onAdClose(sid);
    }

    @Override
    public void onAdError(String sid) {
        listener.onAdError(sid);
    }

    @Override
    public void onRewardedVideo(String sid) {
        listener.onRewardedVideo(sid);
    }
}
