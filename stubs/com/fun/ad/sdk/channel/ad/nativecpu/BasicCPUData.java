// Stand-in for FunAdSdk's Baidu content ad (com.fun.ad.sdk.channel.ad.nativecpu), which is not served:
// the placeholder ad is never one, so nothing creates it.
package com.fun.ad.sdk.channel.ad.nativecpu;

public class BasicCPUData {
    /** The address of the network's "ad" mark; the stand-in has none. */
    public String getAdLogoUrl() {
        return null;
    }
}
