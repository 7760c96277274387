package app.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.app.booster.R;
import com.fun.ad.sdk.FunNativeAd2;
import com.fun.ad.sdk.FunNativeAdInflater;
import com.fun.ad.sdk.FunNativeInfo;

/**
 * A screen's view for native ads, and the inflaters that put it into a container for the ad SDK:
 * the view goes into the container and its ad_title / ad_desc texts are filled from the ad.
 */
public class AdViewHolder {
    public final View renderView;

    public AdViewHolder(View renderView) {
        this.renderView = renderView;
    }

    View bind(ViewGroup container, FunNativeInfo ad) {
        ViewParent parent = renderView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(renderView);
        }
        container.removeAllViews();
        container.addView(renderView);
        setText(R.id.ad_title, ad.getTitle());
        setText(R.id.ad_desc, ad.getDescription());
        return renderView;
    }

    private void setText(int id, CharSequence text) {
        View view = renderView.findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    /** Renders a native ad of the SDK's first type into the container. */
    public static class NativeAdHolder implements FunNativeAdInflater {
        private final ViewGroup container;
        private final AdViewHolder holder;

        public NativeAdHolder(Activity activity, ViewGroup container, AdViewHolder holder) {
            this.container = container;
            this.holder = holder;
        }

        @Override
        public View inflate(FunNativeInfo ad) {
            return holder.bind(container, ad);
        }
    }

    /** Renders the self-render content of a {@link FunNativeAd2} into the container. */
    public static class NativeInfoHolder extends NativeAdHolder {
        public NativeInfoHolder(FunNativeAd2 ad, Activity activity, ViewGroup container, AdViewHolder holder) {
            super(activity, container, holder);
        }
    }

    /** Shows an express {@link FunNativeAd2} (a ready-made ad) in the container: here its title. */
    public static class ExpressHolder implements FunNativeAdInflater {
        private final ViewGroup container;

        public ExpressHolder(FunNativeAd2 ad, ViewGroup container) {
            this.container = container;
        }

        @Override
        public View inflate(FunNativeInfo ad) {
            TextView view = new TextView(container.getContext());
            view.setText(ad.getTitle());
            container.removeAllViews();
            container.addView(view);
            return view;
        }
    }
}
