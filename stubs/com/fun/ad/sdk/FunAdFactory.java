// Stand-in for the FunAdSdk ad factory (com.fun.ad.sdk), which is not served. A load is answered on the
// main thread: filled with a placeholder ad once the SDK is initialised, an error before. Native ads are
// rendered by the app's own inflater; a full-screen ad (no container) is a plain view over the activity
// that reports its close after a few seconds or on a tap.
package com.fun.ad.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class FunAdFactory {
    static final long FULL_SCREEN_MS = 3000L;
    static final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, PlaceholderAd> ready = new HashMap<>();

    public void loadAd(Context context, FunAdSlot slot, FunAdLoadListener listener) {
        final String sid = slot.getSid();
        main.post(() -> {
            if (FunAdSdk.initialized) {
                ready.put(sid, new PlaceholderAd());
                listener.onAdLoaded(sid);
            } else {
                listener.onError(sid);
            }
        });
    }

    public boolean isAdReady(String sid) {
        return ready.containsKey(sid);
    }

    public void destroyAd(String sid) {
        ready.remove(sid);
    }

    public FunNativeAd getNativeAd(Context context, String sid) {
        return ready.remove(sid);
    }

    public FunNativeAd2 getNativeAd2(Context context, String sid) {
        return ready.remove(sid);
    }

    /** Shows the loaded ad of the slot: as a native ad in the container, or full screen without one. */
    public void showAd(Activity activity, ViewGroup container, String sid, FunAdInteractionListener listener) {
        PlaceholderAd ad = ready.remove(sid);
        if (ad == null) {
            listener.onAdError(sid);
        } else if (container != null) {
            ad.show(activity, info -> {
                TextView view = new TextView(activity);
                view.setText(info.getTitle());
                container.removeAllViews();
                container.addView(view);
                return view;
            }, sid, listener);
        } else {
            FrameLayout view = new FrameLayout(activity);
            view.setBackgroundColor(Color.DKGRAY);
            TextView title = new TextView(activity);
            title.setText(ad.getTitle());
            title.setTextColor(Color.WHITE);
            view.addView(title, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
            ViewGroup root = activity.findViewById(android.R.id.content);
            root.addView(view, -1, -1);
            Runnable close = () -> {
                if (view.getParent() != null) {
                    root.removeView(view);
                    listener.onAdClose(sid);
                }
            };
            view.setOnClickListener(v -> close.run());
            listener.onAdShow(sid, PlaceholderAd.TYPE, sid);
            main.postDelayed(close, FULL_SCREEN_MS);
        }
    }

    /** Shows the loaded native ad of the slot through the app's inflater. */
    public void showAd(Activity activity, String sid, FunAdInteractionListener listener, FunNativeAdInflater inflater) {
        PlaceholderAd ad = ready.remove(sid);
        if (ad == null) {
            listener.onAdError(sid);
        } else {
            ad.show(activity, inflater, sid, listener);
        }
    }
}
