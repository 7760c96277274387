package app.core;

import com.fun.ad.sdk.FunNativeAd;
import com.fun.ad.sdk.FunNativeAd2;

/** A loaded native ad of either SDK type, as bound to a feed row. */
public class NativeAdWrapper {
    private FunNativeAd2 nativeAd2;
    private FunNativeAd nativeAd;

    public NativeAdWrapper(FunNativeAd2 nativeAd2) {
        this.nativeAd2 = nativeAd2;
    }

    public NativeAdWrapper(FunNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public FunNativeAd2 getNativeAd2() {
        return nativeAd2;
    }

    public FunNativeAd getNativeAd() {
        return nativeAd;
    }
}
