// Stand-in for FunAdSdk's native ad (com.fun.ad.sdk), which is not served; shown through
// FunAdFactory.showAd(activity, sid, listener, inflater) or show(...) into the app's own ad view.
package com.fun.ad.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface FunNativeAd extends FunNativeInfo {
    enum InteractionType {
        TYPE_BROWSE, TYPE_DIAL, TYPE_DOWNLOAD, TYPE_UNKNOWN
    }

    /**
     * Shows the ad in the app's view (container, already filled with the ad's content): taps on the click and
     * creative views report a click, and the show is reported at once.
     */
    void show(Activity activity, ViewGroup container, List<View> clickViews, List<View> creativeViews,
              FunAdInteractionListener listener);
}
