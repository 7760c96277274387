// Stand-in for FunAdSdk's per-network native ad objects (com.fun.ad.sdk), which is not served: the
// placeholder ad comes from no ad network, so every field stays null.
package com.fun.ad.sdk;

public class ChannelNativeAds {
    public Object csjNative;
    public Object ksNative;
    public Object gdtNative;
    public Object baiduNative;
}
