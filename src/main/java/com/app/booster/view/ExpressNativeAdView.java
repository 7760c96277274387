package com.app.booster.view;

import android.content.Context;

import com.app.booster.R;

/** The native ad card of the antivirus result page. */
public class ExpressNativeAdView extends NativeAdRenderView {

    public ExpressNativeAdView(Context context) {
        super(context, R.layout.layout_native_ad_card);
    }
}
