/*
 * Drives the home cleaning dashboard. It shows the cached or newly scanned junk size in the
 * central circle with count-up and color animations, sets badges on the feature cards
 * (notifications, battery, cooling, virus, app lock, similar images), and sends each card tap to
 * its activity. Scanner callbacks and notification-count broadcasts do not touch views directly;
 * they post messages to UiHandler, which calls back into the fragment on the main looper, while
 * EventBus trash and virus events are handled on the main thread. onFirstVisible binds listeners
 * and the receiver, onLazyLoad refreshes card state, and onDestroyView stops the scan, pending
 * messages and every animator. The clean button's label also acts as state, since onClick picks
 * the target screen by comparing that text.
 */
package com.app.booster.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.app.booster.R;
import com.app.booster.activity.LiangZiWFAntivirusResultActivity;
import com.app.booster.activity.LiangZiWFAppManagerActivity;
import com.app.booster.activity.LiangZiWFBatterySaverActivity;
import com.app.booster.activity.LiangZiWFCleanActivity;
import com.app.booster.activity.LiangZiWFCpuCoolActivity;
import com.app.booster.activity.LiangZiWFLockAppListActivity;
import com.app.booster.activity.LiangZiWFLockSplashActivity;
import com.app.booster.activity.LiangZiWFLockVerifyActivity;
import com.app.booster.activity.LiangZiWFMemBoostActivity;
import com.app.booster.activity.LiangZiWFNotificationManagerActivity;
import com.app.booster.activity.LiangZiWFPermissionActivity;
import com.app.booster.activity.LiangZiWFPictureBackupActivity;
import com.app.booster.activity.LiangZiWFScanAntivirusActivity;
import com.app.booster.activity.LiangZiWFScanAntivirusRiskActivity;
import com.app.booster.activity.LiangZiWFSecurityScanActivity;
import com.app.booster.activity.LiangZiWFSimilarImagefilterActivity;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseLazyFragment;
import com.app.booster.utils.SettingsPermissionHelper;
import com.shoveller.wxclean.activity.LiangZiWFShortVideoActivity;
import com.shoveller.wxclean.activity.LiangZiWFWXCleanActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import app.core.ClickGuard;
import app.core.EventBusHelper;
import app.core.AppPrefs;
import app.core.PendingLaunchStore;
import app.core.FileSizeFormatter;
import app.core.EventStore;
import org.greenrobot.eventbus.Subscribe;
import app.core.PermissionUtils;
import app.core.TemperatureUtils;
import app.core.VirusEvent;
import app.core.ConfigPrefs;
import app.core.TimeUtils;
import org.greenrobot.eventbus.ThreadMode;
import app.core.ScanListener;
import app.core.ToastUtils;
import app.core.ScanWaveHelper;
import app.core.StringDecoder;
import app.core.TrashEvent;
import app.core.AdPolicy;
import app.core.ThermalMonitor;
import app.core.LockConfig;
import app.core.ScanManager;
import app.core.AlertDialogBuilder;
import app.core.RiskPolicyConfig;
import app.core.JunkScanner;
import app.core.FragmentCleanBinding;
import app.core.EventTracker;
import app.core.StatusBarUtils;
import app.core.AppListManager;
import app.core.NetworkUtils;
import app.core.AntivirusItem;
import app.core.FeatureEventTracker;
import app.core.TrashCategory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CleanFragment extends BaseLazyFragment implements View.OnClickListener, ScanListener {

    /**
     * Message codes read by UiHandler.handleMessage; each one is posted by a different source: the
     * notification receiver, the scan callbacks, and the delayed tip-hiding timer.
     */
    private static final int MSG_NOTIFICATION_COUNT = 10001;
    private static final int MSG_SCAN_FINISH = 10002;
    private static final int MSG_SCAN_START = 10003;
    private static final int MSG_HIDE_PERMISSION_TIPS = 10004;

    /**
     * Permission request codes matched in onRequestPermissionsResult. 20003 and 20007 are used for
     * the return from the system settings screen, so they are matched in onActivityResult instead.
     */
    private static final int REQUEST_CODE_STORAGE_PERMISSION = 20001;
    private static final int REQUEST_CODE_SIMILAR_IMAGE_SCAN = 20002;
    private static final int REQUEST_CODE_STORAGE_SETTINGS = 20004;
    private static final int REQUEST_CODE_SIMILAR_IMAGE_SETTINGS = 20003;
    private static final int REQUEST_CODE_PICTURE_BACKUP_PERMISSION = 20005;
    private static final int REQUEST_CODE_PICTURE_BACKUP_RATIONALE = 20006;
    private static final int REQUEST_CODE_PICTURE_BACKUP_SETTINGS = 20007;

    /**
     * Used as both the extra key and its value in openSecurityScan.
     */
    public static final String DEFAULT_EXTRA_KEY = (StringDecoder.decode(""));
    private static final String TAG = HomeFragment.class.getSimpleName();
    /**
     * Static flag, so every instance shares it. openAppLockPage reads it to choose between the
     * verify screen and the app list once a password exists.
     */
    public static AtomicBoolean sShouldVerifyLock = new AtomicBoolean(true);
    private final AppPrefs appSettings = AppPrefs.getInstance();
    /**
     * Set only when refreshCleanCard starts a scan. onScanFinish reads its result, and
     * onDestroyView detaches this fragment from it and cancels it.
     */
    private JunkScanner scanTask;
    private NotificationReceiver receiver;
    /**
     * Bound to the main looper, so the scan and broadcast paths update views on the UI thread. It
     * holds the fragment weakly.
     */
    private UiHandler uiHandler = new UiHandler(Looper.getMainLooper(), this);
    private ObjectAnimator shakeAnimator;
    private ScanWaveHelper scanPulse;
    private ValueAnimator colorAnimator;
    private ValueAnimator countAnimator;
    private FragmentCleanBinding binding;
    /**
     * Written by onScanFinish and onTrashSizeEvent and read by refreshTrashSummary; zero means no
     * junk to show.
     */
    private long totalTrashSize = 0;
    private boolean refreshPending;
    private String cachedSizeText;
    private String cachedUnitText;

    /**
     * Picks one of three screens. With no stored password it opens the setup splash. With a
     * password, it opens the verify screen while sShouldVerifyLock is true, and the app list
     * otherwise.
     */
    private void openAppLockPage() {

        FeatureEventTracker.getInstance().track((StringDecoder.decode("")));
        EventTracker.getInstance(BoostApplication.getInstance()).logEvent((StringDecoder.decode("")), (StringDecoder.decode("")));

        if (TextUtils.isEmpty(LockConfig.getInstance().getPassword())) {
            startActivity(new Intent(requireContext(), LiangZiWFLockSplashActivity.class));
        } else {
            if (sShouldVerifyLock.get()) {
                startActivity(new Intent(requireContext(), LiangZiWFLockVerifyActivity.class));
            } else {
                startActivity(new Intent(requireContext(), LiangZiWFLockAppListActivity.class));
            }
        }

    }

    /**
     * Sends every card to onClick, which tells them apart by view id. It is called once from
     * onFirstVisible.
     */
    private void bindClickListeners() {
        binding.llImageRecovery.setOnClickListener(this);
        binding.llImageSimilar.setOnClickListener(this);
        binding.cavAnim.setOnClickListener(this);
        binding.btnClean.setOnClickListener(this);
        binding.clAppLock.setOnClickListener(this);
        binding.clShortVideoClean.setOnClickListener(this);
        binding.clAppsManager.setOnClickListener(this);
        binding.llNetworkDetect.setOnClickListener(this);
        binding.llNotificationClean.setOnClickListener(this);
        binding.llBatterySaver.setOnClickListener(this);
        binding.llPhoneCool.setOnClickListener(this);
        binding.llPhoneBoost.setOnClickListener(this);
        binding.llVirusKill.setOnClickListener(this);
        binding.drawerMenu.setOnClickListener(this);
        binding.permissionTipsButton.setOnClickListener(this);
        binding.clWechatClean.setOnClickListener(this);
    }

    /**
     * Sets the circle and clean button from the cached junk size. It also schedules the permission
     * tip to hide after 5000 ms, and each call schedules another such message. Without storage
     * permission it shows an orange "mass trash" prompt and stops. A cleaned state turns green
     * with one of two button labels. Otherwise a non-zero cached size is either animated (force)
     * or shown as it is. A zero size with force starts a new scan, and a zero size without force
     * leaves the circle unchanged.
     */
    private void refreshCleanCard(boolean force) {
        uiHandler.sendEmptyMessageDelayed(MSG_HIDE_PERMISSION_TIPS, 5000);
        long cached = appSettings.getCachedTrashSize();
        if (!PermissionUtils.hasPermission(getContext(), PermissionUtils.STORAGE_PERMISSION)) {
            binding.cavAnim.setStatusRes(R.string.exist_mass_trash);
            binding.btnClean.setText(R.string.click_clean);
            binding.bottomBackground.setBackgroundColor(resolveColor(R.color.color_FF9E30));
            binding.btnClean.setTextColor(resolveColor(R.color.color_FF9E30));
            return;
        }
        if (appSettings.isCleaned()) {
            if (shouldShowVideoTip()) {
                binding.cavAnim.setStatusRes(R.string.cleaned);
                //看微视频
                binding.btnClean.setText(R.string.home_big_circle_see_tiny_video);
            } else {
                binding.cavAnim.setStatusRes(R.string.cleaned);
                //点击流畅
                binding.btnClean.setText(R.string.try_to_fluency);
            }
            binding.bottomBackground.setBackgroundColor(resolveColor(R.color.color_07B856));
            binding.btnClean.setTextColor(resolveColor(R.color.color_07B856));
        } else {
            Pair<String, String> display = FileSizeFormatter.formatSizeWithUnit(cached);
            // The formatted number must parse as a float; for example "0" or "0.0" both give 0f
            // and fall through to the scan branch.
            if (0f != Float.parseFloat(display.first)) {
                if (force) {
                    animateScanResult(display);
                } else {
                    //点击清理
                    binding.cavAnim.setSizeValue(display.first, display.second);
                    binding.btnClean.setText(R.string.clean);
                }
            } else {
                if (force) {
                    binding.cavAnim.setStatusRes(R.string.scanning);
                    // This fragment is passed as the listener, so onScanStart and onScanFinish
                    // arrive here and are forwarded to uiHandler.
                    scanTask = ScanManager.getInstance().startScan(this, false, false);
                }
            }
        }
    }

    /**
     * Runs on first visibility. It starts the pulse on the clean button and puts the circle into
     * its scanning look until onLazyLoad's refreshCleanCard sets the real state.
     */
    private void refreshAllCards() {
        updateShortcutVisibility();
        startScanWave();
        binding.cavAnim.showScanning();
        //处理应用管理角标
        binding.clAppsManager.setVisibility(View.VISIBLE);
        //应用锁角标
        if (AppPrefs.getInstance().getAppLockTime() == -1) {
            binding.appLockBadge.setVisibility(View.VISIBLE);
        } else {
            binding.appLockBadge.setVisibility(View.GONE);
        }
        updateVirusCard();
        // Image recovery is offered in mode 1, or in mode 2 only when the sub mode is 1; every
        // other combination hides it.
        if (AdPolicy.getMode() == 1 || (AdPolicy.getMode() == 2 && AdPolicy.getSubMode() == 1)) {
            binding.llImageRecovery.setVisibility(View.VISIBLE);
        } else {
            binding.llImageRecovery.setVisibility(View.GONE);
        }
    }

    //电量小于百分之25
    private boolean isBatteryLow() {
        // Reads the charge percentage from BatteryManager. The threshold is strict, so 24 returns
        // true and 25 returns false.
        BatteryManager batteryManager = (BatteryManager) BoostApplication.getInstance().getSystemService(StringDecoder.decode(""));
        int battery = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        if (battery < 25) {
            return true;
        }
        return false;
    }

    //配置开启且包列表包含指定包名时，按钮显示看微视频
    private boolean shouldShowVideoTip() {
        // All four conditions must hold. The empty-list check comes before contains, so an empty
        // list gives false at once.
        List<String> packageList = RiskPolicyConfig.getInstance().getPackageList();
        return !BoostApplication.shouldUseOrganConfig() && RiskPolicyConfig.getInstance().isEnabled() && !packageList.isEmpty() && packageList.contains(StringDecoder.decode(""));
    }

    //大于40度表示比较烫
    private boolean isTemperatureHigh() {
        // The temperature text is parsed as a double, so it must be a plain number. 40.5 counts as
        // hot, while exactly 40 does not.
        return Double.parseDouble(TemperatureUtils.getTemperatureText(getContext(), ThermalMonitor.getInstance().getTemperature())) > 40;
    }

    /**
     * Handler for the picture-backup dialog's positive button. Settings is opened with
     * REQUEST_CODE_PICTURE_BACKUP_SETTINGS, so onActivityResult checks the permission again on
     * return and opens the backup screen if it was granted.
     */
    private void goToPermissionSettings(DialogInterface dialog, int which) {
        SettingsPermissionHelper.startSettingsFromFragment(this, 102, REQUEST_CODE_PICTURE_BACKUP_SETTINGS, (StringDecoder.decode("")));
    }

    /**
     * Applies the same ARGB value to the bottom background and the button text, so both change
     * color together.
     */
    private void onColorAnimationUpdate(ValueAnimator valueAnimator) {
        int value = (int) valueAnimator.getAnimatedValue();
        binding.bottomBackground.setBackgroundColor(value);
        binding.btnClean.setTextColor(value);
    }

    /**
     * Rewrites the number each frame using the format pattern, while the unit string from the
     * original pair stays fixed.
     */
    private void onCountAnimationUpdate(Pair<String, String> display, ValueAnimator valueAnimator) {
        float value = (float) valueAnimator.getAnimatedValue();
        String animVal = String.format(Locale.ENGLISH, (StringDecoder.decode("")), value);
        binding.cavAnim.setSizeValue(animVal, display.second);
    }

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    private void openPictureBackup() {
        FeatureEventTracker.getInstance().track((StringDecoder.decode("")));
        // A JSON failure here is ignored, so the backup screen still opens even when the tracking
        // data cannot be built.
        try {
            JSONObject extraData = new JSONObject();
            extraData.put((StringDecoder.decode("")), (StringDecoder.decode("")));
            EventTracker.getInstance(getContext()).logEventWithData((StringDecoder.decode("")), extraData);
        } catch (JSONException ignored) {

        }
        Intent intent = new Intent(getContext(), LiangZiWFPictureBackupActivity.class);
        startActivity(intent);
    }

    private void openSimilarImageFilter() {
        FeatureEventTracker.getInstance().track((StringDecoder.decode("")));
        Intent intent = new Intent(getActivity(), LiangZiWFSimilarImagefilterActivity.class);
        // Casts the host to MainActivity, so this fragment must be hosted by it; the host's
        // complete-clean flag is passed along.
        intent.putExtra((StringDecoder.decode("")), ((MainActivity) getActivity()).mIsCompleteClean);
        startActivity(intent);
    }

    /**
     * Registered on the host activity and called only from onFirstVisible, so one receiver exists
     * per instance. onDestroy unregisters it.
     */
    private void registerNotificationReceiver() {
        //注册广播接受者，接受通知条数
        receiver = new NotificationReceiver(uiHandler);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction((StringDecoder.decode("")));
        requireActivity().registerReceiver(receiver, intentFilter);
    }

    private void showFirstLaunchHint() {
        Context context = getContext();
        if (!appSettings.isFirstLaunchReported()) {
            EventTracker.getInstance(context).logEvent((StringDecoder.decode("")), (StringDecoder.decode("")));
            appSettings.markFirstLaunchReported();
        }
    }

    /**
     * Ignored once the view is gone. A count of 0 restores the plain icon and grey title. Counts
     * above 999 show a fixed maximum string; for example 1500 shows that string, while 42 is
     * formatted into the numbered string.
     */
    private void updateNotificationBadge(int count) {
        if (getView() == null) {
            return;
        }
        if (count == 0) {
            binding.notificationCount.setVisibility(View.GONE);
            binding.notificationIcon.setImageResource(R.drawable.ic_home_notification_clean);
            binding.notificationTitle.setTextColor(resolveColor(R.color.color_333333));
        } else {
            String display;
            if (count > 999) {
                String max_num = BoostApplication.getInstance().getString(R.string.home_main_function_notification_number_max);
                display = max_num;
            } else {
                String not_zero_num = BoostApplication.getInstance().getString(R.string.home_main_function_notification_number);
                display = String.format(not_zero_num, count);
            }
            binding.notificationCount.setText(display);
            binding.notificationCount.setVisibility(View.VISIBLE);
            binding.notificationIcon.setImageResource(R.drawable.ic_home_marker_notification_clean);
            binding.notificationTitle.setTextColor(resolveColor(R.color.color_F95337));
        }
    }

    /**
     * Decides whether the similar-image shortcut is shown and stores the result in prefs.
     * shouldHide starts true and becomes false only when every nested check passes, and a true
     * value makes the shortcut visible and shaking. Any failed check, such as a disabled
     * notification listener or one missing permission, therefore shows it.
     */
    private void updateShortcutVisibility() {
        if (BoostApplication.shouldUseOrganConfig()) {
            appSettings.setShortcutShown(false);
            binding.llImageSimilar.setVisibility(View.GONE);
            return;
        }
        boolean shouldHide = true;
        if (PendingLaunchStore.isReady()) {
            Context context = BoostApplication.getInstance();
            if (AppListManager.isNotificationListenerEnabled(context)) {
                if (AppPrefs.isSetupFinished()) {
                    Context hostContext = requireActivity();
                    if (ContextCompat.checkSelfPermission(hostContext, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
                        if (ContextCompat.checkSelfPermission(hostContext, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
                            if (ContextCompat.checkSelfPermission(hostContext, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
                                if (ContextCompat.checkSelfPermission(hostContext, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
                                    if (ContextCompat.checkSelfPermission(hostContext, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
                                        shouldHide = false;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (shouldHide) {
            binding.llImageSimilar.setVisibility(View.VISIBLE);
            appSettings.setShortcutShown(true);
            startShakeAnimation(binding.llImageSimilar);
        } else {
            appSettings.setShortcutShown(false);
            binding.llImageSimilar.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels any earlier shake first, so only one animator drives the view. The 15 keyframes give
     * 14 steps of about 214 ms over 3000 ms. The swing fades from 30 to 5 and then holds at 0 for
     * the last five steps, about 1071 ms. A repeat count of 3 gives four runs, about 12 s in
     * total.
     */
    private void startShakeAnimation(ImageView view) {
        cancelShakeAnimation();
        shakeAnimator = ObjectAnimator.ofFloat(view, StringDecoder.decode(""), 0, -30, 30, -20, 20, -10, 10, -5, 5, 0, 0, 0, 0, 0, 0);
        shakeAnimator.setDuration(3000);
        shakeAnimator.setRepeatCount(3);
        shakeAnimator.start();
    }

    /**
     * Gives both animators 1000 ms per color, so they finish together. For example, four colors
     * give a 4000 ms count-up and a 4000 ms color sweep. A null or empty palette starts neither.
     */
    private void startCountAndColorAnimation(Pair<String, String> display, int... colors) {
        if (colors == null || colors.length <= 0) {
            return;
        }
        startCountAnimation(display, 1000 * colors.length);
        startColorAnimation(colors);
    }

    private void updateVirusCard() {
        // The stored risk count defaults to 0 and controls the red badge. Html.fromHtml is used
        // because the risk string carries markup.
        int riskCount = ConfigPrefs.getInstance().getIntPref(StringDecoder.decode(""), 0);
        if (riskCount > 0) {
            binding.virusCountText.setVisibility(View.VISIBLE);
            binding.virusCountText.setText(Html.fromHtml(String.format(getResources().getString(R.string.risk_many), String.valueOf(riskCount))));
            binding.virusIcon.setImageResource(R.drawable.ic_home_marker_virus_kill);
            binding.virusTitle.setTextColor(resolveColor(R.color.color_F95337));
        } else {
            binding.virusCountText.setVisibility(View.GONE);
            binding.virusIcon.setImageResource(R.drawable.ic_home_virus_kill);
            binding.virusTitle.setTextColor(resolveColor(R.color.color_333333));
        }
    }

    private void startColorAnimation(int... colors) {
        // ofArgb blends the channels between neighboring colors; the linear interpolator gives
        // each color step an equal share of the duration.
        colorAnimator = ValueAnimator.ofArgb(colors);
        colorAnimator.addUpdateListener(valueAnimator -> onColorAnimationUpdate(valueAnimator));
        colorAnimator.setDuration(1000 * colors.length);
        colorAnimator.setInterpolator(new LinearInterpolator());
        colorAnimator.start();
    }

    private void startCountAnimation(Pair<String, String> display, long duration) {
        // Counts from 0 up to the formatted number, so display.first must parse as a float.
        countAnimator = ValueAnimator.ofFloat(0f, Float.parseFloat(display.first));
        countAnimator.addUpdateListener(valueAnimator -> onCountAnimationUpdate(display, valueAnimator));
        countAnimator.setDuration(duration);
        countAnimator.start();
    }

    /**
     * Releases the current pulse first, so a repeated call does not stack two waves. Because of
     * that release, the null check always builds a new helper.
     */
    private void startScanWave() {
        releaseScanWave();
        if (scanPulse == null) {
            scanPulse = new ScanWaveHelper();
        }
        scanPulse.startWave(binding.btnClean);
    }

    /**
     * Three states. With the listener disabled it shows a red icon with a dot. With the listener
     * enabled and cleaning on, it shows the stored notification count. Otherwise it shows a plain
     * card with no badge.
     */
    private void updateNotificationCard() {
        if (!AppListManager.isNotificationListenerEnabled(BoostApplication.getInstance())) {
            binding.notificationIcon.setImageResource(R.drawable.ic_home_marker_notification_clean);
            binding.notificationTitle.setTextColor(resolveColor(R.color.color_F95337));
            binding.notificationDot.setVisibility(View.VISIBLE);
            binding.notificationCount.setVisibility(View.GONE);
        } else if (appSettings.isNotificationCleanEnabled()) {
            binding.notificationDot.setVisibility(View.GONE);
            binding.notificationCount.setVisibility(View.VISIBLE);
            updateNotificationBadge(EventStore.getInstance(getContext()).queryAll().size());
        } else {
            binding.notificationDot.setVisibility(View.GONE);
            binding.notificationCount.setVisibility(View.GONE);
            binding.notificationIcon.setImageResource(R.drawable.ic_home_notification_clean);
            binding.notificationTitle.setTextColor(resolveColor(R.color.color_333333));
        }
    }

    private void openCleanActivity() {
        FeatureEventTracker.getInstance().track((StringDecoder.decode("")));
        startActivity(new Intent(getContext(), LiangZiWFCleanActivity.class));
    }

    /**
     * Reuses today's stored result when the last scan happened on the current day. Stored risks
     * open the risk list, and zero risks open the result screen with a false extra. Any earlier
     * day starts a new scan.
     */
    private void openVirusScan() {
        EventTracker.getInstance(BoostApplication.getInstance()).logEvent((StringDecoder.decode("")), (StringDecoder.decode("")));
        long oldScanTs = ConfigPrefs.getInstance().getLongPref(StringDecoder.decode(""), 0);
        //true,表示在同一天
        if (TimeUtils.isSameDay(oldScanTs, System.currentTimeMillis())) {
            int riskCount = ConfigPrefs.getInstance().getIntPref(StringDecoder.decode(""), 0);
            if (riskCount > 0) {
                openRiskList();
            } else {
                //打开安全Activity
                Intent antivirusResultActivity = new Intent(getContext(), LiangZiWFAntivirusResultActivity.class);
                antivirusResultActivity.putExtra((StringDecoder.decode("")), false);
                startActivity(antivirusResultActivity);
            }
        } else {
            startActivity(new Intent(getContext(), LiangZiWFScanAntivirusActivity.class));
        }
    }

    private void openSecurityScan() {
        Intent intent = new Intent(getContext(), LiangZiWFSecurityScanActivity.class);
        intent.putExtra(DEFAULT_EXTRA_KEY, DEFAULT_EXTRA_KEY);
        startActivity(intent);
    }

    /**
     * Rebuilds the risk and unknown lists from stored JSON. Both keys must be present and both
     * strings must parse as JSON arrays; any such failure is caught, and then no screen opens. An
     * item that fails on its own is skipped, and the rest are kept. Every item starts checked and
     * selected.
     */
    private void openRiskList() {
        ArrayList<AntivirusItem> items = new ArrayList<>();
        ArrayList<AntivirusItem> unknownItem = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(ConfigPrefs.getInstance().getStringPref((StringDecoder.decode("")), ""));
            String riskItems = json.getString((StringDecoder.decode("")));
            String unKnowItems = json.getString((StringDecoder.decode("")));
            // The screen opens only when at least one of the two strings is non-empty.
            if (!TextUtils.isEmpty(riskItems) || !TextUtils.isEmpty(unKnowItems)) {
                JSONArray riskArray = new JSONArray(riskItems);
                JSONArray unKnowArray = new JSONArray(unKnowItems);
                if (riskArray.length() > 0) {
                    for (int index = 0; index < riskArray.length(); index++) {
                        try {
                            String pkg = riskArray.getString(index);
                            AntivirusItem antivirusItem = new AntivirusItem(pkg);
                            antivirusItem.checked = true;
                            antivirusItem.selected = true;
                            items.add(antivirusItem);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (unKnowArray.length() > 0) {
                    for (int index = 0; index < unKnowArray.length(); index++) {
                        try {
                            String pkg = unKnowArray.getString(index);
                            AntivirusItem antivirusItem = new AntivirusItem(pkg);
                            antivirusItem.checked = true;
                            antivirusItem.selected = true;
                            unknownItem.add(antivirusItem);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                Intent intent = new Intent(getContext(), LiangZiWFScanAntivirusRiskActivity.class);
                intent.putExtra((StringDecoder.decode("")), items);
                intent.putExtra((StringDecoder.decode("")), unknownItem);
                startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The badge shows only when the last battery time falls before today and the charge is under
     * 25%. onClick records a time when the card is tapped while the badge is visible.
     */
    private void updateBatteryCard() {
        boolean showSavingTip = TimeUtils.isBeforeToday(appSettings.getLastBatteryTime()) && isBatteryLow();
        if (showSavingTip) {
            binding.batteryBadge.setVisibility(View.VISIBLE);
            binding.batteryIcon.setImageResource(R.drawable.ic_home_marker_battery_saver);
            binding.batteryTitle.setTextColor(resolveColor(R.color.color_F95337));
        } else {
            binding.batteryBadge.setVisibility(View.GONE);
            binding.batteryIcon.setImageResource(R.drawable.ic_home_battery_saver);
            binding.batteryTitle.setTextColor(resolveColor(R.color.color_333333));
        }
    }

    private void updateCoolCard() {
        // Like the battery card: the tip needs a time before today and a reading above 40. The
        // temperature is then read again to fill the bubble text.
        boolean showHotTip = TimeUtils.isBeforeToday(appSettings.getLastCoolTime()) && isTemperatureHigh();
        if (showHotTip) {
            String temperature = TemperatureUtils.getTemperatureText(getContext(), ThermalMonitor.getInstance().getTemperature());
            binding.coolTempText.setText(String.format(getResources().getString(R.string.home_bubble_temperature_unit), temperature));
            binding.coolTempText.setVisibility(View.VISIBLE);
            binding.coolIcon.setImageResource(R.drawable.ic_home_marker_phone_cool);
            binding.coolTitle.setTextColor(resolveColor(R.color.color_F95337));
        } else {
            binding.coolTempText.setVisibility(View.GONE);
            binding.coolIcon.setImageResource(R.drawable.ic_home_phone_cool);
            binding.coolTitle.setTextColor(resolveColor(R.color.color_333333));
        }
    }

    /**
     * Static accessor used by NotificationReceiver to reach the fragment's handler.
     */
    public static UiHandler handlerOf(CleanFragment fragment) {
        return fragment.uiHandler;
    }

    /**
     * Chooses the palette by unit, and the palette length sets the duration. The first unit always
     * gets four colors (4000 ms). The second unit gets two colors below 1, three colors below 100,
     * and four otherwise; for example 250 gives four colors over 4000 ms. Any other unit gets two
     * colors (2000 ms). A null pair does nothing.
     */
    private void animateScanResult(Pair<String, String> display) {
        if (display == null) {
            return;
        }

        if ((StringDecoder.decode("")).equals(display.second)) {
            startCountAndColorAnimation(display, resolveColor(R.color.color_07B856), resolveColor(R.color.color_FF9E30), resolveColor(R.color.color_FC7734), resolveColor(R.color.color_F43A19));
        } else if ((StringDecoder.decode("")).equals(display.second)) {
            float scanValue = Float.parseFloat(display.first);
            if (scanValue < 1) {
                startCountAndColorAnimation(display, resolveColor(R.color.color_07B856), resolveColor(R.color.color_FF9E30));
            } else if (scanValue < 100) {
                startCountAndColorAnimation(display, resolveColor(R.color.color_07B856), resolveColor(R.color.color_FF9E30), resolveColor(R.color.color_FC7734));
            } else {
                startCountAndColorAnimation(display, resolveColor(R.color.color_07B856), resolveColor(R.color.color_FF9E30), resolveColor(R.color.color_FC7734), resolveColor(R.color.color_F43A19));
            }
        } else {
            startCountAndColorAnimation(display, resolveColor(R.color.color_07B856), resolveColor(R.color.color_FF9E30));
        }

    }

    private void openNotificationManager() {
        Intent intent = new Intent(getActivity(), LiangZiWFNotificationManagerActivity.class);
        startActivity(intent);
    }

    @Override
    public String getPageTitle() {
        return StringDecoder.decode("");
    }

    /**
     * Runs on return from the system settings screen. The permission is checked again, and the
     * feature opens only if it is now granted; otherwise nothing happens.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_SIMILAR_IMAGE_SETTINGS) {
            if (ContextCompat.checkSelfPermission(requireContext(), StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
                openSimilarImageFilter();
            }
        } else if (requestCode == REQUEST_CODE_PICTURE_BACKUP_SETTINGS) {
            if (ContextCompat.checkSelfPermission(requireContext(), StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
                openPictureBackup();
            }
        }
    }

    /**
     * 点击按钮的统一处理
     * 使用 点击监听 过滤了抖动按钮
     */
    @Override
    public void onClick(View v) {
        // Drops repeated taps on the same view within ClickGuard's window before any tracking or
        // navigation.
        if (ClickGuard.isFastClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.cl_wechat_clean:
                //打印点击事件
                FeatureEventTracker.getInstance().track((StringDecoder.decode("")));
                EventTracker.logClick(StringDecoder.decode(""));
                startActivity(new Intent(getContext(), LiangZiWFWXCleanActivity.class));
                break;
            case R.id.cl_short_video_clean:
                FeatureEventTracker.getInstance().track((StringDecoder.decode("")));
                EventTracker.logClick(StringDecoder.decode(""));
                startActivity(new Intent(getContext(), LiangZiWFShortVideoActivity.class));
                break;
            case R.id.ll_notification_clean:
                EventTracker.logClick(StringDecoder.decode(""));
                FeatureEventTracker.getInstance().track((StringDecoder.decode("")));
                openNotificationManager();
                break;
            case R.id.cl_app_lock:
                EventTracker.logClick(StringDecoder.decode(""));
                // Clears the stored lock state before hiding the badge, so refreshAllCards does
                // not show the badge again after this tap.
                AppPrefs.getInstance().resetAppLock();
                binding.appLockBadge.setVisibility(View.GONE);
                openAppLockPage();
                break;

            case R.id.ll_image_recovery:
                EventTracker.logClick(StringDecoder.decode(""));
                openPictureBackup();
                break;

            case R.id.ll_image_similar:
                EventTracker.logClick(StringDecoder.decode(""));
                openSimilarImageFilter();
                break;

            case R.id.btn_clean:
            // The button and the circle share one branch. The label written by refreshCleanCard or
            // refreshTrashSummary decides whether a tap opens deep boost, switches the main tab,
            // or opens the cleaner.
            case R.id.cav_anim: {
                EventTracker.logClick(StringDecoder.decode(""));
                // contentEquals is used because getText returns a CharSequence that may not be a
                // String.
                if (getContext().getString(R.string.try_to_fluency).contentEquals(binding.btnClean.getText())) {
                    //进入深度加速
                    FeatureEventTracker.getInstance().track((StringDecoder.decode("")));
                    startActivity(new Intent(getContext(), LiangZiWFMemBoostActivity.class));
                } else if (getContext().getString(R.string.home_big_circle_see_tiny_video).contentEquals(binding.btnClean.getText())) {
                    //看微视频
                    ((MainActivity) requireActivity()).selectAimTab((StringDecoder.decode("")));
                } else {
                    openCleanActivity();
                }
                break;
            }

            case R.id.cl_apps_manager:
                FeatureEventTracker.getInstance().track((StringDecoder.decode("")));
                EventTracker.logClick((StringDecoder.decode("")));
                startActivity(new Intent(getContext(), LiangZiWFAppManagerActivity.class));
                break;
            case R.id.ll_network_detect:
                EventTracker.logClick((StringDecoder.decode("")));
                // Only opens the scan when a network is available; otherwise it shows a toast and
                // logs no extra data.
                boolean hasNetwork = NetworkUtils.isNetworkAvailable(getContext());
                if (hasNetwork) {
                    try {
                        JSONObject extraData = new JSONObject();
                        extraData.put((StringDecoder.decode("")), (StringDecoder.decode("")));
                        EventTracker.getInstance(getContext()).logEventWithData((StringDecoder.decode("")), extraData);
                    } catch (JSONException ignored) {
                    }
                    openSecurityScan();
                } else {
                    ToastUtils.show(getContext().getString(R.string.network_connect_exception_tip));
                }
                break;
            case R.id.ll_battery_saver:
                EventTracker.logClick((StringDecoder.decode("")));
                FeatureEventTracker.getInstance().track((StringDecoder.decode("")));
                // The time is recorded only when the badge was on screen, so a tap with no tip
                // showing changes nothing in prefs.
                if (binding.batteryBadge.getVisibility() == View.VISIBLE) {
                    appSettings.setLastBatteryTipTime(System.currentTimeMillis());
                }
                startActivity(new Intent(getContext(), LiangZiWFBatterySaverActivity.class));
                break;
            case R.id.ll_phone_boost:
                //深度加速
                FeatureEventTracker.getInstance().track((StringDecoder.decode("")));
                EventTracker.logClick((StringDecoder.decode("")));
                startActivity(new Intent(getContext(), LiangZiWFMemBoostActivity.class));
                break;
            case R.id.ll_phone_cool:
                //手机降温
                FeatureEventTracker.getInstance().track((StringDecoder.decode("")));
                EventTracker.logClick((StringDecoder.decode("")));
                // Same rule as the battery card: the time is stored only if the temperature bubble
                // was visible.
                if (binding.coolTempText.getVisibility() == View.VISIBLE) {
                    appSettings.setLastCoolTipTime(System.currentTimeMillis());
                }
                startActivity(new Intent(getContext(), LiangZiWFCpuCoolActivity.class));
                break;
            case R.id.ll_virus_kill:
                EventTracker.logClick((StringDecoder.decode("")));
                openVirusScan();
                break;
            case R.id.drawer_menu:
                // Casts the host to MainActivity and opens its drawer from the start edge.
                FeatureEventTracker.getInstance().track((StringDecoder.decode("")));
                ((MainActivity) getActivity()).mDrawerLayout.openDrawer(Gravity.START);
                break;
            case R.id.permission_tips:
                FeatureEventTracker.getInstance().track((StringDecoder.decode("")));
                // Hides both tip views and records the time only if one of them was showing. The
                // permission screen opens either way.
                if (binding.permissionTipView.getVisibility() == View.VISIBLE || binding.permissionTipBadge.getVisibility() == View.VISIBLE) {
                    appSettings.setLastPermissionTipTime(System.currentTimeMillis());
                    binding.permissionTipBadge.setVisibility(View.GONE);
                    binding.permissionTipView.setVisibility(View.GONE);
                }
                EventTracker.getInstance(getContext()).logEvent((StringDecoder.decode("")), (StringDecoder.decode("")));
                startActivity(new Intent(getActivity(), LiangZiWFPermissionActivity.class));
                break;
            default:
                break;

        }
    }

    /**
     * Sets the header spacer to the status bar height so the content starts below it. The EventBus
     * registration here is paired with the unregister in onDestroyView.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentCleanBinding.inflate(inflater, container, false);
        ViewGroup.LayoutParams lp = binding.headerSpace.getLayoutParams();
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(getActivity());
        lp.height = statusBarHeight;

        EventBusHelper.register(this);
        return binding.getRoot();
    }

    /**
     * The receiver is unregistered here rather than in onDestroyView, matching its single
     * registration per instance. It is nulled so that a second unregister cannot happen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            requireActivity().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * The teardown order matters. EventBus is unregistered first so no event reaches the binding.
     * The scan listener is removed before cancelling, so no further callbacks arrive. All handler
     * messages are cleared, including the delayed tip hide. Finally every animator is stopped,
     * along with the circle's own animation.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(this);
        if (scanTask != null) {
            scanTask.removeListener(this);
            scanTask.cancelScan(true);
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        cancelShakeAnimation();
        releaseScanWave();
        cancelColorAndCountAnimators();
        binding.cavAnim.releaseAnim();
    }

    /**
     * Handles three groups. Storage permission refreshes the card with force, which may start a
     * scan. For similar images and picture backup, a grant opens the feature. A denial under the
     * second code of each pair, with no rationale to show, offers a dialog that leads to settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_STORAGE_PERMISSION) {
            if (PermissionUtils.hasPermission(getContext(), PermissionUtils.STORAGE_PERMISSION)) {
                refreshCleanCard(true);
            }
        } else if (requestCode == REQUEST_CODE_SIMILAR_IMAGE_SCAN || requestCode == REQUEST_CODE_STORAGE_SETTINGS) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openSimilarImageFilter();
            } else if (requestCode == REQUEST_CODE_STORAGE_SETTINGS) {
                // Android returns false here after a permanent denial, so only then does the
                // dialog point the user to settings; its return is caught by onActivityResult
                // under REQUEST_CODE_SIMILAR_IMAGE_SETTINGS.
                if (!shouldShowRequestPermissionRationale(StringDecoder.decode(""))) {
                    AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(requireContext());
                    dialogBuilder.setTitle(R.string.access_storage_title)
                            .setMessage(R.string.access_storage_go_setting_message)
                            .setPositiveButton(R.string.to_setting, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    SettingsPermissionHelper.startSettingsFromFragment(CleanFragment.this, 102, REQUEST_CODE_SIMILAR_IMAGE_SETTINGS, (StringDecoder.decode("")));
                                }
                            }).setNegativeButton(R.string.no_and_cancel, null).show();
                }
            }
        } else if (requestCode == REQUEST_CODE_PICTURE_BACKUP_PERMISSION || requestCode == REQUEST_CODE_PICTURE_BACKUP_RATIONALE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openPictureBackup();
            } else if (requestCode == REQUEST_CODE_PICTURE_BACKUP_RATIONALE) {
                // Same pattern as above, but the positive button goes through
                // goToPermissionSettings with the picture-backup settings code.
                if (!shouldShowRequestPermissionRationale(StringDecoder.decode(""))) {
                    AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(requireContext());
                    dialogBuilder.setTitle(R.string.access_image_recovery_title)
                            .setMessage(R.string.access_storage_go_setting_message)
                            .setPositiveButton(R.string.to_setting, (dialog, which) -> goToPermissionSettings(dialog, which))
                            .setNegativeButton(R.string.no_and_cancel, null).show();
                }
            }
        }
    }

    @Override
    public void onScanTypeFinish(TrashCategory item, long totalSize) {

    }

    @Override
    public void onScanFinish() {
        // The total is stored before the message is posted, so refreshTrashSummary reads the
        // finished value when the handler runs it.
        totalTrashSize = scanTask.getResult().getTotalSize();
        uiHandler.sendEmptyMessage(MSG_SCAN_FINISH);
    }

    /**
     * Returns early once the view is gone, because handler messages or events may arrive late. A
     * zero total shows "no trash" with the same button labels used in the cleaned state. Any other
     * total sets the value statically and then animates it up from 0 with the unit's palette.
     */
    public void refreshTrashSummary() {
        if (getView() == null) {
            return;
        }
        if (totalTrashSize == 0) {
            binding.cavAnim.setStatusRes(R.string.no_trash);
            if (shouldShowVideoTip()) {
                binding.btnClean.setText(R.string.home_big_circle_see_tiny_video);
            } else {
                binding.btnClean.setText(R.string.try_to_fluency);
            }
        } else {
            Pair<String, String> display = FileSizeFormatter.formatSizeWithUnit(totalTrashSize);
            binding.cavAnim.setSizeValue(display.first, display.second);
            binding.btnClean.setText(R.string.clean);
            animateScanResult(display);
        }
    }

    @Override
    public void onScanProgressUpdate(String pkg, int index, long totalSize) {

    }

    @Override
    public void onScanStop() {

    }

    @Override
    public void onScanStart() {
        // Only posts a message; the "scanning" status is set later on the main looper by
        // showScanningState.
        uiHandler.sendEmptyMessage(MSG_SCAN_START);
    }

    private void releaseScanWave() {
        if (scanPulse != null) {
            scanPulse.stopWave();
            scanPulse = null;
        }
    }

    /**
     * Uses the application context, so colors still resolve when the fragment is detached from its
     * activity.
     */
    private int resolveColor(@ColorRes int color) {
        return ContextCompat.getColor(BoostApplication.getInstance(), color);
    }

    public void showScanningState() {
        if (getView() == null) {
            return;
        }
        binding.cavAnim.setStatusRes(R.string.scanning);
    }

    /**
     * A finished event with a positive size updates the total and animates the summary.
     * refreshCleanCard then runs for every event, with force equal to the scanning flag, so an
     * event that is still scanning may animate the cached size or start this fragment's own scan.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTrashSizeEvent(TrashEvent event) {
        if (!event.isScanning() && event.getSize() > 0L) {
            totalTrashSize = event.getSize();
            refreshTrashSummary();
        }
        refreshCleanCard(event.isScanning());
    }

    /**
     * Shows the same two looks as updateVirusCard, but the event's flag decides which one. The
     * count itself is still read from prefs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVirusEvent(VirusEvent event) {
        if (event.isRiskFound()) {
            binding.virusCountText.setVisibility(View.VISIBLE);
            binding.virusCountText.setText(Html.fromHtml(String.format(getResources().getString(R.string.risk_many), String.valueOf(ConfigPrefs.getInstance().getIntPref(StringDecoder.decode(""), 0)))));
            binding.virusIcon.setImageResource(R.drawable.ic_home_marker_virus_kill);
            binding.virusTitle.setTextColor(resolveColor(R.color.color_F95337));
        } else {
            binding.virusCountText.setVisibility(View.GONE);
            binding.virusIcon.setImageResource(R.drawable.ic_home_virus_kill);
            binding.virusTitle.setTextColor(resolveColor(R.color.color_333333));
        }
    }

    /**
     * Runs once. It sets the cards, binds listeners and registers the receiver. The permission tip
     * is shown only when the state is 3, the shown flag is set, and the stored time falls before
     * today. The delayed hide message from refreshCleanCard dismisses the tip after about 5000 ms.
     */
    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        refreshAllCards();
        bindClickListeners();
        registerNotificationReceiver();

        int permissionTipState = appSettings.getPermissionTipState();
        boolean permissionTipShown = appSettings.isPermissionTipShown();
        long permissionTipTime = appSettings.getPermissionTipTime();
        if (permissionTipState == 3 && permissionTipShown && TimeUtils.isBeforeToday(permissionTipTime)) {
            binding.permissionTipBadge.setVisibility(View.VISIBLE);
            binding.permissionTipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Refreshes the clean card with force, so a zero cached size starts a scan, and then updates
     * the cooling, battery and notification cards.
     */
    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        refreshCleanCard(true);
        updateCoolCard();
        updateBatteryCard();
        updateNotificationCard();
    }

    /**
     * Called by the delayed hide message; it exits if the view is gone. The time is recorded only
     * if a tip was actually visible.
     */
    public void hideTipsIfShown() {
        if (getView() == null) {
            return;
        }
        if (binding.permissionTipView.getVisibility() == View.VISIBLE || binding.permissionTipBadge.getVisibility() == View.VISIBLE) {
            binding.permissionTipView.setVisibility(View.GONE);
            binding.permissionTipBadge.setVisibility(View.GONE);
            appSettings.setLastPermissionTipTime(System.currentTimeMillis());
        }
    }

    /**
     * end() jumps the shake to its last keyframe, 0, so the view is left at rest rather than
     * caught mid-swing.
     */
    public void cancelShakeAnimation() {
        if (shakeAnimator != null) {
            shakeAnimator.end();
            shakeAnimator = null;
        }
    }

    /**
     * cancel() stops both animators where they are, leaving the last rendered number and color in
     * place.
     */
    private void cancelColorAndCountAnimators() {
        if (colorAnimator != null) {
            colorAnimator.cancel();
            colorAnimator = null;
        }
        if (countAnimator != null) {
            countAnimator.cancel();
            countAnimator = null;
        }
    }

    /**
     * A static nested class holding the fragment through a WeakReference, so queued messages do
     * not keep the fragment alive. Messages arriving after the fragment is collected are dropped.
     */
    public static class UiHandler extends Handler {
        public WeakReference<CleanFragment> fragmentRef;

        public UiHandler(Looper looper, CleanFragment fragment) {
            super(looper);
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            CleanFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case MSG_NOTIFICATION_COUNT:
                    // msg.arg1 carries the count put there by NotificationReceiver.
                    CleanFragment.applyNotificationCount(fragment, msg.arg1);
                    break;
                case MSG_SCAN_FINISH:
                    fragment.refreshTrashSummary();
                    break;
                case MSG_SCAN_START:
                    fragment.showScanningState();
                    break;
                case MSG_HIDE_PERMISSION_TIPS:
                    fragment.hideTipsIfShown();
                    break;
            }
        }
    }

    public static void applyNotificationCount(CleanFragment fragment, int count) {
        fragment.updateNotificationBadge(count);
    }

    /**
     * An inner class, so it can reach the owning fragment's handler. It acts only on its
     * registered action, and a missing count extra reads as 0.
     */
    public class NotificationReceiver extends BroadcastReceiver {
        private final WeakReference<Handler> handlerRef;

        public NotificationReceiver(Handler handler) {
            handlerRef = new WeakReference<>(handler);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ((StringDecoder.decode("")).equals(intent.getAction())) {
                int count = intent.getIntExtra(StringDecoder.decode(""), 0);
                Handler handler = handlerRef.get();
                // The handler is resolved through the weak reference, and the message is posted
                // only while that handler is still reachable.
                if (handler != null) {
                    Message msg = CleanFragment.handlerOf(CleanFragment.this).obtainMessage(MSG_NOTIFICATION_COUNT);
                    msg.arg1 = count;
                    CleanFragment.handlerOf(CleanFragment.this).sendMessage(msg);
                }
            }
        }
    }
}
