package app.core;

import android.view.View;

import com.fun.ad.sdk.FunNativeAd2;
import com.fun.ad.sdk.FunNativeAdInflater;
import com.fun.ad.sdk.FunNativeInfo;
import com.fun.ad.sdk.FunNativeView;

import java.util.Arrays;
import java.util.List;

/**
 * Hands a feed row's ad view (already filled by the adapter) to the ad SDK: the SDK's view around it takes
 * the ad's taps, and a tap on any of the row's click or creative views counts as a tap on the ad.
 */
public class FeedAdBinder implements FunNativeAdInflater {
    private final List<View> clickViews;
    private final List<View> creativeViews;
    private FunNativeView nativeView;

    public FeedAdBinder(FunNativeAd2 ad, List<View> clickViews, List<View> creativeViews) {
        this.clickViews = clickViews;
        this.creativeViews = creativeViews;
    }

    public void setFunNativeView(FunNativeView nativeView) {
        this.nativeView = nativeView;
    }

    @Override
    public View inflate(FunNativeInfo ad) {
        for (List<View> views : Arrays.asList(clickViews, creativeViews)) {
            for (View view : views) {
                view.setOnClickListener(v -> nativeView.performClick());
            }
        }
        return nativeView;
    }
}
