/*
 * Gives typed access to the views of the Wi-Fi detection layout: a back button, a title, a
 * RecyclerView list, an image and a Lottie animation, and text views for scanning state and
 * network name. inflate builds the layout unattached, adds it to the parent if asked, and passes
 * the root to bind. bind checks the ten child ids in order and builds the binding only when all of
 * them are found, otherwise it throws naming the first one missing. Field names and ids do not all
 * line up: flListContainer is the root itself, the view with id fl_list_container is stored as
 * list, and recyclerView comes from m_recycler_view.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;

public final class WifiDetectBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView backBtn;

    @NonNull
    public final ConstraintLayout clContentView;

    /**
     * The root ConstraintLayout, the same object as rootView, not the view whose id is
     * fl_list_container.
     */
    @NonNull
    public final ConstraintLayout flListContainer;

    /**
     * The FrameLayout found under the id fl_list_container.
     */
    @NonNull
    public final FrameLayout list;

    /**
     * Typed as a plain ImageView, unlike lavWifiUseAnim, which is a LottieAnimationView.
     */
    @NonNull
    public final ImageView lavAnim;

    @NonNull
    public final LottieAnimationView lavWifiUseAnim;

    /**
     * Looked up under the id m_recycler_view.
     */
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final AppCompatTextView tvScanning;

    @NonNull
    public final AppCompatTextView tvWifiName;

    /**
     * Declared as a plain View, so any view class under view_top_bg is accepted.
     */
    @NonNull
    public final View viewTopBg;

    private WifiDetectBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backBtn,
            @NonNull ConstraintLayout clContentView, @NonNull ConstraintLayout flListContainer,
            @NonNull FrameLayout list, @NonNull ImageView lavAnim,
            @NonNull LottieAnimationView lavWifiUseAnim, @NonNull RecyclerView recyclerView,
            @NonNull TextView titleText, @NonNull AppCompatTextView tvScanning,
            @NonNull AppCompatTextView tvWifiName, @NonNull View viewTopBg) {
        this.rootView = rootView;
        this.backBtn = backBtn;
        this.clContentView = clContentView;
        this.flListContainer = flListContainer;
        this.list = list;
        this.lavAnim = lavAnim;
        this.lavWifiUseAnim = lavWifiUseAnim;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.tvScanning = tvScanning;
        this.tvWifiName = tvWifiName;
        this.viewTopBg = viewTopBg;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent nothing is attached, and the root gets no layout params from a parent.
     */
    @NonNull
    public static WifiDetectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WifiDetectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the root itself; adding it afterwards
        // when attachToParent is true needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_wifi_detect, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first missing id, or ClassCastException if a found
     * view or the root is not of its declared type.
     */
    @NonNull
    public static WifiDetectBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // id is set before each search so a break leaves it naming the missing view; if
        // tv_scanning is absent, back_btn through title_text succeed, id becomes R.id.tv_scanning,
        // the lookup returns null, and the block exits with that value.
        missingId: {
            id = R.id.back_btn;
            ImageView backBtn = rootView.findViewById(id);
            if (backBtn == null) {
                break missingId;
            }

            id = R.id.cl_content_view;
            // findViewById's generic result is cast to the declared type on assignment, so a view
            // of another class under this id throws ClassCastException instead of the missing-id
            // error.
            ConstraintLayout clContentView = rootView.findViewById(id);
            if (clContentView == null) {
                break missingId;
            }

            // The root is cast before the fl_list_container lookup, so a root that is not a
            // ConstraintLayout fails here, after back_btn and cl_content_view were found.
            ConstraintLayout flListContainer = (ConstraintLayout) rootView;

            id = R.id.fl_list_container;
            FrameLayout list = rootView.findViewById(id);
            if (list == null) {
                break missingId;
            }

            id = R.id.lav_anim;
            ImageView lavAnim = rootView.findViewById(id);
            if (lavAnim == null) {
                break missingId;
            }

            id = R.id.lav_wifi_use_anim;
            LottieAnimationView lavWifiUseAnim = rootView.findViewById(id);
            if (lavWifiUseAnim == null) {
                break missingId;
            }

            id = R.id.m_recycler_view;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.tv_scanning;
            AppCompatTextView tvScanning = rootView.findViewById(id);
            if (tvScanning == null) {
                break missingId;
            }

            id = R.id.tv_wifi_name;
            AppCompatTextView tvWifiName = rootView.findViewById(id);
            if (tvWifiName == null) {
                break missingId;
            }

            id = R.id.view_top_bg;
            View viewTopBg = rootView.findViewById(id);
            if (viewTopBg == null) {
                break missingId;
            }

            // rootView is cast again for the private root field; both casts give the same object.
            return new WifiDetectBinding((ConstraintLayout) rootView, backBtn, clContentView,
                    flListContainer, list, lavAnim, lavWifiUseAnim, recyclerView, titleText,
                    tvScanning, tvWifiName, viewTopBg);
        }
        // Turns the id left by the failed lookup into its full resource name, which is appended to
        // the message prefix.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecryptor.decrypt("") .concat(missingId));
    }
}
