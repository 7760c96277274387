// Stand-in for FunAdSdk's native ad renderer hook (com.fun.ad.sdk), which is not served: the app puts its
// own view for the ad on screen and returns the view that takes the clicks.
package com.fun.ad.sdk;

import android.view.View;

public interface FunNativeAdInflater {
    View inflate(FunNativeInfo ad);
}
