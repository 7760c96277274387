package com.app.booster.view;

import android.content.Context;

import com.app.booster.R;

/** The native ad card on the picture recovery screen. */
public class ImageRecoveryRenderAdView extends NativeAdRenderView {

    public ImageRecoveryRenderAdView(Context context) {
        super(context, R.layout.layout_native_ad_card);
    }
}
