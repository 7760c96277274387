/*
 * onCreate picks pin or pattern input from LockManager's password type, adds the matching
 * fragment, and observes the activity's LockViewModel, whose Boolean unlock result arrives in
 * onResult. A wrong input only changes the tip text, while a right one picks a destination from
 * the launching intent's extras and finishes. The forget-password link opens the answer-set screen
 * with a flag extra.
 */
package com.app.booster.module.locker.lockverify;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.app.booster.R;
import com.app.booster.activity.LiangZiWFLockAppListActivity;
import com.app.booster.activity.LiangZiWFLockSettingActivity;
import com.app.booster.activity.LiangZiWFLockerAnswerSetActivity;
import com.app.booster.base.BaseActivity;
import com.app.booster.module.locker.assist.AppLockPasswordActivity;
import com.app.booster.module.locker.assist.PasswordAssistFragment;
import com.app.booster.module.locker.assist.PatternAssistFragment;
import com.app.booster.module.locker.lockset.LockSetActivity;

import org.greenrobot.eventbus.EventBus;

import app.core.AppConfig;
import app.core.LockManager;
import app.core.LockVerifyBinding;
import app.core.LockViewModel;
import app.core.NotLockOneselfAppEvent;
import app.core.StringDecoder;

/**
 * Asks for the app-lock password before the lock settings are opened. On the right input it goes to
 * the locked-app list, or to the lock settings, or (from the lock overlay) confirms that the app shown
 * there is to be unlocked for good.
 */
public class LockVerifyActivity extends BaseActivity {
    private LockVerifyBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LockVerifyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.headerBar.titleText.setText(R.string.lock_verify_title);
        binding.headerBar.backButton.setOnClickListener(v -> finish());
        // The tip and the fragment below branch on the same password type: a pin lock shows the
        // pin prompt and PasswordAssistFragment, and any other type shows the pattern prompt and
        // PatternAssistFragment.
        binding.patternTip.setText(LockManager.getInstance().getPasswordType() == LockManager.TYPE_PIN
                ? R.string.lock_enter_pin : R.string.lock_draw_pattern);
        binding.forgetPassword.setVisibility(AppConfig.getSecurityQuestion() == null ? View.GONE : View.VISIBLE);
        binding.forgetPassword.setOnClickListener(v -> {
            // the reset-mode extra, as the lock overlay puts it for LockerAnswerSetActivity
            Intent reset = new Intent(this, LiangZiWFLockerAnswerSetActivity.class);
            reset.putExtra(StringDecoder.decode(""), true);
            // Lowers the verify-required flag that LockSettingActivity raises before its
            // change-password path.
            LockSetActivity.Companion.setVerifyRequired(false);
            startActivity(reset);
        });
        getSupportFragmentManager().beginTransaction().add(R.id.lock_lock_view,
                LockManager.getInstance().getPasswordType() == LockManager.TYPE_PIN
                        ? new PasswordAssistFragment() : new PatternAssistFragment()).commitNow();
        // With this activity as owner, ViewModelProvider returns one LockViewModel per activity;
        // LiveData delivers its unlock result only while this activity is at least started.
        new ViewModelProvider(this).get(LockViewModel.class).getUnlockResult().observe(this, this::onResult);
    }

    private void onResult(Boolean success) {
        if (!success) {
            binding.patternTip.setText(R.string.lock_wrong_password);
            return;
        }
        Intent intent = getIntent();
        // Extras are checked in order, so the not-lock-oneself flag wins over the settings flag,
        // and with neither set a right input opens the locked-app list. Every success ends in
        // finish; the failure path above does not.
        if (intent.getBooleanExtra(AppLockPasswordActivity.IS_NOT_LOCK_ONESELF_APP, false)) {
            EventBus.getDefault().post(new NotLockOneselfAppEvent(true));
        } else if (intent.getBooleanExtra(StringDecoder.decode(""), false)) {
            // the overlay's "lock setting" entry
            startActivity(new Intent(this, LiangZiWFLockSettingActivity.class));
        } else {
            startActivity(new Intent(this, LiangZiWFLockAppListActivity.class));
        }
        finish();
    }
}
