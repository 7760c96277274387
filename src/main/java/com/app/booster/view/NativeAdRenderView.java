package com.app.booster.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A screen's view for a native ad: its layout has ad_image (plain placeholder image), ad_title and
 * ad_desc, which {@code AdViewHolder} fills from the ad.
 */
public class NativeAdRenderView extends FrameLayout {

    public NativeAdRenderView(Context context, int layoutId) {
        super(context);
        inflate(context, layoutId, this);
    }
}
