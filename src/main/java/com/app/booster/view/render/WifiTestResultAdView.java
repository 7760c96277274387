package com.app.booster.view.render;

import android.content.Context;

import com.app.booster.R;
import com.app.booster.view.NativeAdRenderView;

/** The native ad card under the Wi-Fi check list. */
public class WifiTestResultAdView extends NativeAdRenderView {

    public WifiTestResultAdView(Context context) {
        super(context, R.layout.layout_native_ad_card);
    }
}
