// Stand-in for FunAdSdk's native ad view (com.fun.ad.sdk), which is not served: a frame around the
// app's own ad view that the SDK watches for the ad's taps.
package com.fun.ad.sdk;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class FunNativeView extends FrameLayout {
    public FunNativeView(Activity activity) {
        super(activity);
    }

    /** Wraps the app's ad view (which must have no parent). */
    public static FunNativeView inflate(Activity activity, ViewGroup adView) {
        FunNativeView view = new FunNativeView(activity);
        view.addView(adView);
        return view;
    }
}
