package com.app.booster.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Point;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.app.booster.R;
import com.app.booster.activity.LiangZiWFAboutActivity;
import com.app.booster.activity.LiangZiWFCleanActivity;
import com.app.booster.activity.LiangZiWFCpuCoolActivity;
import com.app.booster.activity.LiangZiWFExitActivity;
import com.app.booster.activity.LiangZiWFMainActivity;
import com.app.booster.activity.LiangZiWFMemBoostActivity;
import com.app.booster.activity.LiangZiWFMenuActivity;
import com.app.booster.activity.LiangZiWFMyDeviceStatusActivity;
import com.app.booster.activity.LiangZiWFNotificationManagerActivity;
import com.app.booster.activity.LiangZiWFWifiTestActivity;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseActivity;
import com.app.booster.receiver.ScreenBroadcast;
import com.app.booster.ui.hot.HotNewsFragment;
import com.app.booster.ui.more.MainMoreFragment;
import com.app.booster.view.BottomBarTab;
import com.app.booster.view.ExitDialogNativeAdView;
import com.fire.phoenix.FirePhoenix;
import com.fl.ad.FLAdLoader;
import com.fun.mango.video.home.VideoFragment;
import com.fun.mango.video.sdk.VideoSdk;
import com.fun.mango.video.tiny.TinyVideoFragment;
import com.qq.e.comm.managers.GDTAdSdk;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import app.core.AppUtils;
import app.core.ClickGuard;
import app.core.AppPrefs;
import app.core.TimeConstants;
import app.core.PendingLaunchStore;
import app.core.FileSizeFormatter;
import app.core.NotificationHelper;
import app.core.BitmapUtils;
import app.core.NotificationSwitch;
import app.core.PermissionUtils;
import app.core.EventReporter;
import app.core.TimeUtils;
import app.core.KeyboardObserver;
import app.core.StringDecoder;
import app.core.SimplePageChangeListener;
import app.core.AppBackHelper;
import app.core.OnTabSelectedListener;
import app.core.FeedbackDialog;
import app.core.AdPolicy;
import app.core.DisplayUtils;
import app.core.AdPlacement;
import app.core.AdLoadResult;
import app.core.AdUtils;
import app.core.PermissionDialog;
import app.core.AdListenerAdapter;
import app.core.AdCallback;
import app.core.RiskPolicyConfig;
import app.core.RedDotManager;
import app.core.AdLoader;
import app.core.AdViewHolder;
import app.core.EventTracker;
import app.core.PermissionChecker2;
import app.core.DebugConfig;
import app.core.AppListManager;
import app.core.ActivityMainBinding;
import app.core.FeatureEventTracker;
import app.core.TaskManager;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity  implements DrawerLayout.DrawerListener, View.OnClickListener {
    public static final String  BACK_ACTION = StringDecoder.decode("");
    public static final String IS_FROM_AUTO_INTO = StringDecoder.decode("");
    private static final int NOTIFICATION_ID = 100;

    private static final String TAG = MainActivity.class.getSimpleName();
    private long adIntervalSeconds;
    private int adShowStep;
    private int adStartCount;
    private int adCounter;
    private boolean adEnabled;
    private boolean adShownInSession;
    private MainActivity.CleanBroadCastReceiver cleanReceiver;
    private MainActivity.BackReceiver backReceiver;
    private ActivityMainBinding binding;
    private HomeFragment homeFragment;
    private HotNewsFragment hotNewsFragment;
    private VideoFragment videoFragment;
    private TinyVideoFragment tinyVideoFragment;
    private CustomizeStoryFragment customizeStoryFragment;
    private MainMoreFragment moreFragment;
    private CleanFragment cleanFragment;
    private MainActivity.MainPagerAdapter pagerAdapter;
    private View exitDialogView;
    private TextView freeTrashText;
    private TextView freeTrashUnitText;
    private TextView appVersionText;
    private int startTabIndex;
    public DrawerLayout mDrawerLayout;
    private Timer idleTimer;
    private TimerTask idleTimerTask;
    private Map<String, Pair<BottomBarTab, Fragment>> tabFragments = new ArrayMap();
    private ArrayList<Fragment> fragmentList = new ArrayList();
    public boolean mIsCompleteClean = false;
    private boolean launchedFromShortcut;
    private int dialogShowCount = 0;
    private static final String[] PERMISSIONS = new String[]{
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")};
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private void registerReceivers() {
        this.cleanReceiver = new MainActivity.CleanBroadCastReceiver();
        IntentFilter filter = new IntentFilter(StringDecoder.decode(""));
        this.registerReceiver(this.cleanReceiver, filter);
        this.backReceiver = new MainActivity.BackReceiver();
        filter = new IntentFilter(this.getPackageName() + BACK_ACTION);
        this.registerReceiver(this.backReceiver, filter);
    }

    private void initHeaderMap() {
        Map<String, String> headers = new HashMap();
        headers.put(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void selectHomeTab() {
        int index = 0;
        List<String> list = RiskPolicyConfig.getPackageList().getTabNames();
        if (list != null && !list.isEmpty()) {
            index = list.indexOf(StringDecoder.decode(""));
        }

        this.binding.bottomBar.setCurrentItem(index);
    }

    private void showNotification() {
        if (NotificationSwitch.isEnabled()) {
            Notification notification = NotificationHelper.buildNotification(this).build();
            NotificationManager notificationManager = (NotificationManager) this.getSystemService(StringDecoder.decode(""));
            notificationManager.notify(100, notification);
        }
    }

    private void updateTrashStats() {
        long size = AppPrefs.getInstance().getFreedTrashSize();
        if (DebugConfig.DEBUG) {
            Log.d(TAG, StringDecoder.decode("") + size);
        }

        Pair<String, String> sizePair = FileSizeFormatter.splitSize(size);
        this.freeTrashText.setText((CharSequence)sizePair.first);
        this.freeTrashUnitText.setText((CharSequence)sizePair.second);
    }

    private void initVideoAdConfig() {
        VideoSdk videoSdk = VideoSdk.getInstance();
        AdPlacement.RiskLevel riskLevel = AdPlacement.RiskLevel.VIDEO_RISK;
        videoSdk.setAdEnable((Boolean)RiskPolicyConfig.getPolicy(riskLevel).getExtraCondition().call());
        videoSdk.setVideoStartAdConfig(RiskPolicyConfig.getPolicy(riskLevel).fadeScale);
    }

    private void shareApp() {
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setType(StringDecoder.decode(""));
        String content = String.format(this.getResources().getString(R.string.share_content), BoostApplication.getInstance().getPackageName());
        intent.putExtra(StringDecoder.decode(""), content);
        this.startActivity(Intent.createChooser(intent, this.getResources().getString(R.string.share)));
    }

    private void setAdContainerHeight(boolean keyboardVisible, int keyboardHeight) {
        if (!keyboardVisible) {
            keyboardHeight = 0;
        }

        this.binding.adContainer.getLayoutParams().height = keyboardHeight;
    }

    private void handleBack() {
        if (this.mDrawerLayout.isDrawerOpen(Gravity.START)) {
            this.mDrawerLayout.closeDrawer(Gravity.START);
        } else if (this.moreFragment != null && this.moreFragment.isVisible() && this.moreFragment.onBackPressed()) {
            return;
        } else if (this.customizeStoryFragment != null && this.customizeStoryFragment.isVisible() && this.customizeStoryFragment.canGoBack()) {
            this.customizeStoryFragment.goBack();
        } else if (this.hotNewsFragment != null && this.hotNewsFragment.isVisible() && this.hotNewsFragment.handleBackPress()) {
            return;
        } else {
            ConstraintLayout adLayout = (ConstraintLayout)this.exitDialogView.findViewById(R.id.ad_layout);
            adLayout.setVisibility(View.GONE);
            FrameLayout adContainer = (FrameLayout)this.exitDialogView.findViewById(R.id.fl_native_ad);
            adContainer.removeAllViews();
            if (this.exitDialogView.getVisibility() != View.VISIBLE) {
                EventTracker.getInstance(this.getApplicationContext()).onEvent(StringDecoder.decode(""), StringDecoder.decode(""));
                this.exitDialogView.setVisibility(View.VISIBLE);
                adLayout.setVisibility(View.VISIBLE);
                this.loadExitAd(adContainer);
                if (TimeUtils.isNotToday(AppPrefs.getInstance().getExitDialogShowTime())) {
                    AppPrefs.getInstance().setExitAdShowCount(0);
                }

                int showAdCount = AppPrefs.getInstance().getExitAdShowCount();
                int needShowAdCount = RiskPolicyConfig.getPolicy(AdPlacement.RiskLevel.EXIT_APP_DIALOG).pageCount;
                if (showAdCount < needShowAdCount) {
                    AdLoader.getInstance().loadAdSimple(this, StringDecoder.decode(""), null, StringDecoder.decode(""), true);
                }

                this.findViewById(R.id.exit_dialog).setOnClickListener(this::onClick);
                this.findViewById(R.id.bt_cancel).setOnClickListener((view) -> {
                    this.onCancelExit(showAdCount, needShowAdCount, view);
                });
                this.findViewById(R.id.bt_ok).setOnClickListener((view) -> {
                    this.hideExitDialog(view);
                });
            } else {
                this.exitDialogView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void onCancelExit(int showAdCount, int needShowAdCount, View view) {
        if (showAdCount < needShowAdCount) {
            this.startActivity(new Intent(this, LiangZiWFExitActivity.class));
        }

        this.finish();
    }

    private void hideExitDialog(View view) {
        this.exitDialogView.setVisibility(View.INVISIBLE);
    }

    private void loadExitAd(ViewGroup adContainer) {
        if (!this.isFinishing() && !this.isDestroyed()) {
            FLAdLoader loader = (new FLAdLoader.Builder(this))
                    .setExpressWidth((int)((0.85D * DisplayUtils.getScreenWidth())))
                    .setSlotId(StringDecoder.decode(""))
                    .setScene(StringDecoder.decode(""))
                    .build();
            loader.setCallback(new AdListenerAdapter() {
                @Override
                public void onLoaded(AdLoadResult result) {
                    super.onLoaded(result);
                }

                @Override
                public void onClosed() {
                    super.onClosed();
                }

                @Override
                public void onShown(AdLoadResult result) {
                    super.onShown(result);
                }
            });
            loader.showAutoRefresh(this, adContainer, this::createExitAdView, RiskPolicyConfig.getPolicy(AdPlacement.RiskLevel.NO_RISK));
        }
    }

    private AdViewHolder createExitAdView() {
        return new AdViewHolder(new ExitDialogNativeAdView(this));
    }

    private void showExitAdDialog() {
        int result = GDTAdSdk.getGDTAdManger().showOpenOrInstallAppDialog((result1) -> {
            this.onAppDialogResult(result1);
        });
        if (result == 0) {
            this.handleBack();
        }
    }

    private void onAppDialogResult(int result) {
        this.handleBack();
    }

    private void showFeedbackDialog() {
        new FeedbackDialog(this).show();
    }

    private void setFullscreenUi() {
        View decorView = this.getWindow().getDecorView();
        decorView.setSystemUiVisibility(1280);
        this.setStatusBarColor(0);
    }

    private void showPermissionDialog() {
        PermissionDialog.create(this).setOnConfirmListener(this::requestStoragePermissions).show();
        AppPrefs.getInstance().setPermissionDialogShown(true);
        AdPolicy.updatePermissionState();
    }

    private void checkWifiTestPrompt() {
        RiskPolicyConfig.RiskPolicy wifiTestPolicy = RiskPolicyConfig.getPolicy(AdPlacement.RiskLevel.AUTO_DETECT);
        if (AdPolicy.getLaunchCount() == 1L || AdPolicy.getLaunchCount() % (wifiTestPolicy.shownTimes + 1) == 0L) {
            if (!BoostApplication.shouldUseOrganConfig()) {
                Intent intent = new Intent(this, LiangZiWFWifiTestActivity.class);
                intent.putExtra(IS_FROM_AUTO_INTO, true);
                this.startActivity(intent);
            }
        }
    }


    private void setupTabs() {
        if (!BoostApplication.shouldUseOrganConfig() && RiskPolicyConfig.getPackageList().isTabBarEnabled()) {
            this.binding.bottomBar.setVisibility(View.VISIBLE);
        } else {
            this.binding.bottomBar.setVisibility(View.GONE);
        }

        for (String tabName : RiskPolicyConfig.getPackageList().getTabNames()) {
            this.binding.bottomBar.addTab(this.tabFragments.get(tabName).first);
        }

        this.binding.bottomBar.setOnTabSelectedListener(new OnTabSelectedListener() {
            public void onTabSelected(int index) {
                MainActivity.this.binding.viewPager.setCurrentItem(index, false);
                // The drawer can only be opened from the first tab
                MainActivity.this.mDrawerLayout.setDrawerLockMode(index == 0 ? 0 : 1);
                BottomBarTab tab = MainActivity.this.binding.bottomBar.getTab(index);
                FeatureEventTracker.getInstance().trackClick(String.valueOf(tab.getTag()));
            }
        });
    }

    private boolean handleShortcutIntent(Intent intent) {
        String action = intent.getAction();
        if (action != null && action.equals(this.getPackageName() + StringDecoder.decode(""))) {
            this.startActivity(new Intent(this, LiangZiWFCleanActivity.class));
            return true;
        } else if (action != null && action.equals(this.getPackageName() + StringDecoder.decode(""))) {
            this.startActivity(new Intent(this, LiangZiWFMemBoostActivity.class));
            return true;
        } else if (action != null && action.equals(this.getPackageName() + StringDecoder.decode(""))) {
            this.startActivity(new Intent(this, LiangZiWFCpuCoolActivity.class));
            return true;
        } else if (action != null && action.equals(this.getPackageName() + StringDecoder.decode(""))) {
            this.startActivity(new Intent(this, LiangZiWFNotificationManagerActivity.class));
            return true;
        } else if (action != null && action.equals(StringDecoder.decode(""))) {
            this.selectHomeTab();

            try {
                JSONObject json = new JSONObject();
                json.put(StringDecoder.decode(""), ScreenBroadcast.lastAction);
                EventTracker.getInstance(this).onJsonEvent(StringDecoder.decode(""), json);
            } catch (JSONException exception) {
                ;
            }

            return true;
        } else if (action != null && action.equals(this.getPackageName() + StringDecoder.decode(""))) {
            this.selectHomeTab();
            return true;
        } else {
            return false;
        }
    }

    private void startIdleTimer() {
        if (this.idleTimer == null) {
            this.idleTimer = new Timer();
        }

        if (this.idleTimerTask == null) {
            this.idleTimerTask = new TimerTask() {
                public void run() {
                    MainActivity.triggerTimerTick(MainActivity.this);
                }
            };
        }

        if (this.idleTimer != null && this.idleTimerTask != null) {
            this.idleTimer.schedule(this.idleTimerTask, this.adIntervalSeconds * 1000L);
        }
    }

    private void stopIdleTimer() {
        if (this.idleTimer != null) {
            this.idleTimer.cancel();
            this.idleTimer = null;
        }

        if (this.idleTimerTask != null) {
            this.idleTimerTask.cancel();
            this.idleTimerTask = null;
        }
    }

    // Once the start count is reached, shows an interstitial every (adShowStep + 1) idle ticks
    private void onAdTimerTick() {
        if (this.adEnabled) {
            this.adShownInSession = true;
            ++this.adCounter;
            if (this.adCounter >= this.adStartCount && (this.adCounter - this.adStartCount) % (this.adShowStep + 1) == 0) {
                this.showInterstitialAd();
            }

            AppPrefs.getInstance().setHomeInterstitialCount(this.adCounter);
        }
    }

    private void showWallpaperInstruct() {
        if (!this.canShowWallpaperInstruct()) {
            return;
        }
        Point size = new Point();
        this.getWindowManager().getDefaultDisplay().getSize(size);
        if (PendingLaunchStore.showWallpaperGuide(this, 100, BitmapUtils.decodeResource(this, R.drawable.wallpaper_instruct))) {
            EventTracker.getInstance(this).onEvent(StringDecoder.decode(""), StringDecoder.decode(""));
            ++this.dialogShowCount;
            AppPrefs.getInstance().setWallpaperInstructCount(this.dialogShowCount);
            AppPrefs.getInstance().setWallpaperInstructTime(System.currentTimeMillis());
        }

    }

    private void requestStoragePermissions() {
        PermissionUtils.requestPermissions(this, 10001, PERMISSIONS);
    }

    private void recordLaunch() {
        AdPolicy.setLaunchCount(AdPolicy.getLaunchCount() + 1L);
        if (TimeUtils.isNotToday(AppPrefs.getInstance().getLastLaunchTime())) {
            AppPrefs.getInstance().setTodayLaunchCount(0);
        }

        AppPrefs prefs = AppPrefs.getInstance();
        int launchCount = AppPrefs.getInstance().getTodayLaunchCount() + 1;
        prefs.setTodayLaunchCount(launchCount);
        AppPrefs.getInstance().setLastLaunchTime(System.currentTimeMillis());
        AppPrefs.getInstance().setFirstLaunch(false);
    }

    private void checkPermissions() {
        if (!AdPolicy.isPermissionRequested() && !PermissionUtils.hasPermissions(this, PERMISSIONS)) {
            AdPolicy.setPermissionRequested(true);
            if (this.shouldShowPermissionRequestDialog()) {
                this.showPermissionDialog();
            } else {
                PermissionUtils.requestPermissions(this, 10001, PERMISSIONS);
            }
        } else {
            this.showWallpaperInstruct();
        }

    }

    private boolean canShowWallpaperInstruct() {
        this.dialogShowCount = AppPrefs.getInstance().getWallpaperInstructCount();
        long lastShownTime = AppPrefs.getInstance().getWallpaperInstructTime();
        long launchCount = AdPolicy.getLaunchCount();
        return !PendingLaunchStore.isWallpaperSet()
                && TimeUtils.isNotToday(lastShownTime)
                && launchCount >= 2L
                && RiskPolicyConfig.getInterval() > this.dialogShowCount;
    }

    private void refreshRedDot(int position) {
        if (position == RedDotManager.redDotPosition) {
            this.showRedDot(RedDotManager.getRedDotCount());
        }

    }

    public void showInterstitialAd() {
        AdLoader.getInstance().loadAdWithCallback(this, StringDecoder.decode(""), null, false, TAG, new AdCallback() {
            public void onAdLoaded() {
            }

            public void onAdClick() {
                AdUtils.reportClick(this);
            }

            public void onAdClose() {
            }

            public void onAdError(String msg) {
            }

            public void onAdShow() {
            }
        });
    }

    private void closeDrawerDelayed() {
        if (this.mDrawerLayout != null) {
            this.mDrawerLayout.postDelayed(new Runnable() {
                public void run() {
                    MainActivity.this.mDrawerLayout.closeDrawer(Gravity.START);
                }
            }, 310L);
        }

    }

    private void initShortcut() {
        long scutTime = AppPrefs.getInstance().getShortcutTime();
        if (DebugConfig.DEBUG) {
            Log.d(TAG, StringDecoder.decode("") + scutTime);
        }

        if (scutTime != 0L) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager sm = (ShortcutManager)this.getSystemService(StringDecoder.decode(""));
            if (sm.isRequestPinShortcutSupported()) {
                Intent intent = new Intent(this, LiangZiWFMainActivity.class);
                intent.setAction(StringDecoder.decode(""));
                ShortcutInfo info = (new ShortcutInfo.Builder(this, StringDecoder.decode(""))).setIcon(Icon.createWithResource(this, R.mipmap.app_icon)).setShortLabel(this.getResources().getString(R.string.app_name)).setIntent(intent).build();
                PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, BroadcastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
                sm.requestPinShortcut(info, pendingIntent.getIntentSender());
            }
        }

        Intent addShortcutIntent = new Intent(StringDecoder.decode(""));
        addShortcutIntent.putExtra(StringDecoder.decode(""), this.getString(R.string.app_name));
        addShortcutIntent.putExtra(StringDecoder.decode(""), false);
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setClassName(this, this.getClass().getName());
        addShortcutIntent.putExtra(StringDecoder.decode(""), intent);
        Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(this, R.mipmap.app_icon);
        addShortcutIntent.putExtra(StringDecoder.decode(""), iconRes);
        this.sendBroadcast(addShortcutIntent);
        AppPrefs.getInstance().setShortcutTime(System.currentTimeMillis());
    }

    private void createFragments() {
        if (this.tabFragments.size() > 0) {
            this.tabFragments.clear();
        }

        this.homeFragment = new HomeFragment();
        this.hotNewsFragment = HotNewsFragment.newInstance(true, false, false, false, "", "", "");
        this.tinyVideoFragment = new CustomizeTinyVideoFragment();
        this.moreFragment = MainMoreFragment.newInstance();
        this.cleanFragment = new CleanFragment();
        BottomBarTab home = BottomBarTab.create(this, R.string.home_item_main_activity, R.color.home_uncheck_color, R.color.home_check_color, R.drawable.ic_home_uncheck, R.drawable.ic_home_check_clean);
        home.setTag(StringDecoder.decode(""));
        BottomBarTab hot = BottomBarTab.create(this, R.string.hot_item_main_activity, R.color.home_uncheck_color, R.color.home_check_color, R.drawable.ic_hot_uncheck, R.drawable.ic_hot_check_clean);
        hot.setTag(StringDecoder.decode(""));
        BottomBarTab shortVideo = BottomBarTab.create(this, R.string.tiny_video_item_main_activity, R.color.home_uncheck_color, R.color.home_check_color, R.drawable.ic_home_video_uncheck, R.drawable.ic_home_video_clean);
        shortVideo.setTag(StringDecoder.decode(""));
        BottomBarTab special = BottomBarTab.create(this, R.string.featured_item_main_activity, R.color.home_uncheck_color, R.color.home_check_color, R.drawable.ic_featured_uncheck, R.drawable.ic_featured_check_clean);
        special.setTag(StringDecoder.decode(""));
        BottomBarTab clean = BottomBarTab.create(this, R.string.clean_item_main_activity, R.color.home_uncheck_color, R.color.home_check_color, R.drawable.icon_clean_uncheck, R.drawable.icon_clean_check);
        clean.setTag(StringDecoder.decode(""));
        this.tabFragments.put(StringDecoder.decode(""), Pair.create(home, this.homeFragment));
        this.tabFragments.put(StringDecoder.decode(""), Pair.create(hot, this.hotNewsFragment));
        this.tabFragments.put(StringDecoder.decode(""), Pair.create(shortVideo, this.tinyVideoFragment));
        this.tabFragments.put(StringDecoder.decode(""), Pair.create(special, this.moreFragment));
        this.tabFragments.put(StringDecoder.decode(""), Pair.create(clean, this.cleanFragment));
    }

    private void initAdConfig() {
        RiskPolicyConfig.RiskPolicy homePolicy = RiskPolicyConfig.getPolicy(AdPlacement.RiskLevel.HOME_INTERSTITIAL_LEVEL);
        this.adEnabled = homePolicy.isAllowed();
        if (this.adEnabled) {
            this.adIntervalSeconds = homePolicy.adInterval;
            this.adShowStep = homePolicy.adShowStep;
            this.adStartCount = homePolicy.adStartCount;
            this.adCounter = AppPrefs.getInstance().getHomeInterstitialCount();
            if (AppPrefs.getInstance().getTodayLaunchCount() == 1) {
                this.adCounter = 0;
                AppPrefs.getInstance().setHomeInterstitialCount(this.adCounter);
            }
        }

    }

    private void initTrashViews() {
        this.appVersionText.setText(this.getString(R.string.app_version_format, AppUtils.getVersionName()));
        this.freeTrashText = (TextView)this.findViewById(R.id.free_trash);
        this.freeTrashUnitText = (TextView)this.findViewById(R.id.free_trash_unit);
        TextView optimizeTimeText = (TextView)this.findViewById(R.id.optimize_time);
        long installTime = AppPrefs.getInstance().getInstallTime();
        long optimizeTime = System.currentTimeMillis() - installTime;
        String displayTime = String.valueOf((int)(optimizeTime / TimeConstants.DAY_MS) + 1);
        optimizeTimeText.setText(displayTime);
        this.updateTrashStats();
    }

    private void initViews() {
        this.mDrawerLayout = (DrawerLayout)this.findViewById(R.id.drawer_layout);
        this.appVersionText = (TextView)this.findViewById(R.id.menu_app_version);
        this.initTrashViews();
        this.binding.myDeviceStatus.setOnClickListener(this);
        this.binding.settingBtn.setOnClickListener(this);
        this.binding.feedbackBtn.setOnClickListener(this);
        this.binding.aboutBtn.setOnClickListener(this);
    }

    private void initUi() {
        this.exitDialogView = this.findViewById(R.id.exit_dialog);
        this.initViews();
        RedDotManager.setTabCount(RiskPolicyConfig.getPackageList().getTabNames().size());
        this.createFragments();
        this.setupPager();
        this.setupTabs();
        this.showRedDot(RedDotManager.getRedDotCount());
        this.binding.drawerLayout.addDrawerListener(this);
    }

    private void setupPager() {
        if (!BoostApplication.shouldUseOrganConfig() && RiskPolicyConfig.getPackageList().isTabBarEnabled()) {
            for (String tabName : RiskPolicyConfig.getPackageList().getTabNames()) {
                this.fragmentList.add(this.tabFragments.get(tabName).second);
            }
        } else {
            this.fragmentList.add(this.homeFragment);
        }

        this.pagerAdapter = new MainActivity.MainPagerAdapter(this.getSupportFragmentManager(), 1, this.fragmentList);
        this.binding.viewPager.setAdapter(this.pagerAdapter);
        this.binding.viewPager.setOffscreenPageLimit(this.fragmentList.size());
        this.binding.viewPager.setCurrentItem(this.startTabIndex);
        this.binding.viewPager.addOnPageChangeListener(new SimplePageChangeListener() {
            public void onPageSelected(int position) {
                if (position == 0) {
                    EventTracker.onPageEvent(StringDecoder.decode(""));
                    EventTracker.getInstance(MainActivity.this).onEvent(StringDecoder.decode(""), StringDecoder.decode(""));
                }

                if (position == 2) {
                    EventTracker.getInstance(MainActivity.this).onEvent(StringDecoder.decode(""), StringDecoder.decode(""));
                }

                MainActivity.updateRedDot(MainActivity.this, position);
                MainActivity.getBinding(MainActivity.this).bottomBar.setCurrentItem(position);
            }
        });
    }

    public void showRedDot(int redNum) {
        this.binding.bottomBar.showRedDot(redNum);
    }

    public void destroyTabs() {
        for (String tabName : this.tabFragments.keySet()) {
            this.tabFragments.get(tabName).first.release();
        }

    }

    public void selectAimTab(String tabName) {
        if (!BoostApplication.shouldUseOrganConfig() && RiskPolicyConfig.getPackageList().isTabBarEnabled()) {
            List<String> conf = RiskPolicyConfig.getPackageList().getTabNames();
            if (conf == null || conf.isEmpty()) {
                return;
            }

            int index = conf.indexOf(tabName);
            this.binding.bottomBar.setCurrentItem(index);
        } else {
            this.binding.bottomBar.setCurrentItem(0);
        }

    }

    public boolean shouldShowPermissionRequestDialog() {
        return !AppPrefs.getInstance().isPermissionDialogShown();
    }

    public void setStatusBarColor(@ColorInt int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.getWindow().setStatusBarColor(color);
        }

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!BoostApplication.shouldUseOrganConfig()) {
            FirePhoenix.keepAlive();
        }
        this.showNotification();
        MobclickAgent.onEvent(BoostApplication.getInstance(), StringDecoder.decode(""), new HashMap<String, String>(){
            {
                put(StringDecoder.decode(""), String.valueOf(System.currentTimeMillis()));
            }
        });

        EventReporter.getInstance().report(StringDecoder.decode(""));
        this.startTabIndex = this.getIntent().getIntExtra(StringDecoder.decode(""), 0);
        AppListManager.applyTaskDescription(this);
        this.binding = ActivityMainBinding.inflate(this.getLayoutInflater());
        this.setContentView(this.binding.getRoot());
        KeyboardObserver.observe(this, this::setAdContainerHeight);
        this.registerReceivers();
        this.initVideoAdConfig();
        this.initUi();
        this.initTrashViews();
        this.launchedFromShortcut = this.handleShortcutIntent(this.getIntent());

        this.initHeaderMap();
        this.recordLaunch();
        this.checkPermissions();

        EventReporter.getInstance().start();
        this.initAdConfig();
        (new FLAdLoader.Builder(this)).setExpressWidth((int)((0.85D * DisplayUtils.getScreenWidth()))).setSlotId(StringDecoder.decode("")).setScene(StringDecoder.decode("")).build().load();
        if (!this.launchedFromShortcut && AdPolicy.getLaunchCount() > 1L) {
            this.checkWifiTestPrompt();
        }

    }

    public void onDestroy() {
        super.onDestroy();
        TaskManager.getInstance().release();
        if (this.cleanReceiver != null) {
            this.unregisterReceiver(this.cleanReceiver);
        }

        if (this.backReceiver != null) {
            this.unregisterReceiver(this.backReceiver);
        }

        this.destroyTabs();
    }

    public void onNewIntent(Intent intent) {
        this.handleShortcutIntent(intent);
        super.onNewIntent(intent);
    }

    public void onResume() {
        super.onResume();
        if (System.currentTimeMillis() - AppPrefs.getInstance().getLastCleanTime() <= 300000L) {
            this.mIsCompleteClean = true;
        } else {
            this.mIsCompleteClean = false;
        }

        this.updateTrashStats();
        EventTracker.getInstance(this.getApplicationContext()).reportResume();
        EventTracker.getInstance(this.getApplicationContext()).reportActive();
        AppPrefs.getInstance().setMainShown(true);
        if (AppPrefs.getInstance().isFeatureEnabled() && AppPrefs.getInstance().isFeatureAvailable()) {
            boolean featureActivated = AppPrefs.getInstance().isFeatureActivated();
            if (!featureActivated) {
                AppPrefs.getInstance().setFeatureActivated(true);
            }
        }

        if (this.adEnabled) {
            this.adShownInSession = false;
            this.stopIdleTimer();
            this.startIdleTimer();
        }

    }

    // Any touch restarts the idle countdown until an interstitial tick has fired in this session
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (this.adEnabled && !this.adShownInSession) {
            this.stopIdleTimer();
            this.startIdleTimer();
        }

        return super.dispatchTouchEvent(event);
    }

    public void onPause() {
        if (this.adEnabled) {
            this.stopIdleTimer();
        }

        super.onPause();
    }

    public void onBackPressed() {
        if (this.exitDialogView.getVisibility() != View.VISIBLE) {
            this.showExitAdDialog();
        } else {
            this.exitDialogView.setVisibility(View.GONE);
        }

    }

    public void startActivity(Intent intent) {
        super.startActivity(intent);
        this.overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);
    }

    public void onClick(View view) {
        if (ClickGuard.isFastClick(view)) {
            return;
        }

        switch(view.getId()) {
            case R.id.about_btn:
                FeatureEventTracker.getInstance().trackClick(StringDecoder.decode(""));
                this.startActivity(new Intent(this, LiangZiWFAboutActivity.class));
                this.closeDrawerDelayed();
                break;
            case R.id.feedback_btn:
                FeatureEventTracker.getInstance().trackClick(StringDecoder.decode(""));
                this.showFeedbackDialog();
                break;
            case R.id.my_device_status:
                FeatureEventTracker.getInstance().trackClick(StringDecoder.decode(""));
                startActivity(new Intent(this, LiangZiWFMyDeviceStatusActivity.class));
                closeDrawerDelayed();
                break;
            case R.id.setting_btn:
                FeatureEventTracker.getInstance().trackClick(StringDecoder.decode(""));
                this.startActivity(new Intent(this, LiangZiWFMenuActivity.class));
                this.closeDrawerDelayed();
            default:
        }
    }

    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    public void onDrawerOpened(View drawerView) {
        this.setStatusBarColor(ContextCompat.getColor(this, R.color.color_FF4278F8));
    }

    public void onDrawerClosed(View drawerView) {
        this.setStatusBarColor(0);
    }

    public void onDrawerStateChanged(int newState) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch(requestCode) {
            case 10001:
                for(int i = 0; i < permissions.length; ++i) {
                    if (StringDecoder.decode("").equals(permissions[i]) && grantResults[i] == 0) {
                        EventReporter.getInstance().onPermissionGranted();
                        break;
                    }
                }

                if (AdPolicy.isPermissionPending()) {
                    if (PermissionUtils.getDeniedPermissions(this, permissions) == null) {
                        this.showWallpaperInstruct();
                        AdPolicy.updatePermissionState();
                    }
                } else {
                    this.showWallpaperInstruct();
                }

                if (!this.launchedFromShortcut && RiskPolicyConfig.getPolicy(AdPlacement.RiskLevel.AUTO_DETECT).autoPlay) {
                    this.checkWifiTestPrompt();
                    return;
                }
            default:
        }
    }

    public static void triggerTimerTick(MainActivity activity) {
        activity.onAdTimerTick();
    }

    public static void updateRedDot(MainActivity activity, int position) {
        activity.refreshRedDot(position);
    }

    public static ActivityMainBinding getBinding(MainActivity activity) {
        return activity.binding;
    }

    public static String getTag() {
        return TAG;
    }

    public class CleanBroadCastReceiver extends BroadcastReceiver {
        public static final String ACTION = StringDecoder.decode("");

        public void onReceive(Context context, Intent intent) {
            MainActivity.this.mIsCompleteClean = true;
        }
    }

    public class BackReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String backAction = context.getPackageName() + StringDecoder.decode("");
            if (DebugConfig.DEBUG) {
                Log.d(MainActivity.getTag(),
                        StringDecoder.decode("") + action + StringDecoder.decode("") + backAction);
            }

            if (backAction.equals(action)) {
                if (!PermissionChecker2.isActivityRunning(LiangZiWFMainActivity.class)) {
                    return;
                }

                AdLoader.getInstance().showAdSimple(MainActivity.this, null, StringDecoder.decode(""), StringDecoder.decode(""));
                AppBackHelper.getInstance().onBack(MainActivity.this);
            }

        }
    }

    public class MainPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments = new ArrayList();

        public MainPagerAdapter(FragmentManager fm, int behavior, List<Fragment> data) {
            super(fm, behavior);
            this.fragments.clear();
            this.fragments.addAll(data);
        }

        public Fragment getItem(int position) {
            return (Fragment)this.fragments.get(position);
        }

        public int getCount() {
            return this.fragments.size();
        }
    }
}
