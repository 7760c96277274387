/*
 * Base activity that screens share. On create it tells the push agent the app started, turns on
 * vector resource compat and registers with PermissionChecker2. On destroy it unregisters and
 * resets ClickGuard. It keeps the toolbar passed to setSupportActionBar so that setTitle can
 * restyle the matching title view. Its helpers set up system bars, open a settings screen for this
 * package, join the names of denied permission groups, and rewrite display density from screen
 * height. The first setCustomDensity call caches the original densities in static fields that
 * every instance shares.
 */
package com.app.booster.base;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.app.booster.R;
import com.umeng.message.PushAgent;

import java.util.TreeSet;

import app.core.ClickGuard;
import app.core.DisplayUtils;
import app.core.PermissionChecker2;
import app.core.PermissionDialog;
import app.core.PermissionUtils;
import app.core.StringDecoder;
import app.core.TypefaceUtils;

public class BaseActivity extends AppCompatActivity {
    public static final int PERMISSION_REQUEST_CODE = 0x2711;
    private Toolbar toolbar;
    /**
     * Static, so it is shared by all activities. An originalDensity of zero means setCustomDensity
     * has not yet captured the system values. The scaled-to-density ratio of these two fields
     * keeps the user's font scale when density is replaced.
     */
    private static float originalScaledDensity;
    private static float originalDensity;

    private void onSettingsClicked() {
        gotoSetting();
    }

    /**
     * The action, the category and the data prefix all come from decoded strings, and the data
     * ends with this app's package name. The flags start the screen in a new task, keep it out of
     * history and leave it out of recents.
     */
    public void gotoSetting() {
        Intent backIntent = new Intent();
        backIntent.setAction(StringDecoder.decode(""));
        backIntent.addCategory(StringDecoder.decode(""));
        backIntent.setData(Uri.parse(StringDecoder.decode("") + getPackageName()));
        backIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        backIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        backIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(backIntent);
    }

    /**
     * Content is laid out behind transparent status and navigation bars.
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the window to apply the bar colours set on
     * the next lines.
     */
    public void navigationCompat() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Clearing translucent navigation lets the solid black colour set below take effect, while
     * layout still extends under the navigation and status areas.
     */
    public void adaptNavi() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(Color.BLACK);
    }

    /**
     * Maps each denied permission to the display name of its group. The TreeSet drops duplicates,
     * so two storage permissions give one storage entry, and it keeps the names sorted.
     * Permissions outside the storage, location and phone groups are ignored. Returns null for
     * null or empty input, or when no group is recognised.
     */
    public String getNotGrantedPermissionNames(String[] deniedPermissions) {
        TreeSet<String> permissionNames = new TreeSet<>();
        if (deniedPermissions != null && deniedPermissions.length > 0) {

            for (String perm : deniedPermissions) {
                if (PermissionUtils.isStoragePermission(perm)) {
                    permissionNames.add(getString(R.string.permission_storage));
                } else if (PermissionUtils.isLocationPermission(perm)) {
                    permissionNames.add(getString(R.string.permission_location));
                } else if (PermissionUtils.isPhonePermission(perm)) {
                    permissionNames.add(getString(R.string.permission_phone));
                }
            }
        }
        if (permissionNames.isEmpty()) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        for (String name : permissionNames) {
            builder.append(name).append(StringDecoder.decode(""));
        }

        // Each name was followed by a decoded separator; deleteCharAt removes the final character
        // of the built string, and trim strips leading and trailing whitespace.
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString().trim();
    }

    private void showPermissionDeniedDialog(String[] deniedPermissions) {
        String permissionNames = getNotGrantedPermissionNames(deniedPermissions);
        String format = String.format(getString(R.string.permission_not_granted_content), permissionNames);

        // The dialog's go-to-settings action goes through onSettingsClicked to gotoSetting.
        PermissionDialog.create(this)
                .setOnGoSettingListener(this::onSettingsClicked)
                .show();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Registered under the concrete subclass type; onDestroy unregisters this same instance.
        PermissionChecker2.register(this, this.getClass());
    }

    @Override
    public void onDestroy() {
        PermissionChecker2.unregister(this);
        // Any exception from super.onDestroy is swallowed so that ClickGuard.reset below still
        // runs.
        try {
            super.onDestroy();
        } catch (Exception ignore) {

        }
        ClickGuard.reset();
    }

    @Override
    public void setSupportActionBar(@Nullable Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        // Kept so that setTitle can search this toolbar's children; it stays null until this
        // method is called.
        this.toolbar = toolbar;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // A null toolbar gives zero iterations, so only the framework title changes. Each child
        // TextView whose non-empty text equals the title gets typeface 0 from TypefaceUtils. Other
        // children are skipped.
        int childCount = toolbar == null ? 0 : toolbar.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = toolbar.getChildAt(i);
            TextView textView = child instanceof TextView ? (TextView) child : null;
            CharSequence text = textView == null ? null : textView.getText();
            if (!TextUtils.isEmpty(text) && text.equals(title)) {
                Log.d(StringDecoder.decode(""), StringDecoder.decode("") + title);
                textView.setTypeface(TypefaceUtils.get(0));
            }
        }
    }

    /**
     * Overwrites density, scaledDensity and densityDpi on both the application metrics and the
     * activity metrics, so that layout scales with screen height. Nothing happens unless
     * DisplayUtils reports a height above 500.
     */
    public void setCustomDensity(Activity activity, final Application application) {
//            获得手机对象的屏幕显示信息
        if (DisplayUtils.getScreenHeight() > 500) {
            DisplayMetrics displayMetrics = application.getResources().getDisplayMetrics();
            //获得设备的密度
            if (originalDensity == 0) {
                originalScaledDensity = displayMetrics.scaledDensity;
                originalDensity = displayMetrics.density;
                application.registerComponentCallbacks(new ComponentCallbacks() {
                    @Override
                    public void onConfigurationChanged(Configuration newConfig) {
                        // On a configuration change with a positive font scale, the application's
                        // current scaledDensity becomes the cached original through
                        // setScaledDensity.
                        if (newConfig != null && newConfig.fontScale > 0) {
                            setScaledDensity(BaseActivity.this, application.getResources().getDisplayMetrics().scaledDensity);
                        }
                    }

                    @Override
                    public void onLowMemory() {

                    }
                });
            }
            //设置我们定义好的显示效果
            int designWidth = 640;
            //比例获取，按高度方向的整数倍计算
            float times = displayMetrics.heightPixels / designWidth;

            float targetDensity = times;
            // Keeps the font-to-density ratio. For example, original density 2.75 and scaled 3.3
            // give a ratio of 1.2; with a target of 3, scaledDensity becomes 3.6 and densityDpi
            // becomes 480.
            float targetScaledDensity = targetDensity * (originalScaledDensity / originalDensity);

            int targetDensityDpi = (int) (160 * targetDensity);
            displayMetrics.density = targetDensity;
            displayMetrics.scaledDensity = targetScaledDensity;
            displayMetrics.densityDpi = targetDensityDpi;

            // The activity's metrics get the same three values, so both resource objects report
            // the new density.
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            dm.density = targetDensity;
            dm.scaledDensity = targetScaledDensity;
            dm.densityDpi = targetDensityDpi;

        }


    }

    /**
     * Writes the static cached scaled density shared by all instances; the instance argument is
     * only the access path. Returns the stored value.
     */
    public static float setScaledDensity(BaseActivity baseActivity, float scaledDensity) {
        baseActivity.originalScaledDensity = scaledDensity;
        return scaledDensity;
    }
}
