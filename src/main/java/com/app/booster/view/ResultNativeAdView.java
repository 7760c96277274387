package com.app.booster.view;

import android.content.Context;

import com.app.booster.R;

/** The native ad row of the clean/boost result pages and the app manager. */
public class ResultNativeAdView extends NativeAdRenderView {

    public ResultNativeAdView(Context context) {
        super(context, R.layout.layout_native_ad_row);
    }
}
