package com.app.booster.ui.wifi;

import android.content.Context;

import com.app.booster.R;
import com.app.booster.view.NativeAdRenderView;

/** The native ad card of the network test result page. */
public class NetworkDetectResultView extends NativeAdRenderView {

    public NetworkDetectResultView(Context context) {
        super(context, R.layout.layout_native_ad_card);
    }
}
