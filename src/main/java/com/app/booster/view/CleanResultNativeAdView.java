package com.app.booster.view;

import android.content.Context;

import com.app.booster.R;

/** The native ad row under a scan result (BaseScanActivity). */
public class CleanResultNativeAdView extends NativeAdRenderView {

    public CleanResultNativeAdView(Context context) {
        super(context, R.layout.layout_native_ad_row);
    }
}
