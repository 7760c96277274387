// Stand-in for the FunAdSdk ad aggregator (com.fun.ad.sdk), which is not served: no network, no ad
// networks; once initialised, every load is filled with one plain placeholder ad (see FunAdFactory).
package com.fun.ad.sdk;

import android.content.Context;

public final class FunAdSdk {
    /** Told when the SDK is ready to load ads. */
    public interface SdkInitializeCallback {
        void onComplete();
    }

    private static final FunAdFactory factory = new FunAdFactory();
    static boolean initialized;

    private FunAdSdk() {
    }

    /** Initialises the SDK for the app id and reports ready through the callback (at once: nothing to fetch). */
    public static void init(Context context, String appId, SdkInitializeCallback callback) {
        initialized = true;
        if (callback != null) {
            callback.onComplete();
        }
    }

    public static FunAdFactory getAdFactory() {
        return factory;
    }

    /** The app id of an ad platform; the stand-in knows none. */
    public static String getPlatformId(String platform) {
        return null;
    }
}
