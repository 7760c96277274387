// Stand-in for FunAdSdk's second native ad type (com.fun.ad.sdk), which is not served: a self-render
// ad (content in getNativeInfo()) or an express ad (a ready view; the stand-in serves none).
package com.fun.ad.sdk;

import android.app.Activity;

public interface FunNativeAd2 {
    enum NativeType {
        EXPRESS, NATIVE
    }

    FunNativeInfo getNativeInfo();

    NativeType getNativeType();

    /** Renders the ad through the inflater, then reports its show (and later clicks) to the listener. */
    void show(Activity activity, FunNativeAdInflater inflater, String sid, FunAdInteractionListener listener);
}
