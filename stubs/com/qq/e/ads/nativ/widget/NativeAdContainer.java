// Stand-in for the GDT (Tencent) ad SDK's native ad frame (com.qq.e.ads.nativ.widget), which is not
// served: a plain frame the app lays its ad views in.
package com.qq.e.ads.nativ.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdContainer extends FrameLayout {
    public NativeAdContainer(Context context) {
        super(context);
    }

    public NativeAdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
