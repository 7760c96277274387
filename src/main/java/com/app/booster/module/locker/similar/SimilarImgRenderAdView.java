package com.app.booster.module.locker.similar;

import android.content.Context;

import com.app.booster.R;
import com.app.booster.view.NativeAdRenderView;

/** The native ad card shown when the similar-photo scan finds nothing. */
public class SimilarImgRenderAdView extends NativeAdRenderView {

    public SimilarImgRenderAdView(Context context) {
        super(context, R.layout.layout_native_ad_card);
    }
}
