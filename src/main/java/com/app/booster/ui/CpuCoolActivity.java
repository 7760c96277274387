/*
 * Runs the CPU cooling screen. If a cool finished in the last five minutes it goes straight to the
 * result; otherwise it plays a scan animation while a background thread collects the visible apps,
 * leaving out ignored packages. Once loading is done, the next loop of the scan animation either
 * shows the result at once (no apps) or starts the clearing stage. In that stage an icon animator
 * cycles through app icons while a color animator fades the status bar, and the icon animator's
 * end shows the result fragment. Back is held by a confirm dialog until the result is up.
 */
package com.app.booster.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;

import com.app.booster.R;
import com.app.booster.base.BaseScanActivity;
import com.app.booster.ui.hot.HotNewsFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import app.core.AdLoader;
import app.core.AppEntry;
import app.core.AppListManager;
import app.core.AppPrefs;
import app.core.PackageUtils;
import app.core.CancelDialogConfig;
import app.core.CpuCoolLayoutBinding;
import app.core.DialogFactory;
import app.core.DisplayUtils;
import app.core.EventTracker;
import app.core.FeatureEventTracker;
import app.core.HandlerUtils;
import app.core.ScanRecorder;
import app.core.StringDecryptor;
import app.core.TemperatureUtils;
import app.core.ThermalMonitor;

public class CpuCoolActivity extends BaseScanActivity {
    private final String tag = CpuCoolActivity.class.getSimpleName();
    private CpuCoolLayoutBinding binding;
    private ValueAnimator iconAnimator;
    private ValueAnimator colorAnimator;
    /**
     * Every app from the background load. It is filled off the main thread and read on the main
     * thread only after loadDone turns true.
     */
    private final List<AppEntry> runningApps = new ArrayList<>();
    /**
     * runningApps minus the ignored packages; the first ten supply the icons cycled during
     * clearing.
     */
    private final List<AppEntry> appsToClose = new ArrayList<>();
    /**
     * Set by showResult. onBackPressed uses it to choose between the exit dialog and leaving.
     */
    private boolean resultShown = false;
    private AlertDialog exitDialog;
    private HotNewsFragment resultFragment;
    /**
     * Set by loadAppLists after both lists are filled; the scan animation's repeat callback waits
     * for it before moving on.
     */
    private final AtomicBoolean loadDone = new AtomicBoolean(false);
    /**
     * Joins the icon and color animators' end callbacks: whichever ends first sets it, and the
     * second sets the final green status color.
     */
    private boolean colorAnimDone = false;
    /**
     * Reading taken when scanning starts; startIconAnimation turns it into display text.
     */
    private double temperature;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppListManager.applyTaskDescription(this);
        binding = CpuCoolLayoutBinding.inflate(getLayoutInflater());
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_F14848));
        setContentView(binding.getRoot());
        init();
    }

    /**
     * Cancels notification id 10086; init calls this only when the launch intent carries the
     * matching action.
     */
    private void cancelNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(StringDecryptor.decrypt(""));
        manager.cancel(10086);
    }

    private void loadAppsInBackground() {
        // The lists are not guarded by a lock, so the main thread reads them only after loadDone
        // reports true.
        HandlerUtils.runInBackground(this::loadAppLists);
    }

    private void startCoolingOrResult() {
        AdLoader.getInstance().loadAdSimple(this, StringDecryptor.decrypt(""), null, StringDecryptor.decrypt(""), true);
        // Cooled within the last five minutes: go straight to the result
        if (System.currentTimeMillis() - AppPrefs.getInstance().getCpuCoolTime() < PackageUtils.FIVE_MINUTES_MS) {
            EventTracker.getInstance(this).trackEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            showResult("");
        } else {
            temperature = ThermalMonitor.getInstance().getTemperature();
            binding.scanLottie.playAnimation();
            binding.scanLottie.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (isFinishing()) return;
                    loadAppsInBackground();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                    // Checked on every loop of the scan animation, so the scan always plays at
                    // least one full loop and ends at the first loop boundary after loading
                    // completes.
                    if (!isFinishing() && loadDone.get()) {
                        binding.scanLottie.cancelAnimation();
                        if (isFinishing()) return;
                        // No visible apps means nothing to clear, so the result shows without the
                        // clearing stage.
                        if (runningApps == null || runningApps.size() == 0) {
                            showResult(getResources().getString(R.string.optimized));
                        } else {
                            AppPrefs.getInstance().setSnoozeUntil(System.currentTimeMillis());
                            FeatureEventTracker.getInstance().report(StringDecryptor.decrypt(""));
                            binding.clearLottie.setVisibility(View.VISIBLE);
                            binding.scanLottie.setVisibility(View.INVISIBLE);
                            // Icon cycling and the color fade run in parallel; the result is shown
                            // from the icon animator's end callback, not here.
                            runCoolingSequence();
                            showAd(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                        }
                    }
                }
            });
        }
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * Runs on a background thread. Clearing both lists first keeps a repeated load from
     * duplicating entries; the ignore set only filters appsToClose, never runningApps.
     */
    private void loadAppLists() {
        runningApps.clear();
        appsToClose.clear();
        runningApps.addAll(AppListManager.getInstance(getApplicationContext()).loadVisibleApps(getApplicationContext(), false));
        Set<String> set = AppPrefs.getInstance().getIgnoredPackages();
        for (AppEntry app : runningApps) {
            if (!set.contains(app.packageName)) {
                appsToClose.add(app);
            }
        }
        loadDone.set(true);
    }

    /**
     * The animated value runs 0 to 2 and is folded into a 0→1→0 triangle. For example, 1.5 folds
     * to 0.5, giving scale 0.4 + 0.3 = 0.7 and alpha 0.7. X uses the raw unfolded value, so the
     * icon drifts left by 20% of the root width times the value across each cycle.
     */
    private void updateIconScale(float f, ValueAnimator animator) {
        if (isFinishing()) return;
        float value = (float) animator.getAnimatedValue();
        if (value > 1.0F) value = 2.0F - value;
        binding.appIcon.setScaleX(0.4F + 0.6F * value);
        binding.appIcon.setScaleY(0.4F + 0.6F * value);
        binding.appIcon.setAlpha(value + 0.2F);
        binding.appIcon.setX(f - ((float) animator.getAnimatedValue() * binding.getRoot().getMeasuredWidth() - binding.appIcon.getWidth()) * 0.2F);
    }

    /**
     * The int is an ARGB color from ofArgb; painting both the status bar and the root keeps them
     * the same color through the fade.
     */
    private void applyStatusColor(ValueAnimator animator) {
        int i = (int) animator.getAnimatedValue();
        getWindow().setStatusBarColor(i);
        binding.getRoot().setBackgroundColor(i);
    }

    /**
     * Confirm action of the exit dialog: logs the event and closes the screen mid-scan.
     */
    private void finishWithAdClose() throws Exception {
        EventTracker.getInstance(this).trackEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        finish();
    }

    private void startIconAnimation() {
        final ArrayList<AppEntry> iconList = new ArrayList<>();
        // At most ten icons are cycled, however many apps were found.
        for (int i = 0; i < Math.min(appsToClose.size(), 10); i++) {
            iconList.add(appsToClose.get(i));
        }
        // Lottie speed is set so the clearing animation takes about 2000 ms: 2 icons give 2000/900
        // ≈ 2.2, capped at 1; 10 icons give 2000/4500 ≈ 0.44. An empty list divides by zero, which
        // gives infinity and is capped at 1.
        float min = Math.min(2000f / (iconList.size() * 450L), 1.0f);
        long duration = 450L;
        // Fewer than round(2000/450) = 4 icons stretch each cycle to fill 2000 ms: one icon gets
        // 2000 ms, three get 666 ms. Four or more keep 450 ms.
        if (iconList.size() > 0 && iconList.size() < Math.round((float) 2000 / duration))
            duration = 2000 / iconList.size();
        binding.clearLottie.setSpeed(min);
        binding.clearLottie.playAnimation();
        binding.tipText.setText(getString(R.string.close_cpu_consumers));
        iconAnimator = ValueAnimator.ofFloat(0, 2f);
        // Captured once, so every frame offsets from the icon's starting position instead of
        // compounding.
        final float x = binding.appIcon.getX();
        iconAnimator.addUpdateListener(animator -> updateIconScale(x, animator));
        iconAnimator.setDuration(duration);
        iconAnimator.setRepeatMode(ValueAnimator.RESTART);
        iconAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // The first icon is set before starting; each repeat then advances iconIndex to the next
        // one.
        if (iconList.size() > 0)
            binding.appIcon.setImageDrawable(iconList.get(iconIndex++).icon);
        iconAnimator.addListener(new IconAnimListener(this, iconList));
        iconAnimator.start();
        // Float.parseFloat throws NumberFormatException unless the temperature text is purely
        // numeric. The stored value lies in [f, 1.5f): a text of 40 gives f = 20 and a value from
        // 20 up to 30. showResult reads it back through getFloatValue.
        float f = Float.parseFloat(TemperatureUtils.getTemperatureText(this, temperature)) / 2.0F;
        AppPrefs.getInstance().setFloatValue((float) (f + f * Math.random() / 2.0D));
    }

    // Shows one app icon per repeat, then reveals the result when the list is done
    private static class IconAnimListener extends AnimatorListenerAdapter {
        private final CpuCoolActivity activity;
        private final List<AppEntry> icons;

        IconAnimListener(CpuCoolActivity activity, List<AppEntry> icons) {
            this.activity = activity;
            this.icons = icons;
        }

        /**
         * Runs after the last permitted repeat and also after cancel(), because a ValueAnimator's
         * cancel delivers onAnimationEnd too. The stored cool time is what enables the five-minute
         * shortcut in startCoolingOrResult.
         */
        @Override
        public void onAnimationEnd(Animator animator) {
            super.onAnimationEnd(animator);
            CpuCoolActivity a = activity;
            if (a.isFinishing()) return;
            FrameLayout layout = (FrameLayout) a.findViewById(R.id.ad_container);
            AppPrefs.getInstance().setCpuCoolTime(System.currentTimeMillis());
            AppPrefs.getInstance().setLastCoolTime(System.currentTimeMillis());
            ScanRecorder.getInstance().record(10);
            int sessionCount = AppPrefs.getInstance().getSessionCount() + 1;
            AppPrefs.getInstance().setSessionCount(sessionCount);
            // The ad container slides up 200 dp while fading out over the same 500 ms.
            ObjectAnimator moveUp = ObjectAnimator.ofFloat(layout, StringDecryptor.decrypt(""), -DisplayUtils.dpToPx(activity, 200));
            ObjectAnimator alphaOut = ObjectAnimator.ofFloat(layout, StringDecryptor.decrypt(""), 1f, 0f);
            moveUp.setDuration(500L);
            alphaOut.setDuration(500L);
            AnimatorSet set = new AnimatorSet();
            set.play(moveUp).with(alphaOut);
            set.start();
            a.showResult(a.getResources().getString(R.string.optimized));
            // Same join as in the color animator's end callback.
            if (a.colorAnimDone) {
                a.getWindow().setStatusBarColor(a.getResources().getColor(R.color.color_20AC89));
            } else {
                a.colorAnimDone = true;
            }
            AdLoader.getInstance().showAdSimple(a, null, StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        }

        /**
         * Once iconIndex reaches the last index, the repeat count drops from infinite to 1 so the
         * animator ends. If the index is already past the list (for example, an empty list on its
         * first repeat), cancel ends it at once, and that also reaches onAnimationEnd.
         */
        @Override
        public void onAnimationRepeat(Animator animator) {
            super.onAnimationRepeat(animator);
            CpuCoolActivity a = activity;
            if (a.iconIndex < icons.size()) {
                a.binding.appIcon.setImageDrawable(icons.get(a.iconIndex++).icon);
                if (a.iconIndex >= icons.size() - 1) {
                    a.iconAnimator.setRepeatCount(1);
                }
            } else {
                a.iconAnimator.cancel();
            }
        }
    }

    /**
     * Gives 500 ms to each color. With the four colors from runCoolingSequence that is 2000 ms,
     * the same target as the icon timing.
     */
    private void startStatusColorAnimation(int... colors) {
        colorAnimator = ValueAnimator.ofArgb(colors);
        colorAnimator.addUpdateListener(this::applyStatusColor);
        colorAnimator.setDuration(colors.length * 500);
        colorAnimator.setInterpolator(new LinearInterpolator());
        colorAnimator.start();
        colorAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                if (colorAnimDone) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.color_20AC89));
                } else {
                    colorAnimDone = true;
                }
            }
        });
    }

    /**
     * Reached from the five-minute shortcut, the no-apps path and the icon animator's end. An open
     * exit dialog is dismissed so it cannot stay over the result. The shown value comes from the
     * stored float, not from the live reading.
     */
    private void showResult(String str) {
        markScanStart();
        resultShown = true;
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        String string = TemperatureUtils.getTemperatureText(this, AppPrefs.getInstance().getFloatValue());
        String language = Locale.getDefault().getLanguage().toLowerCase();
        String unit = TemperatureUtils.getTemperatureUnit(this);
        String description = getString(R.string.cpu_cooler_to, string);
        // For the two matched languages, the localized sentence is replaced by the unit followed
        // directly by the value.
        if (language.equals(StringDecryptor.decrypt("")) || language.equals(StringDecryptor.decrypt(""))) {
            description = unit + string;
        }
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_20AC89));
        binding.headerBar.getRoot().setBackgroundColor(getResources().getColor(R.color.color_20AC89));
        binding.resultContainer.setVisibility(View.VISIBLE);
        getString(R.string.cooled_str, description);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        resultFragment = HotNewsFragment.newInstance(false, false, true, true, description, getResources().getString(R.string.cpu_cool_text_desc), StringDecryptor.decrypt(""));
        transaction.add(R.id.result_container, resultFragment);
        // commitAllowingStateLoss lets the fragment be added even when an animation callback fires
        // after the state has been saved, where a plain commit would throw IllegalStateException.
        transaction.commitAllowingStateLoss();
    }

    private void runCoolingSequence() {
        // Stores the current reading before the clearing animations start.
        AppPrefs.getInstance().setFloatValueW((float) ThermalMonitor.getInstance().getTemperature());
        startIconAnimation();
        startStatusColorAnimation(getResources().getColor(R.color.color_F14848),
                getResources().getColor(R.color.color_FAC451),
                getResources().getColor(R.color.color_28DF73),
                getResources().getColor(R.color.color_3BB6FE));
    }

    /**
     * startCoolingOrResult runs before the intent check, so the notification is cancelled only
     * after scanning has been set up.
     */
    private void init() {
        binding.headerBar.titleText.setText(getResources().getString(R.string.cpu_cooler));
        binding.headerBar.backButton.setOnClickListener(this::onBackClicked);
        startCoolingOrResult();
        String action = getIntent().getStringExtra(StringDecryptor.decrypt(""));
        if (action != null && action.equals(StringDecryptor.decrypt(""))) {
            cancelNotification();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_left_enter, R.anim.activity_right_exit);
    }

    /**
     * Before the result, back only opens the confirm dialog. After it, the result fragment gets
     * first claim on back, and only then does the activity leave and send a broadcast whose action
     * is prefixed with the package name.
     */
    @Override
    public void onBackPressed() {
        if (!resultShown) {
            showExitHintDialog();
            return;
        }
        if (resultFragment != null && resultFragment.handleBackPress()) return;
        if (binding.clearLottie.isAnimating()) {
            binding.clearLottie.pauseAnimation();
            binding.clearLottie.cancelAnimation();
        }
        super.onBackPressed();
        if (resultShown) {
            FeatureEventTracker.getInstance().reportWithTag(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), tag);
        }
        Intent intent = new Intent();
        intent.setAction(getPackageName() + StringDecryptor.decrypt(""));
        sendBroadcast(intent);
    }

    /**
     * Cancelling the icon animator delivers its end callback, which returns early once the
     * activity is finishing; the two fields are nulled after cancel.
     */
    @Override
    public void onDestroy() {
        binding.scanLottie.cancelAnimation();
        binding.clearLottie.cancelAnimation();
        binding.appIcon.clearAnimation();
        if (iconAnimator != null) {
            iconAnimator.cancel();
            iconAnimator = null;
        }
        if (colorAnimator != null) {
            colorAnimator.cancel();
            colorAnimator = null;
        }
        super.onDestroy();
    }

    /**
     * Kept in exitDialog so that showResult can dismiss it if the result arrives while the dialog
     * is open. Cancel has no listener and only closes the dialog.
     */
    public void showExitHintDialog() {
        CancelDialogConfig dialogConfig = new CancelDialogConfig();
        dialogConfig.setContext(this);
        dialogConfig.setTitle(getResources().getString(R.string.cpu_exit_hint_title));
        dialogConfig.setDescription(getResources().getString(R.string.cpu_exit_hint_desc));
        dialogConfig.setConfirmText(getResources().getString(R.string.cpu_exit_hint_stop));
        dialogConfig.setCancelText(getResources().getString(R.string.cpu_exit_hint_goon));
        dialogConfig.setOnConfirmListener(this::finishWithAdClose);
        dialogConfig.setOnCancelListener(null);
        exitDialog = DialogFactory.create(dialogConfig);
        exitDialog.show();
    }

    @Override
    public void startActivity(final Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);
    }

    /**
     * Next index into the icon list, shared by startIconAnimation and
     * IconAnimListener.onAnimationRepeat.
     */
    private int iconIndex = 0;
}
