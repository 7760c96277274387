/*
 * Holds direct references to the views of the main clean screen's layout so callers skip repeated
 * lookups. inflate builds the view tree, the private constructor resolves every id once against
 * that root, and getRoot hands the root back for the fragment to return. Each field is a plain
 * findViewById result, so it is null when the inflated layout has no view with that id; nothing
 * here checks for that.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.app.booster.R;
import com.app.booster.view.CleanAnimView;

/** View binding for R.layout.fragment_clean. */
public final class FragmentCleanBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    /**
     * These are declared as bare View, so setting text or images on them needs a cast by the
     * caller; the TextView and ImageView groups below can be used directly.
     */
    public final View headerSpace, bottomBackground, llImageRecovery, clAppLock, appLockBadge, clShortVideoClean,
            clWechatClean, clAppsManager, llNetworkDetect, llNotificationClean, notificationDot, llBatterySaver,
            batteryBadge, llPhoneCool, llPhoneBoost, llVirusKill, drawerMenu, permissionTipsButton,
            permissionTipBadge, permissionTipView;
    public final CleanAnimView cavAnim;
    public final TextView btnClean, notificationCount, notificationTitle, batteryTitle, coolTempText, coolTitle,
            virusCountText, virusTitle;
    public final ImageView llImageSimilar, notificationIcon, batteryIcon, coolIcon, virusIcon;

    /**
     * The constructor is private, so instances come only from inflate, which ensures the root was
     * inflated from fragment_clean; each lookup searches that root's whole subtree.
     */
    private FragmentCleanBinding(@NonNull View root) {
        rootView = root;
        headerSpace = root.findViewById(R.id.header_space);
        cavAnim = root.findViewById(R.id.cav_anim);
        btnClean = root.findViewById(R.id.btn_clean);
        bottomBackground = root.findViewById(R.id.bottom_background);
        llImageRecovery = root.findViewById(R.id.ll_image_recovery);
        llImageSimilar = root.findViewById(R.id.ll_image_similar);
        clAppLock = root.findViewById(R.id.cl_app_lock);
        appLockBadge = root.findViewById(R.id.app_lock_badge);
        clShortVideoClean = root.findViewById(R.id.cl_short_video_clean);
        clWechatClean = root.findViewById(R.id.cl_wechat_clean);
        clAppsManager = root.findViewById(R.id.cl_apps_manager);
        llNetworkDetect = root.findViewById(R.id.ll_network_detect);
        llNotificationClean = root.findViewById(R.id.ll_notification_clean);
        notificationCount = root.findViewById(R.id.notification_count);
        notificationDot = root.findViewById(R.id.notification_dot);
        notificationIcon = root.findViewById(R.id.notification_icon);
        notificationTitle = root.findViewById(R.id.notification_title);
        llBatterySaver = root.findViewById(R.id.ll_battery_saver);
        batteryBadge = root.findViewById(R.id.battery_badge);
        batteryIcon = root.findViewById(R.id.battery_icon);
        batteryTitle = root.findViewById(R.id.battery_title);
        llPhoneCool = root.findViewById(R.id.ll_phone_cool);
        coolTempText = root.findViewById(R.id.cool_temp_text);
        coolIcon = root.findViewById(R.id.cool_icon);
        coolTitle = root.findViewById(R.id.cool_title);
        llPhoneBoost = root.findViewById(R.id.ll_phone_boost);
        llVirusKill = root.findViewById(R.id.ll_virus_kill);
        virusCountText = root.findViewById(R.id.virus_count_text);
        virusIcon = root.findViewById(R.id.virus_icon);
        virusTitle = root.findViewById(R.id.virus_title);
        drawerMenu = root.findViewById(R.id.drawer_menu);
        permissionTipsButton = root.findViewById(R.id.permission_tips);
        permissionTipBadge = root.findViewById(R.id.permission_tip_badge);
        permissionTipView = root.findViewById(R.id.permission_tip_view);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCleanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attach false and then adding by hand keeps the return value the layout's
        // own root. With attach true, LayoutInflater returns the parent instead, and the lookups
        // would run from the wrong view. The parent is still passed so that the root's layout
        // params are generated.
        View root = inflater.inflate(R.layout.fragment_clean, parent, false);
        if (attachToParent) {
            // A non-null parent is required whenever attachToParent is true.
            parent.addView(root);
        }
        return new FragmentCleanBinding(root);
    }
}
