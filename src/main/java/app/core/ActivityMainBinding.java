/*
 * Binds the main screen, whose layout root is a DrawerLayout holding the view pager, bottom bar,
 * ad container and drawer buttons. Both inflate overloads parse R.layout.activity_main, optionally
 * attach the result to a parent, and pass the root to the private constructor, which looks each
 * child up once by id. The root is kept twice, as rootView for getRoot and as drawerLayout for
 * callers.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.app.booster.R;
import com.app.booster.view.BottomBar;
import com.app.booster.view.NoScrollViewPager;

/** View binding for R.layout.activity_main. */
public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    private final DrawerLayout rootView;

    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final NoScrollViewPager viewPager;

    @NonNull
    public final BottomBar bottomBar;

    @NonNull
    public final FrameLayout adContainer;

    @NonNull
    public final View myDeviceStatus;

    @NonNull
    public final View settingBtn;

    @NonNull
    public final View feedbackBtn;

    @NonNull
    public final View aboutBtn;

    private ActivityMainBinding(@NonNull DrawerLayout rootView) {
        this.rootView = rootView;
        // Same object as rootView, because the layout's root is the drawer itself.
        this.drawerLayout = rootView;
        this.viewPager = rootView.findViewById(R.id.view_pager);
        this.bottomBar = rootView.findViewById(R.id.bottom_bar);
        this.adContainer = rootView.findViewById(R.id.ad_container);
        this.myDeviceStatus = rootView.findViewById(R.id.my_device_status);
        this.settingBtn = rootView.findViewById(R.id.setting_btn);
        this.feedbackBtn = rootView.findViewById(R.id.feedback_btn);
        this.aboutBtn = rootView.findViewById(R.id.about_btn);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated with attach false, so the returned view is the layout root rather than
        // the parent, which inflate returns when it attaches; attaching is then done by hand
        // below.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        // parent must be non-null whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        // The cast requires the layout's root element to be a DrawerLayout.
        return new ActivityMainBinding((DrawerLayout) root);
    }
}
