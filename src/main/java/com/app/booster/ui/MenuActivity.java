/*
 * Builds the settings menu screen and routes every tap through the single onClick switch. The
 * controls are the lock-screen toggle, the temperature-unit and white-list entries, the back
 * button and, on some builds, log-sharing and log-clearing actions. onCreate must inflate the
 * layout and create the ShareHelper before initViews runs, because initViews looks up views and
 * onClick uses the helper. The unit label is read from AppPrefs at setup and again on each resume,
 * so a unit chosen in the unit screen shows when the user returns. Log clearing goes from the
 * confirm dialog to background deletion to a main-thread toast.
 */
package com.app.booster.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.booster.R;
import com.app.booster.activity.LiangZiWFTempUnitActivity;
import com.app.booster.activity.LiangZiWFWhiteListActivity;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseActivity;

import java.io.File;

import app.core.AdPolicy;
import app.core.AppListManager;
import app.core.AppPrefs;
import app.core.DialogFactory;
import app.core.CancelDialogConfig;
import app.core.FeatureEventTracker;
import app.core.HandlerUtils;
import app.core.ShareHelper;
import app.core.StringDecryptor;
import app.core.ToastUtils;

public class MenuActivity extends BaseActivity implements View.OnClickListener {

    private static final String menuKey = StringDecryptor.decrypt("");

    /**
     * Shows the current temperature unit. It is null until initViews assigns it, which is why
     * onResume checks it before refreshing.
     */
    private TextView temperatureUnitView;
    /**
     * Mirrors the lock-screen flag in AdPolicy. onClick changes both together so the switch and
     * the stored policy stay in step.
     */
    private CompoundButton lockScreenSwitch;
    /**
     * Created in onCreate before initViews. Both share buttons use it, and they only get click
     * listeners on channel-pack builds.
     */
    private ShareHelper shareHelper;

    /**
     * Must run after setContentView. It seeds the switch from AdPolicy and the unit label from
     * AppPrefs, then registers this activity as the listener for the controls handled in onClick.
     */
    private void initViews() {
        RelativeLayout temperatureUnitButton = (RelativeLayout) findViewById(R.id.temp_unit_button);
        this.temperatureUnitView = (TextView) findViewById(R.id.temp_unit);

        findViewById(R.id.lock_screen_btn).setOnClickListener(this);
        this.lockScreenSwitch = (CompoundButton) findViewById(R.id.lock_screen_switch);
        this.lockScreenSwitch.setChecked(AdPolicy.isLockScreenEnabled());

        // Depends on temperatureUnitView having been assigned above; calling it earlier would call
        // setText on null.
        updateTemperatureUnit();
        ImageView backButton = (ImageView) findViewById(R.id.btn_back);
        TextView shareSceneButton = (TextView) findViewById(R.id.tv_share_scene);
        TextView shareScreenButton = (TextView) findViewById(R.id.tv_share_screen);
        LinearLayout logLayout = (LinearLayout) findViewById(R.id.ll_log_layout);

        // The log row's controls only get listeners when BoostApplication reports a channel-pack
        // build. Otherwise the whole row is hidden and the share and clear-log cases in onClick
        // never fire.
        if (BoostApplication.isChannelPackAndIbu()) {
            logLayout.setVisibility(View.VISIBLE);
            shareSceneButton.setOnClickListener(this);
            shareScreenButton.setOnClickListener(this);
            findViewById(R.id.tv_clear_log).setOnClickListener(this);
        } else {
            logLayout.setVisibility(View.GONE);
        }

        temperatureUnitButton.setOnClickListener(this);
        findViewById(R.id.white_list_button).setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    private void showClearLogSuccess() {
        ToastUtils.show(getString(R.string.log_file_clear_success));
    }

    /**
     * Runs on a background thread from clearLogs. It removes up to two files from the app's
     * external files directory, skips any that are absent, then posts the success toast to the
     * main thread. The toast is shown whether or not either file existed, and the result of delete
     * is not checked.
     */
    private void deleteLogFiles() {
        File firstLogFile = new File(getApplication().getExternalFilesDir(null), StringDecryptor.decrypt(""));
        File secondLogFile = new File(getApplication().getExternalFilesDir(null), StringDecryptor.decrypt(""));
        if (firstLogFile.exists()) {
            firstLogFile.delete();
        }
        if (secondLogFile.exists()) {
            secondLogFile.delete();
        }
        HandlerUtils.runOnMain(() -> showClearLogSuccess());
    }

    /**
     * Hands deletion to a background thread so file I/O stays off the UI thread. It returns at
     * once, before any file is removed.
     */
    private void clearLogs() throws Exception {
        HandlerUtils.runOnBackground(() -> deleteLogFiles());
    }

    /**
     * Builds a two-button confirmation. Only the confirm button calls clearLogs, so cancelling
     * leaves the files in place. attach ties the config to this activity before DialogFactory
     * creates the dialog.
     */
    private void showClearLogConfirmDialog() {
        CancelDialogConfig cfg = new CancelDialogConfig();
        cfg.attach(this);
        cfg.setTitle(getString(R.string.log_file_clear_title));
        cfg.setMessage(getString(R.string.log_file_clear_tip));
        cfg.setCancelText(getString(R.string.log_file_clear_concel));
        cfg.setConfirmText(getString(R.string.log_file_clear_confirm));
        cfg.setConfirmListener(() -> clearLogs());
        DialogFactory.create(cfg).show();
    }

    /**
     * Shows the Celsius string when the AppPrefs flag is true and the Fahrenheit string otherwise.
     */
    private void updateTemperatureUnit() {
        if (AppPrefs.getInstance().isCelsius()) {
            this.temperatureUnitView.setText(R.string.celsius);
        } else {
            this.temperatureUnitView.setText(R.string.fahrenheit);
        }
    }

    /**
     * Plays the reverse slide after finishing, mirroring the forward slide that the startActivity
     * overrides apply.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_left_enter, R.anim.activity_right_exit);
    }

    /**
     * One handler for every registered control. Each case returns, so only the lock_screen_btn and
     * lock_screen_switch pair shares a branch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                return;
            // The new state is the inverse of the stored AdPolicy flag, not of the switch's
            // checked state. For example, stored true sets the switch off, refreshes the policy,
            // saves false and sends false to the tracker.
            case R.id.lock_screen_btn:
            case R.id.lock_screen_switch:
                if (AdPolicy.isLockScreenEnabled()) {
                    this.lockScreenSwitch.setChecked(false);
                    // In both branches AdPolicy.refresh runs before the new flag is stored.
                    AdPolicy.refresh();
                    AdPolicy.setLockScreenEnabled(false);
                    FeatureEventTracker.getInstance().track(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), false);
                    return;
                }
                this.lockScreenSwitch.setChecked(true);
                AdPolicy.refresh();
                AdPolicy.setLockScreenEnabled(true);
                FeatureEventTracker.getInstance().track(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), true);
                return;
            // Tracks the tap, then opens the unit screen. onResume picks up the unit chosen there
            // when the user comes back.
            case R.id.temp_unit_button:
                FeatureEventTracker.getInstance().track(StringDecryptor.decrypt(""));
                startActivity(new Intent(this, LiangZiWFTempUnitActivity.class));
                return;
            case R.id.white_list_button:
                startActivity(new Intent(this, LiangZiWFWhiteListActivity.class));
                return;
            // Only opens the confirmation dialog; nothing is deleted until the user confirms.
            case R.id.tv_clear_log:
                showClearLogConfirmDialog();
                return;
            case R.id.tv_share_scene:
                this.shareHelper.share(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                return;
            case R.id.tv_share_screen:
                this.shareHelper.share(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                return;
            default:
                return;
        }
    }

    /**
     * The order matters: the task description and layout come first, the ShareHelper must exist
     * before any share tap, and initViews needs the inflated layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppListManager.applyTaskDescription(this);
        setContentView(R.layout.activity_menu);
        this.shareHelper = new ShareHelper(this);
        initViews();
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_FF4278F8));
    }

    /**
     * Refreshes the unit label after returning from the unit screen. The null check skips the
     * refresh if the views were never initialised.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.temperatureUnitView != null) {
            updateTemperatureUnit();
        }
    }

    /**
     * Both startActivity overloads add the forward slide, so every screen opened from this menu
     * animates the same way.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        super.startActivity(intent, options);
        overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);
    }
}
