/*
 * Runs the memory boost flow, and init decides from the last clean time which path it takes. Less
 * than PackageUtils.FIVE_MINUTES_MS since the last clean goes straight to showResult. Otherwise a
 * background scan builds apps and selectedApps, then onAppsLoaded, the percent count-up,
 * startBoostAnimation and the icon view's finish callback lead to finishBoost, which stores
 * counters, shows the result fragment and passes the selected packages to SystemUtils.killApps.
 * Before resultShown is set, back opens an exit dialog instead of leaving. The exiting flag and
 * isFinishing checks stop animation callbacks from acting once the activity is closing.
 */
package com.app.booster.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseScanActivity;
import com.app.booster.ui.hot.HotNewsFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import app.core.ActivityBinding;
import app.core.AdEventTracker;
import app.core.AdLoader;
import app.core.AppEntry;
import app.core.AppListManager;
import app.core.AppPrefs;
import app.core.PackageUtils;
import io.reactivex.schedulers.Schedulers;
import app.core.BitmapUtils;
import app.core.CancelDialogConfig;
import app.core.ConfigManager;
import app.core.DialogFactory;
import io.reactivex.disposables.Disposable;
import io.reactivex.Emitter;
import app.core.ErrorConsumers;
import app.core.FileSizeFormatter;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.core.ScreenUtil;
import app.core.StringDecryptor;
import app.core.SystemUtils;

import tyrantgit.explosionfield.ExplosionField;

public class MemBoostActivity extends BaseScanActivity implements View.OnClickListener {
    public static final String FIRST_BOOST_INTENT = StringDecryptor.decrypt("");
    private static final String FONT_ASSET = StringDecryptor.decrypt("");
    private static final String TAG2 = MemBoostActivity.class.getSimpleName();
    private static final String ACTION_EXTRA = StringDecryptor.decrypt("");
    private static final String NOTIFICATION_SERVICE = StringDecryptor.decrypt("");

    private Disposable scanDisposable;
    private AlertDialog exitDialog;
    private List<AppEntry> apps = new ArrayList<>();
    private ValueAnimator countAnimator;
    private ValueAnimator progressAnimator;
    private ValueAnimator colorAnimator;
    /**
     * Replaced by SystemUtils.getMemoryInfo during the scan; index 1 is used as the total and
     * index 1 minus index 0 as the used amount.
     */
    private int[] memoryInfo = new int[]{0, 0};
    private ActivityBinding binding;
    private boolean isFirstBoost;
    /**
     * Package name to entry for every scanned app not in the whitelist; its size drives both the
     * counter text and the number of icons shown.
     */
    private final HashMap<String, AppEntry> selectedApps = new HashMap<>();
    private HotNewsFragment resultFragment;

    private Set<String> whitelistPackages;
    /**
     * True when at least FIVE_MINUTES_MS has passed since the last clean time; it chooses the scan
     * path and the result title.
     */
    private boolean shouldScan;
    private boolean resultShown = false;
    /**
     * Set when back leaves the result screen, so a finishBoost triggered afterwards by the icon
     * view does nothing.
     */
    private boolean exiting = false;

    /**
     * The emitted list argument is ignored; the method reads this.apps, which loadInstalledApps
     * replaced. With no apps it skips the animations and shows the result. usagePercentText goes
     * in as the first argument, the one animatePercentText writes the digits into.
     */
    private void onAppsLoaded(List apps) throws Exception {
        if (this.apps == null || this.apps.size() == 0) {
            showResult();
            return;
        }

        TextView usagePercentText = findViewById(R.id.usage_percent);
        TextView unitText = findViewById(R.id.unit);
        usagePercentText.setTypeface(Typeface.createFromAsset(getAssets(), FONT_ASSET));

        unitText.setTypeface(Typeface.createFromAsset(getAssets(), FONT_ASSET));


        startMemoryPercentAnimation(usagePercentText, unitText, findViewById(R.id.usage_layout));
        showAd(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));


    }

    /**
     * Maps progress 0..1 onto the selected count, rounded; for example, 0.5 with 7 apps gives
     * round(3.5) = 4, so 4 and 7 go into close_run_consumers.
     */
    private void onCountUpdate(ValueAnimator animation) {
        float factor = (float) animation.getAnimatedValue();
        int current = Math.round(factor * selectedApps.size());
        int total = selectedApps.size();
        binding.closeProgressText.setText(String.format(getString(R.string.close_run_consumers), current, total));
    }

    /**
     * Skipped if back already exited or the activity is finishing. Setting both clean and boost
     * time to now makes the next launch within five minutes skip the scan.
     */
    private void finishBoost() {
        if (exiting) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        // For example, a saved size of 20000 and getFreedMb of 3 gives 20000 + 3 * 1024 = 23072.
        long saved = AppPrefs.getInstance().getSavedSize() + AppPrefs.getInstance().getFreedMb() * 1024L;
        AppPrefs.getInstance().setTotalCleaned(saved);

        int count = AppPrefs.getInstance().getBoostCount();
        AppPrefs.getInstance().setBoostCount(count + 1);
        AppPrefs.getInstance().setLastCleanTime(System.currentTimeMillis());
        AppPrefs.getInstance().setLastBoostTime(System.currentTimeMillis());
        binding.boostView.pauseAnimation();

        showResult();

        // Keeps scan order and only packages still present in selectedApps, so whitelisted apps
        // are never passed to killApps.
        List<String> killList = new ArrayList<>();
        for (AppEntry entry : apps) {
            if (selectedApps.containsKey(entry.packageName)) {
                killList.add(entry.packageName);
            }
        }

        // The ad is skipped on a first boost unless BoostApplication.isChannelPackAndIbu returns
        // true.
        if (!isFirstBoost || BoostApplication.isChannelPackAndIbu()) {
            AdLoader.getInstance().showAdSimple(this, null, StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        }

        SystemUtils.killApps(this, killList);
        binding.boostView.cancelAnimation();
    }

    /**
     * Status bar and root background share the same animated colour on each frame.
     */
    private void onColorUpdate(ValueAnimator animation) {
        int color = (int) animation.getAnimatedValue();
        getWindow().setStatusBarColor(color);
        binding.getRoot().setBackgroundColor(color);
    }

    /**
     * Used as the exit dialog's stop action: logs an event through AdEventTracker, then finishes
     * without showing a result.
     */
    private void stopBoostAndExit() throws Exception {
        AdEventTracker.getInstance(this).trackEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        finish();
    }

    @SuppressLint({"StringFormatInvalid", "StringFormatMatches"})
    private void startBoostAnimation() {
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_0758FF));
        binding.scanLayout.setVisibility(View.GONE);
        binding.progressLayout.setVisibility(View.VISIBLE);
        binding.boostView.playAnimation();

        progressAnimator = ValueAnimator.ofFloat(0, 1);
        // (icon animation duration - 50ms) times the icon count, capped at 20; with 300ms icons
        // and 35 selected apps that is 250 * 20 = 5000ms, so the counter reaches the total as the
        // last icon finishes.
        long totalDuration = (binding.iconsView.getAnimationDuration() - 50L) * Math.min(selectedApps.size(), 20);
        progressAnimator.setDuration(totalDuration);
        progressAnimator.addUpdateListener(this::onCountUpdate);
        progressAnimator.start();

        binding.iconsView.setOnFinishListener(this::finishBoost);
        // Copies the map values before subList, so the icons follow HashMap iteration order, not
        // scan order, and the first 20 of them are shown.
        binding.iconsView.setAppsIcons(new ArrayList<>(selectedApps.values()).subList(0, Math.min(selectedApps.size(), 20)));
    }

    private void animateStatusBarColor(int... colorTransitions) {
        colorAnimator = ValueAnimator.ofArgb(colorTransitions);
        colorAnimator.addUpdateListener(this::onColorUpdate);
        // One second per colour; the two colours passed from animatePercentText give 2000ms.
        colorAnimator.setDuration(colorTransitions.length * 1000);
        colorAnimator.setInterpolator(new LinearInterpolator());
        colorAnimator.start();
    }

    /**
     * Reached from onAppsLoaded on an empty scan, from showResultWithoutScan and from finishBoost;
     * each call adds a new result fragment. An open exit dialog is dismissed so it does not cover
     * the result.
     */
    private void showResult() {

        markScanStart();

        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(BitmapUtils.darkenColor(getResources().getColor(R.color.color_0758FF)));
        }

        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }

        resultShown = true;
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_0758FF));
        binding.header.background.setBackgroundColor(getResources().getColor(R.color.color_0758FF));
        binding.contentLayout.setVisibility(View.VISIBLE);

        String formattedSize = FileSizeFormatter.format(AppPrefs.getInstance().getFreedMb() * 1024L);
        // On the scan path the title shows getFreedMb * 1024 formatted as a size; otherwise it
        // uses the phone_speed_up_tip string.
        String title = shouldScan ? getString(R.string.freed_member_str, formattedSize) : getResources().getString(R.string.phone_speed_up_tip);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        resultFragment = HotNewsFragment.newInstance(false, false, true, true, title,
                getResources().getString(R.string.mem_booster_result_text_desc), StringDecryptor.decrypt(""));
        transaction.add(R.id.memResultContainer, resultFragment);
        // commitAllowingStateLoss avoids an exception if this runs after the activity state was
        // saved.
        transaction.commitAllowingStateLoss();
    }

    private void startMemoryPercentAnimation(TextView unitText, TextView percentText, RelativeLayout iconsView) {
        int totalUsed = memoryInfo[1] - memoryInfo[0];
        // For example, memoryInfo {1000, 4000} gives used 3000 and 3000 / 4000 * 100 + 2 = 77. A
        // total of 0 divides by zero in float; casting NaN to int gives 0, and casting infinity
        // gives Integer.MAX_VALUE, which the cap below turns into 99.
        int percent = (int) (totalUsed / (float) memoryInfo[1] * 100) + 2;

        if (!shouldScan) {
            percent = (int) ((totalUsed - AppPrefs.getInstance().getPreviousUsed()) / (float) memoryInfo[1] * 100) - 2;
        }

        // Caps at 99 so the display never reaches 100; a negative value passes through and is
        // clamped to 0 for display in the updater.
        int targetPercent = percent >= 100 ? 99 : percent;
        animatePercentText(targetPercent, unitText, percentText, iconsView);
    }

    private void animatePercentText(int targetValue, TextView unitText, TextView percentText, RelativeLayout iconsView) {
        countAnimator = ValueAnimator.ofInt(0, targetValue);
        countAnimator.setDuration(1500);

        countAnimator.addUpdateListener(animation -> {
            int currentValue = (int) animation.getAnimatedValue();
            // ofInt from 0 to a negative target yields negative frames, which are shown as 0.
            if (currentValue < 0) {
                currentValue = 0;
            }
            if (unitText != null) {
                unitText.setText(currentValue + "");
            }
        });

        countAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // cancel() in finish also calls onAnimationEnd, so without this guard a closing
                // activity would start the boost stage.
                if (isFinishing()) {
                    return;
                }
                binding.scanAnimation.pauseAnimation();
                binding.scanLayout.setVisibility(View.GONE);

                AppPrefs.getInstance().setLastScanTime(System.currentTimeMillis());
                ConfigManager.getInstance().logEvent(StringDecryptor.decrypt(""));
                startBoostAnimation();

                animateStatusBarColor(getResources().getColor(R.color.color_FF6542), getResources().getColor(R.color.color_0758FF));
                // Stores the used amount, total minus the index-0 value, as both the last and the
                // total saved megabytes.
                AppPrefs.getInstance().setLastSavedMb(memoryInfo[1] - memoryInfo[0]);

                AppPrefs.getInstance().setTotalSavedMb(memoryInfo[1] - memoryInfo[0]);
                getWindow().setStatusBarColor(getResources().getColor(R.color.color_0758FF));


            }
        });

        countAnimator.start();
    }

    private void init() {
        Intent intent = getIntent();
        // Read again here although onCreate already set it; finish uses it to decide on RESULT_OK.
        isFirstBoost = intent.getBooleanExtra(FIRST_BOOST_INTENT, false);
        long lastBoostTime = AppPrefs.getInstance().getLastCleanTime();
        // Must be computed before startScanning and setupViews, which both branch on it.
        shouldScan = (System.currentTimeMillis() - lastBoostTime) >= PackageUtils.FIVE_MINUTES_MS;

        if (shouldScan) {
            startScanning();
        }

        setupViews();

        String action = intent.getStringExtra(ACTION_EXTRA);
        if (action != null && action.equals(NOTIFICATION_SERVICE)) {
            cancelNotification();
        }
    }

    private void showResultWithoutScan() {
        binding.scanLayout.setVisibility(View.GONE);
        showResult();
    }

    private void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Cancels the notification with id 10086. getSystemService receives this class's own
        // NOTIFICATION_SERVICE field, which hides Context.NOTIFICATION_SERVICE.
        notificationManager.cancel(10086);
    }

    private void startScanning() {
        // Drops any earlier scan so only one subscription delivers to onAppsLoaded.
        if (scanDisposable != null && !scanDisposable.isDisposed()) {
            scanDisposable.dispose();
        }

        // loadInstalledApps runs on the io scheduler and onAppsLoaded on the main thread; an error
        // goes to ErrorConsumers.errorConsumer, and then no later stage starts.
        scanDisposable = Observable.<List>create(this::loadInstalledApps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAppsLoaded, ErrorConsumers.errorConsumer());
    }

    private void setupViews() {
        binding.header.backButton.setOnClickListener(this);
        binding.header.titleText.setText(getResources().getString(R.string.phone_boost));
        AdLoader.getInstance().loadAdSimple(this, StringDecryptor.decrypt(""), null, StringDecryptor.decrypt(""), true);

        if (!shouldScan) {
            showResultWithoutScan();
        } else {
            binding.scanLayout.setVisibility(View.VISIBLE);
            binding.contentLayout.setVisibility(View.GONE);
            // Repeat mode 1 is ValueAnimator.RESTART, so each loop starts from the beginning.
            binding.scanAnimation.setRepeatMode(1);
            binding.scanAnimation.setRepeatCount(ValueAnimator.INFINITE);
            ScreenUtil.applyDensity(this, ScreenUtil.getDensity(this));
            binding.scanAnimation.setScale(4);
            binding.scanAnimation.setSpeed(1);
            binding.scanAnimation.playAnimation();

            binding.percentText.setTypeface(Typeface.createFromAsset(getAssets(), FONT_ASSET));
            binding.unitText.setTypeface(Typeface.createFromAsset(getAssets(), FONT_ASSET));
        }
    }

    /**
     * Runs off the main thread and writes whitelistPackages, memoryInfo, apps and selectedApps,
     * which the main thread reads after onNext. Entries with the same package name collapse to one
     * map entry, and whitelisted ones are removed.
     */
    private void loadInstalledApps(Emitter emitter) throws Exception {
        whitelistPackages = AppPrefs.getInstance().getWhitelist();
        memoryInfo = SystemUtils.getMemoryInfo();
        apps.clear();

        apps = AppListManager.getInstance(this).loadVisibleApps(getApplicationContext(), false);

        for (AppEntry entry : apps) {
            if (whitelistPackages.contains(entry.packageName)) {
                selectedApps.remove(entry.packageName);
            } else {
                selectedApps.put(entry.packageName, entry);
            }
        }

        emitter.onNext(apps);
    }

    @Override
    public void finish() {
        if (isFirstBoost) {
            setResult(RESULT_OK);
        }
        // After super.finish, the scan is disposed and a running count animation is cancelled,
        // which fires its end listener; the isFinishing guard there makes that a no-op.
        super.finish();

        if (scanDisposable != null && !scanDisposable.isDisposed()) {
            scanDisposable.dispose();
            scanDisposable = null;
        }

        if (countAnimator != null && countAnimator.isRunning()) {
            countAnimator.cancel();
        }

        overridePendingTransition(R.anim.activity_left_enter, R.anim.activity_right_exit);
    }

    @Override
    public void onBackPressed() {
        // Until the result is shown, back opens the exit dialog instead of leaving.
        if (!resultShown) {
            showExitHintDialog();
            return;
        }

        // The result fragment gets the first chance to consume back.
        if (resultFragment != null && resultFragment.handleBackPress()) {
            return;
        }

        // Set before leaving so a later icon-finish callback does not run finishBoost.
        exiting = true;
        super.onBackPressed();

        if (resultShown) {
            ConfigManager.getInstance().logEventWithParams(StringDecryptor.decrypt(""),
                    StringDecryptor.decrypt(""),
                    StringDecryptor.decrypt(""),
                    TAG2);
        }
        Intent intent = new Intent();
        // After leaving, broadcasts an action made of the package name plus a suffix from
        // StringDecryptor.decrypt.
        intent.setAction(getPackageName() + StringDecryptor.decrypt(""));
        sendBroadcast(intent);

    }

    @Override
    public void onClick(View v) {
        // The header's back button is registered in setupViews and is routed through the same back
        // logic as the system key.
        if (v.getId() == R.id.back_btn) {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppListManager.applyTaskDescription(this);
        binding = ActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The colour set here is the starting point that animateStatusBarColor later animates
        // from.
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_FF6542));

        isFirstBoost = getIntent().getBooleanExtra(FIRST_BOOST_INTENT, false);
        // Attaches ExplosionField to this activity's window before init starts the flow.
        ExplosionField.attach2Window(this);
        init();
    }

    @Override
    public void onDestroy() {
        // Stops the Lottie and value animators so none of their listeners keep updating views
        // after destroy; countAnimator is already handled in finish.
        binding.scanAnimation.cancelAnimation();
        binding.boostView.cancelAnimation();

        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }

        if (colorAnimator != null) {
            colorAnimator.cancel();
            colorAnimator = null;
        }

        super.onDestroy();

    }

    public void showExitHintDialog() {
        CancelDialogConfig config = new CancelDialogConfig();
        config.setContext(this);
        config.setTitle(getResources().getString(R.string.mem_exit_hint_title));
        config.setDesc(getResources().getString(R.string.mem_exit_hint_desc));
        config.setStopLabel(getResources().getString(R.string.mem_exit_hint_stop));
        config.setGoOnLabel(getResources().getString(R.string.mem_exit_hint_goon));
        config.setOnStop(this::stopBoostAndExit);
        config.setOnGoOn(null);

        // Kept in a field so showResult can dismiss the dialog if the result arrives while it is
        // open; the go-on action is null, so that button only closes the dialog.
        exitDialog = DialogFactory.create(config);
        exitDialog.show();
    }

    @Override
    public void startActivity(Intent intent) {
        // Every activity started through this method uses the right-enter and left-exit slide
        // transition.
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);
    }
}
