package com.app.booster.view;

import android.content.Context;

import com.app.booster.R;

/** The native ad card of the lock screen. */
public class LockScreenAdView extends NativeAdRenderView {

    public LockScreenAdView(Context context) {
        super(context, R.layout.layout_native_ad_card);
    }
}
