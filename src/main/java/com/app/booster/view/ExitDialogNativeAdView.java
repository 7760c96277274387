package com.app.booster.view;

import android.content.Context;

import com.app.booster.R;

/** The native ad card of the main screen's exit panel. */
public class ExitDialogNativeAdView extends NativeAdRenderView {

    public ExitDialogNativeAdView(Context context) {
        super(context, R.layout.layout_native_ad_card);
    }
}
