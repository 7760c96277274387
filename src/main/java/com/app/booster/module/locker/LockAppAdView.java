package com.app.booster.module.locker;

import android.content.Context;

import com.app.booster.R;
import com.app.booster.view.NativeAdRenderView;

/** The native ad card on the lock overlay. */
public class LockAppAdView extends NativeAdRenderView {

    public LockAppAdView(Context context) {
        super(context, R.layout.layout_native_ad_card);
    }
}
