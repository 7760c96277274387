// Stand-in for FunAdSdk's load callback (com.fun.ad.sdk), which is not served.
package com.fun.ad.sdk;

public interface FunAdLoadListener {
    void onAdLoaded(String sid);

    void onError(String sid);
}
