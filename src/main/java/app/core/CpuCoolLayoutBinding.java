/*
 * Binds the views of R.layout.activity_cpu_cool to typed fields so callers avoid repeated
 * findViewById lookups. Both inflate overloads inflate the layout and pass its root to bind, which
 * looks up each view by id. For the two included sections, bind builds nested TitleBarBinding and
 * HeaderBarBinding objects only when their root view exists. The result holds the root plus one
 * reference per view, fixed at construction. An id missing from the inflated hierarchy leaves its
 * field null, so callers must null-check before use.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;
import com.google.android.material.button.MaterialButton;

/**
 * View binding for R.layout.activity_cpu_cool. Every bound view is optional and is null
 * when the layout does not contain it.
 */
public final class CpuCoolLayoutBinding implements ViewBinding {
    /**
     * Root of the inflated hierarchy, returned by getRoot so callers can install the whole layout.
     */
    @NonNull
    private final View rootView;

    @Nullable
    public final FrameLayout adContainer;

    /**
     * Looked up by R.id.app_view, not by an id matching the field name.
     */
    @Nullable
    public final ImageView appIcon;

    @Nullable
    public final RelativeLayout buttonLayout;

    @Nullable
    public final LottieAnimationView clearLottie;

    @Nullable
    public final RelativeLayout contentLayout;

    @Nullable
    public final RelativeLayout coolAnimationLayout;

    @Nullable
    public final MaterialButton coolDownButton;

    @Nullable
    public final ListView cpuAppList;

    /**
     * Nested binding for the view with id cpu_cool_title_bar; null when that view is missing.
     */
    @Nullable
    public final TitleBarBinding titleBar;

    @Nullable
    public final RelativeLayout cpuCoolTop;

    @Nullable
    public final TextView cpuHeatingApps;

    /**
     * Nested binding for the view with id header_bar; null when that view is missing.
     */
    @Nullable
    public final HeaderBarBinding headerBar;

    @Nullable
    public final RelativeLayout progressBarLayout;

    @Nullable
    public final FrameLayout resultContainer;

    @Nullable
    public final LottieAnimationView scanAnimation;

    @Nullable
    public final LottieAnimationView scanLottie;

    @Nullable
    public final RelativeLayout scanningLayout;

    @Nullable
    public final LottieAnimationView scanningLottie;

    /**
     * Bound to R.id.temp; unitText is bound to R.id.unit.
     */
    @Nullable
    public final TextView tempText;

    @Nullable
    public final ImageView tempImage;

    @Nullable
    public final TextView tipText;

    @Nullable
    public final TextView unitText;

    /**
     * Private so instances come only from bind, which performs all lookups; the constructor just
     * stores the references it is given.
     */
    private CpuCoolLayoutBinding(@NonNull View rootView, @Nullable FrameLayout adContainer,
            @Nullable ImageView appIcon, @Nullable RelativeLayout buttonLayout,
            @Nullable LottieAnimationView clearLottie, @Nullable RelativeLayout contentLayout,
            @Nullable RelativeLayout coolAnimationLayout, @Nullable MaterialButton coolDownButton,
            @Nullable ListView cpuAppList, @Nullable TitleBarBinding titleBar,
            @Nullable RelativeLayout cpuCoolTop, @Nullable TextView cpuHeatingApps,
            @Nullable HeaderBarBinding headerBar, @Nullable RelativeLayout progressBarLayout,
            @Nullable FrameLayout resultContainer, @Nullable LottieAnimationView scanAnimation,
            @Nullable LottieAnimationView scanLottie, @Nullable RelativeLayout scanningLayout,
            @Nullable LottieAnimationView scanningLottie, @Nullable TextView tempText,
            @Nullable ImageView tempImage, @Nullable TextView tipText, @Nullable TextView unitText) {
        this.rootView = rootView;
        this.adContainer = adContainer;
        this.appIcon = appIcon;
        this.buttonLayout = buttonLayout;
        this.clearLottie = clearLottie;
        this.contentLayout = contentLayout;
        this.coolAnimationLayout = coolAnimationLayout;
        this.coolDownButton = coolDownButton;
        this.cpuAppList = cpuAppList;
        this.titleBar = titleBar;
        this.cpuCoolTop = cpuCoolTop;
        this.cpuHeatingApps = cpuHeatingApps;
        this.headerBar = headerBar;
        this.progressBarLayout = progressBarLayout;
        this.resultContainer = resultContainer;
        this.scanAnimation = scanAnimation;
        this.scanLottie = scanLottie;
        this.scanningLayout = scanningLayout;
        this.scanningLottie = scanningLottie;
        this.tempText = tempText;
        this.tempImage = tempImage;
        this.tipText = tipText;
        this.unitText = unitText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so no container supplies layout params for the root.
     */
    @NonNull
    public static CpuCoolLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CpuCoolLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false still lets a non-null parent supply the root's layout params, while
        // attaching is left to the explicit addView below. parent must be non-null whenever
        // attachToParent is true, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_cpu_cool, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Also works on a root inflated elsewhere if it is the activity_cpu_cool hierarchy;
     * findViewById searches the root and all of its descendants.
     */
    @NonNull
    public static CpuCoolLayoutBinding bind(@NonNull View rootView) {
        FrameLayout adContainer = rootView.findViewById(R.id.ad_container);
        ImageView appIcon = rootView.findViewById(R.id.app_view);
        RelativeLayout buttonLayout = rootView.findViewById(R.id.button_layout);
        LottieAnimationView clearLottie = rootView.findViewById(R.id.clear_lottie);
        RelativeLayout contentLayout = rootView.findViewById(R.id.content_layout);
        RelativeLayout coolAnimationLayout = rootView.findViewById(R.id.cool_animation_layout);
        MaterialButton coolDownButton = rootView.findViewById(R.id.cool_down_button);
        ListView cpuAppList = rootView.findViewById(R.id.cpu_app_list);
        View titleBar = rootView.findViewById(R.id.cpu_cool_title_bar);
        // TitleBarBinding.bind runs only when the included view was found, so a missing title bar
        // never reaches bind as null.
        TitleBarBinding titleBarBinding = titleBar != null ? TitleBarBinding.bind(titleBar) : null;
        RelativeLayout cpuCoolTop = rootView.findViewById(R.id.cpu_cool_top);
        TextView cpuHeatingApps = rootView.findViewById(R.id.cpu_heating_apps);
        View headerBar = rootView.findViewById(R.id.header_bar);
        HeaderBarBinding headerBarBinding = headerBar != null ? HeaderBarBinding.bind(headerBar) : null;
        RelativeLayout progressBarLayout = rootView.findViewById(R.id.progress_bar_layout);
        FrameLayout resultContainer = rootView.findViewById(R.id.result_container);
        LottieAnimationView scanAnimation = rootView.findViewById(R.id.scan_animation);
        LottieAnimationView scanLottie = rootView.findViewById(R.id.scan_lottie);
        RelativeLayout scanningLayout = rootView.findViewById(R.id.scanning_layout);
        LottieAnimationView scanningLottie = rootView.findViewById(R.id.scanning_lottie);
        TextView tempText = rootView.findViewById(R.id.temp);
        ImageView tempImage = rootView.findViewById(R.id.temp_image);
        TextView tipText = rootView.findViewById(R.id.tip_text);
        TextView unitText = rootView.findViewById(R.id.unit);

        return new CpuCoolLayoutBinding(rootView, adContainer, appIcon, buttonLayout,
                clearLottie, contentLayout, coolAnimationLayout, coolDownButton, cpuAppList,
                titleBarBinding, cpuCoolTop, cpuHeatingApps, headerBarBinding, progressBarLayout,
                resultContainer, scanAnimation, scanLottie, scanningLayout, scanningLottie,
                tempText, tempImage, tipText, unitText);
    }
}
