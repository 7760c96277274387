/*
 * Binds the phone boost screen's views. inflate parses R.layout.activity_mem_boost with no parent,
 * and the private constructor looks up each child once by id and keeps it in a public final field,
 * so callers reach views without repeated lookups. The header bar is wrapped through
 * HeaderBarBinding.bind, and getRoot hands back the inflated root.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;

/** View binding for R.layout.activity_mem_boost (phone boost). */
public final class ActivityBinding implements ViewBinding {
    private final View rootView;
    public final HeaderBarBinding header;
    public final View scanLayout;
    public final LottieAnimationView scanAnimation;
    public final TextView percentText;
    public final TextView unitText;
    public final View progressLayout;
    public final LottieAnimationView boostView;
    public final TextView closeProgressText;
    public final BoostIconsView iconsView;
    public final View contentLayout;

    /**
     * Every field is filled from the root alone; an id missing from the layout leaves its field
     * null, since findViewById returns null then.
     */
    private ActivityBinding(View root) {
        rootView = root;
        header = HeaderBarBinding.bind(root.findViewById(R.id.header_bar));
        scanLayout = root.findViewById(R.id.scan_layout);
        scanAnimation = root.findViewById(R.id.scan_animation);
        percentText = root.findViewById(R.id.usage_percent);
        unitText = root.findViewById(R.id.unit);
        progressLayout = root.findViewById(R.id.progress_layout);
        boostView = root.findViewById(R.id.boost_view);
        closeProgressText = root.findViewById(R.id.close_progress_text);
        iconsView = root.findViewById(R.id.icons_view);
        contentLayout = root.findViewById(R.id.content_layout);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attach false gives back the layout's own root view, which the caller
        // is expected to set as content.
        return new ActivityBinding(inflater.inflate(R.layout.activity_mem_boost, null, false));
    }
}
