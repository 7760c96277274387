/*
 * Shows a lock screen over another app and asks for a password or pattern before that app can be
 * used. onCreate first checks for a live LockerService and then registers a broadcast receiver and
 * builds the views, picking the input fragment from the LockViewModel lock type. After that it
 * reads the target package from the intent and loads a background bitmap off the main thread. The
 * view model's unlock result drives handleLockResult: success marks the package unlocked and
 * dismisses the screen, and failure can start a looping vibration through WarnEffectHandler.
 * Either an ad or the locked app's icon fills the top area, and finish() releases the
 * subscription, vibrator, media player, receiver and event-bus registration.
 */
package com.app.booster.module.locker.assist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.app.booster.R;
import com.app.booster.activity.LiangZiWFLockVerifyActivity;
import com.app.booster.activity.LiangZiWFLockerAnswerSetActivity;
import com.app.booster.app.BoostApplication;
import com.app.booster.module.locker.LockAppAdView;
import com.app.booster.module.locker.LockerService;
import com.app.booster.module.locker.lockset.LockSetActivity;
import com.fl.ad.FLAdLoader;

import java.lang.ref.WeakReference;

import app.core.AdError;
import app.core.AdListener;
import app.core.AdPlacement;
import app.core.AdViewHolder;
import app.core.AnalyticsManager;
import app.core.AppConfig;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import app.core.BlurHelper;
import io.reactivex.disposables.Disposable;
import app.core.DisplayUtils;
import app.core.ErrorConsumers;
import app.core.EventBusHelper;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import app.core.LockDetector;
import app.core.LockDismissEvent;
import app.core.LockManager;
import app.core.LockViewModel;
import app.core.NotLockOneselfAppEvent;
import app.core.RiskPolicyConfig;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.core.SdkLogger;
import app.core.SetPasswordEvent;
import io.reactivex.Emitter;
import app.core.StringDecoder;
import app.core.UserSession;
import app.core.WallpaperLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  密码输入界面
 */
public class AppLockPasswordActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * 不锁定应用自身
     */
    public static final String IS_NOT_LOCK_ONESELF_APP = StringDecoder.decode("");
    private static final int STATE_NONE = 0;
    private static final int STATE_ACTIVE = 1;
    private final String simpleName = getClass().getSimpleName();
    private MediaPlayer mediaPlayer;
    /**
     * Created lazily by playWarnEffect on the first warning, so a non-null value also keeps a
     * second vibration from starting; finish() cancels it.
     */
    private Vibrator vibrator;
    /**
     * 被锁定的包名
     */
    private String lockedPackage;
    private ConstraintLayout rootView;
    /**
     * Set in onCreate only after the LockerService check passes, so onNewIntent reads null as a
     * sign that onCreate returned early.
     */
    private FinishReceiver receiver;
    /**
     * Supplies the lock type that picks the input fragment and the unlock-result LiveData that
     * handleLockResult observes.
     */
    private LockViewModel viewModel;
    private ImageView settingView;
    private TextView appNameView;
    private PopupWindow popupWindow;
    /**
     * Holds either a PasswordAssistFragment or a PatternAssistFragment; the tv_not_see branch in
     * onClick casts it to the pattern variant.
     */
    private Fragment assistFragment;
    /**
     * Target for both background paths, the wallpaper and the blurred bundled drawable.
     */
    private ImageView bigIconView;
    private ImageView appIconView;
    private FrameLayout adContainer;
    /**
     * The current background-load subscription, replaced on each loadBackground call and disposed
     * in finish().
     */
    private Disposable disposable;
    /**
     * Holds the activity through a WeakReference, so queued warning messages do not keep a
     * finished activity reachable.
     */
    private final Handler warnHandler = new WarnEffectHandler(this);
    private Intent nextIntent;

    /**
     * Width is 85% of the screen, e.g. 1080 px gives 918 px. The container is made visible before
     * loading, and a failure hides it again and falls back to the locked app's icon. That is the
     * same view onCreate shows when no ad is due.
     */
    private void loadAd() {
        FLAdLoader ad = new FLAdLoader.Builder(this).setExpressWidth((int) (DisplayUtils.getScreenWidth() * 0.85))
                .setSlotId(StringDecoder.decode(""))
                .setScene(StringDecoder.decode("")).build();
        adContainer.setVisibility(View.VISIBLE);
        ad.setCallback(new AdListener() {
            @Override
            public void onAdFailed(AdError adError) {
                super.onAdFailed(adError);
                adContainer.setVisibility(View.GONE);
                appIconView.setImageDrawable(loadAppIcon(lockedPackage));
                appIconView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdShown() {
                super.onAdShown();
                // 更新记录
                LockManager.getInstance().increaseAdShowCount();
                LockManager.getInstance().saveAdShowTime();
                reportLockEvent();
            }
        });
        // The factory builds a fresh LockAppAdView holder for each shown ad, and this call uses
        // the NO_RISK policy while the gate in shouldShowLockAd checks the LOCK_APP policy.
        ad.showAutoRefresh(this, adContainer, this::createAdView, RiskPolicyConfig.getPolicy(AdPlacement.RiskLevel.NO_RISK));
    }

    /**
     * Sends one single-key JSON event to the analytics tracker and one event to SdkLogger. A
     * JSONException from put is swallowed so ad display goes on.
     */
    private void reportLockEvent() {
        JSONObject extJson = new JSONObject();
        try {
            extJson.put(StringDecoder.decode(""), StringDecoder.decode(""));
            AnalyticsManager.getInstance(getApplication()).getTracker().track(StringDecoder.decode(""), extJson);
            SdkLogger.logEvent(StringDecoder.decode(""), StringDecoder.decode(""));
        } catch (JSONException ignored) {
        }
    }

    private void loadBackground() {
        // Disposing an earlier load first keeps an older bitmap from overwriting the newer one
        // when onNewIntent calls this again.
        if (this.disposable != null && !this.disposable.isDisposed()) {
            this.disposable.dispose();
        }
        // With the permission granted the device wallpaper is used, and otherwise a blurred
        // bundled image. Both load on the io scheduler and are set on the main thread, and errors
        // go to the default consumer.
        if (ContextCompat.checkSelfPermission(this,
                StringDecoder.decode(""))
                == PackageManager.PERMISSION_GRANTED) {
            this.disposable = Observable.<Bitmap>create(this::loadWallpaper).subscribeOn(Schedulers.io()).observeOn(
                    AndroidSchedulers.mainThread()).subscribe(this::showWallpaper, ErrorConsumers.defaultErrorConsumer());
        } else {
            this.disposable = Observable.<Bitmap>create(this::loadBlurredBackground).subscribeOn(Schedulers.io()).observeOn(
                    AndroidSchedulers.mainThread()).subscribe(this::showBlurredBackground, ErrorConsumers.defaultErrorConsumer());
        }
    }

    private void showSettingsPopup() {
        // Skipped while the popup is already showing. The tv_not_see label is refreshed from the
        // current path-hidden flag just before each show.
        if (popupWindow != null && !popupWindow.isShowing()) {
            if (LockManager.getInstance().isPathHidden()) {
                ((TextView) popupWindow.getContentView().findViewById(R.id.tv_not_see)).setText(StringDecoder.decode(""));
            } else {
                ((TextView) popupWindow.getContentView().findViewById(R.id.tv_not_see)).setText(StringDecoder.decode(""));
            }
            // Offsets are raw pixels relative to the bottom-left of settingView.
            popupWindow.showAsDropDown(settingView, -270, -80);
        }
    }

    /**
     * Looks the label up through PackageManager; an unknown package only prints the stack trace
     * and leaves the text as laid out.
     */
    private void showAppName(String packageName) {
        PackageManager pm = getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            String name = info.loadLabel(pm).toString();
            appNameView.setText(name);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * viewModel must already be assigned, since the lock type picks the fragment: type 1 gives the
     * password fragment and any other value the pattern fragment. commitAllowingStateLoss keeps
     * the add from throwing if state was already saved.
     */
    private void initViews() {
        rootView = (ConstraintLayout) findViewById(R.id.lock_root_view);
        initPopupWindow();
        bigIconView = findViewById(R.id.iv_big_icon);
        appIconView = findViewById(R.id.iv_app_icon);
        adContainer = findViewById(R.id.fl_ad_container);
        settingView = (ImageView) findViewById(R.id.iv_setting);
        settingView.setOnClickListener(this);
        appNameView = (TextView) findViewById(R.id.tv_app_name);
        assistFragment = viewModel.getLockType() == 1 ? new PasswordAssistFragment() :
                new PatternAssistFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.lock_lock_view, assistFragment,
                StringDecoder.decode("")).commitAllowingStateLoss();
    }

    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * A null intent leaves lockedPackage unchanged, so on onNewIntent the previous target stays.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        lockedPackage = intent.getStringExtra(LockerService.EXTRA_LOCK_TARGET);
    }

    /**
     * Returns null when the package is not found, and setImageDrawable(null) then clears the icon
     * view.
     */
    private Drawable loadAppIcon(String packageName) {
        PackageManager pm = getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return pm.getApplicationIcon(info);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Built once, and clicks on all four items go to this activity's onClick.
     */
    private void initPopupWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_lock_app_pop_window, null,
                false);
        TextView tvForgetPassword = view.findViewById(R.id.tv_forget_password);
        TextView tvSeePassword = view.findViewById(R.id.tv_not_see);
        TextView tvSetting = view.findViewById(R.id.tv_lock_setting);
        TextView tvNotLockOneSelf = view.findViewById(R.id.tv_not_lock_oneself_app);
        tvForgetPassword.setOnClickListener(this);
        tvSeePassword.setOnClickListener(this);
        tvSetting.setOnClickListener(this);
        tvNotLockOneSelf.setOnClickListener(this);
        // "Forget password" is offered only when a security question has been stored.
        if (AppConfig.getSecurityQuestion() == null) {
            tvForgetPassword.setVisibility(View.GONE);
        } else {
            tvForgetPassword.setVisibility(View.VISIBLE);
        }
        // The show/hide-path item appears only for password type 0.
        if (LockManager.getInstance().getPasswordType() == 0) {
            tvSeePassword.setVisibility(View.VISIBLE);
        } else {
            tvSeePassword.setVisibility(View.GONE);
        }
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // Fixed at 120 dp, which overrides the WRAP_CONTENT width passed to the constructor.
        popupWindow.setWidth(DisplayUtils.dpToPx(this, 120));
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * 叠加颜色。
     *
     * @param srcColor 源颜色
     * @param srcAlpha 源透明度
     * @param dstColor 目标颜色
     * @param dstAlpha 目标透明度
     * @return 叠加后的颜色
     */
    public static int multipleColor(int srcColor, float srcAlpha, int dstColor,
                                    float dstAlpha) {
        // Extracts the 8-bit red, green and blue channels, and source and destination alpha bytes
        // are ignored in favour of the float alphas.
        int srcR = srcColor >> 16 & 0xff;
        int srcG = srcColor >> 8 & 0xff;
        int srcB = srcColor & 0xff;
        int dstR = dstColor >> 16 & 0xff;
        int dstG = dstColor >> 8 & 0xff;
        int dstB = dstColor & 0xff;
        // Combined coverage is sa + da − sa·da. For example, 0.5 and 0.5 give 0.75.
        float totalAlpha = srcAlpha - srcAlpha * dstAlpha + dstAlpha;
        // Each channel is (s·sa + d·da − s·sa·da) / total, and the result is fully opaque. For
        // example, src red 255 with sa 0.5 over dst red 0 with da 0.5 gives (127.5 − 63.75) / 0.75
        // = 85. If both alphas are 0, 0/0 is NaN, which the int cast turns into 0.
        return Color.argb(0xff, (int) ((srcR * srcAlpha + dstR * dstAlpha - srcR * srcAlpha * dstAlpha) / totalAlpha), (int) ((srcG * srcAlpha + dstG * dstAlpha - srcG * srcAlpha * dstAlpha) / totalAlpha), (int) ((srcB * srcAlpha + dstB * dstAlpha - srcB * srcAlpha * dstAlpha) / totalAlpha));
    }

    private boolean shouldShowLockAd() {
        RiskPolicyConfig.RiskPolicy policy =
                RiskPolicyConfig.getPolicy(AdPlacement.RiskLevel.LOCK_APP);
        // 锁屏广告的投放频次
        int lockCount = LockManager.getInstance().getAdShowCount();
        // Every condition must hold: no organic config, the policy allowed, the account older than
        // timeoutSeconds × 60000 ms, and the last ad older than intervalMinutes × 60000 ms. Also
        // the shown count must be below frequency. For example, timeoutSeconds 30 needs 1,800,000
        // ms, and frequency 3 allows ads at counts 0, 1 and 2.
        return !BoostApplication.shouldUseOrganConfig() && policy.isAllowed() && (System.currentTimeMillis() - UserSession.getInstance().getCreateTime()) > policy.timeoutSeconds * 60 * 1000 &&
                System.currentTimeMillis() - LockManager.getInstance().getLastAdShowTime() > policy.intervalMinutes*60*1000&&
                policy.frequency > lockCount;
    }

    /**
     * Each failure bumps the LockerService counter. If the target is null or this app itself, the
     * counter is reset and no warning is given.
     */
    private void handleLockResult(Boolean success) {
        if (!success) {
            resetState();
            LockerService.increment();
            LockerService.getCount();
            if (lockedPackage == null || lockedPackage.equals(this.getPackageName())) {
                LockerService.setCount(0);
                return;
            }
            // A LockManager flag that defaults to false decides whether a failure posts message 0,
            // which starts the vibration.
            if (LockManager.getInstance().getBoolean(StringDecoder.decode(""), false)) {
                warnHandler.sendEmptyMessage(0);
            }
            // A second flag that defaults to true keeps the failure count; when it is false the
            // count is reset after each failure.
            if (!LockManager.getInstance().getBoolean(StringDecoder.decode(""), true)) {
                LockerService.setCount(0);
            }
        } else {
            showInputSuccess();
        }
    }

    private void resetState() {

    }

    private AdViewHolder createAdView() {
        return new AdViewHolder(new LockAppAdView(this));
    }

    /**
     * Emits one bitmap and never completes, so the subscription lasts until loadBackground or
     * finish disposes it.
     */
    private void loadWallpaper(Emitter emitter) throws Exception {
        Bitmap wallpaper = WallpaperLoader.load(this);
        emitter.onNext(wallpaper);
    }

    private void showWallpaper(Bitmap bitmap) throws Exception {
        bigIconView.setImageBitmap(bitmap);
    }

    private void loadBlurredBackground(Emitter emitter) throws Exception {
        BlurHelper foregroundWrapper = new BlurHelper(this);
        Bitmap bkg = BitmapFactory.decodeResource(getResources(), R.drawable.lock_assist_bg);
        // Blurs the bundled background with radius 25 before it is emitted.
        emitter.onNext(foregroundWrapper.blur(25, bkg));
    }

    private void showBlurredBackground(Bitmap bitmap) throws Exception {
        bigIconView.setImageBitmap(bitmap);
    }

    /**
     * false is used for back presses and for a missing LockerService. It starts an intent built
     * from a decoded action and category in a new task, records a package in LockDetector and
     * leaves with a slide-down. true is used after unlock and leaves with a slide-up.
     */
    public void dismiss(boolean hasPermission) {
        if (!hasPermission) {
            Intent home = new Intent(StringDecoder.decode(""));
            home.addCategory(StringDecoder.decode(""));
            home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(home);
            LockDetector detector = LockDetector.getInstance();
            if (detector != null) {
                detector.recordPackage(StringDecoder.decode(""));
            }
            finish();
            overridePendingTransition(0, R.anim.slide_out_down);
        } else {
            finish();
            overridePendingTransition(0, R.anim.slide_out_up);
        }
    }

    /**
     * Cleanup sits here so every exit path runs it, including dismiss, FinishReceiver and the
     * not-lock-oneself event.
     */
    @Override
    public void finish() {
        super.finish();
        if (this.disposable != null && !this.disposable.isDisposed()) {
            this.disposable.dispose();
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (receiver != null) {
            // finish() can run more than once, and unregistering an already removed receiver
            // throws IllegalArgumentException, so the exception is swallowed.
            try {
                unregisterReceiver(receiver);
            } catch (Exception ignored) {
            }
        }
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppLockSetPasswordEvent(SetPasswordEvent createPassEvent) {
        // A successful password set-up unlocks through the same path as a correct entry.
        if (createPassEvent.isSuccess()) {
            showInputSuccess();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never reveals the locked app; it takes the dismiss(false) path.
        dismiss(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_setting:
                showSettingsPopup();
                break;
            case R.id.tv_forget_password:
                dismissPopup();
                nextIntent = new Intent(AppLockPasswordActivity.this,
                        LiangZiWFLockerAnswerSetActivity.class);
                nextIntent.putExtra(StringDecoder.decode(""),
                        true);
                // Verification is switched off before opening the answer screen, and onResume
                // turns it back on when this screen returns.
                LockSetActivity.Companion.setVerifyRequired(false);
                startActivity(nextIntent);
                break;
            case R.id.tv_lock_setting:
                nextIntent = new Intent(AppLockPasswordActivity.this,
                        LiangZiWFLockVerifyActivity.class);
                nextIntent.putExtra(StringDecoder.decode(""),
                        true);
                startActivity(nextIntent);
                dismissPopup();
                break;
            case R.id.tv_not_see:
                // Flips the stored path-hidden flag and makes the pattern fragment redraw with it.
                LockManager.getInstance().setPathHidden(!LockManager.getInstance().isPathHidden());
                ((PatternAssistFragment) assistFragment).refreshPathVisibility();
                dismissPopup();
                break;
            case R.id.tv_not_lock_oneself_app:
                nextIntent = new Intent(AppLockPasswordActivity.this,
                        LiangZiWFLockVerifyActivity.class);
                nextIntent.putExtra(IS_NOT_LOCK_ONESELF_APP, true);
                startActivity(nextIntent);
                dismissPopup();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LockerService lockerService = LockerService.getInstance();
        // Without a service instance the screen closes before any view or receiver exists, which
        // is why finish() and onNewIntent guard against nulls.
        if (lockerService == null) {
            dismiss(false);
            return;
        }
        lockerService.getState();
        lockerService.markShown();
        receiver = new FinishReceiver();
        registerReceiver(receiver,
                new IntentFilter(StringDecoder.decode("")));
        setContentView(R.layout.lock_service_view_layout);
        viewModel = new ViewModelProvider(this).get(LockViewModel.class);
        initViews();
        readIntentExtras();
        loadBackground();
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        rootView.startAnimation(anim);
        // Observed only after views and lockedPackage are ready, because handleLockResult reads
        // both.
        viewModel.getUnlockResult().observe(this, this::handleLockResult);
        if (shouldShowLockAd()) {
            // Defers the ad until the first frame is about to draw. The listener removes itself so
            // loadAd runs at most once, and returning true lets that frame draw.
            getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);
                    if (!StringDecoder.decode("").equals(StringDecoder.decode(""))) {
                        loadAd();
                    }
                    return true;
                }
            });
        } else {
            appIconView.setImageDrawable(loadAppIcon(lockedPackage));
            appIconView.setVisibility(View.VISIBLE);
        }
        // Uses the package read by readIntentExtras above; the name is not refreshed on
        // onNewIntent.
        showAppName(lockedPackage);
        // Registered last; finish() unregisters, so event handlers see a fully built screen.
        EventBusHelper.register(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 1, 0, R.string.menu_setting);
        menu.add(0, 2, 0, R.string.lock_find_password);
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LockDismissEvent event) {
        dismiss(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLockNotOneSelfAppEvent(NotLockOneselfAppEvent appEvent) {
        // Only a confirmed event removes the package from the locked list before closing.
        if (appEvent.isConfirmed()) {
            LockManager.removeLockedApp(this, lockedPackage);
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A null receiver means onCreate returned early, so there are no views to update.
        if (receiver == null) {
            return;
        }
        setIntent(intent);
        readIntentExtras();
        loadBackground();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a real exit, not a plain pause, tells LockerService to hide via ACTION_HIDE.
        if (isFinishing()) {
            Intent intent = new Intent(this, LockerService.class);
            intent.setAction(LockerService.ACTION_HIDE);
            startService(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the flag that the forget-password branch cleared before leaving.
        LockSetActivity.Companion.setVerifyRequired(true);
    }

    public void playWarnEffect() {
        if (vibrator == null) {
            vibrator = (Vibrator) getApplication().getSystemService(StringDecoder.decode(""));
            // Pattern {1000, 1000} with repeat index 0 waits 1000 ms, vibrates 1000 ms and loops
            // until finish() cancels it.
            vibrator.vibrate(new long[]{1000, 1000}, 0);
        }
    }

    public void showInputSuccess() {
        // Marks the target unlocked first; for another app's package it also stores that package
        // under a LockManager key, and both branches reset the counter and dismiss upward.
        LockManager.markUnlocked(this, lockedPackage);
        if (lockedPackage != null && !lockedPackage.equals(getPackageName())) {
            LockManager.getInstance().putString(StringDecoder.decode(""), lockedPackage);
            LockerService.setCount(0);
            dismiss(true);
        } else {
            LockerService.setCount(0);
            dismiss(true);
        }
    }

    public void startWrongAnimation(View view) {
        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.trans_hori);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Resets the animation as it starts, and the shake animation is then played on the
                // given view.
                animation.reset();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }

    /**
     * Acts only on message 0, and only while the activity is still reachable and not finishing.
     */
    public static class WarnEffectHandler extends Handler {

        private final WeakReference<AppLockPasswordActivity> activityRef;

        public WarnEffectHandler(AppLockPasswordActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final AppLockPasswordActivity owner = activityRef.get();
            if (owner != null && !owner.isFinishing()) {
                if (msg.what == 0) {
                    owner.playWarnEffect();
                }
            }
        }
    }

    /**
     * Inner class so it can call this activity's finish(); the private constructor means only this
     * activity creates it.
     */
    public class FinishReceiver extends BroadcastReceiver {
        private FinishReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Ignores any action other than the one it was registered for.
            if (!TextUtils.equals(action,
                    StringDecoder.decode(""))) {
                return;
            }
            final String reason = intent.getStringExtra(
                    StringDecoder.decode(""));
            // Either of two decoded reason values closes the screen and clears
            // LockDetector.lastPackage.
            if (StringDecoder.decode("").equals(reason)) {
                AppLockPasswordActivity.this.finish();
                LockDetector.getInstance().lastPackage = null;
            }
            if (StringDecoder.decode("").equals(reason)) {
                AppLockPasswordActivity.this.finish();
                LockDetector.getInstance().lastPackage = null;
            }
        }
    }
}
