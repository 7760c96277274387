/*
 * Runs a small step machine: an optional check of the current password, then the new input, then a
 * confirmation that must match it. The input fragments pass what the user entered through the
 * activity's LockViewModel, and onInput chooses what to do by the current step. A match saves the
 * password and its type in LockConfig and posts a SetPasswordEvent. For the very first password it
 * also opens the app list, and then the activity finishes.
 */
package com.app.booster.module.locker.lockset;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.app.booster.R;
import com.app.booster.activity.LiangZiWFLockAppListActivity;
import com.app.booster.base.BaseActivity;
import com.app.booster.module.locker.assist.PasswordAssistFragment;
import com.app.booster.module.locker.assist.PatternAssistFragment;

import org.greenrobot.eventbus.EventBus;

import app.core.HeaderBarBinding;
import app.core.LockConfig;
import app.core.LockManager;
import app.core.LockViewModel;
import app.core.SetPasswordEvent;
import app.core.ToastUtils;

/**
 * Sets the app-lock password: a pattern or a digit PIN, entered twice, saved with its type. When a
 * password exists and verification is required, the current one is asked for first.
 */
public class LockSetActivity extends BaseActivity {
    public static final Companion Companion = new Companion();
    private static final int STEP_CURRENT = 0;
    private static final int STEP_NEW = 1;
    private static final int STEP_CONFIRM = 2;
    private static final int MIN_PATTERN_DOTS = 4;
    /**
     * Static, so a value set through Companion holds for every later instance until it is set
     * again.
     */
    private static boolean verifyRequired = true;
    private int step;
    private int type = LockManager.TYPE_PATTERN;
    private String firstInput;
    private boolean firstPassword;
    private TextView tipView;
    private TextView switchTypeView;

    /** Kotlin-style companion: whether the current password must be entered before a new one is set. */
    public static final class Companion {
        public void setVerifyRequired(boolean required) {
            verifyRequired = required;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_set);
        HeaderBarBinding header = HeaderBarBinding.bind(findViewById(R.id.header_bar));
        header.titleText.setText(R.string.lock_set_title);
        header.backButton.setOnClickListener(v -> finish());
        tipView = findViewById(R.id.pattern_tip);
        switchTypeView = findViewById(R.id.tv_switch_type);
        switchTypeView.setOnClickListener(v -> {
            type = type == LockManager.TYPE_PATTERN ? LockManager.TYPE_PIN : LockManager.TYPE_PATTERN;
            showStep(STEP_NEW);
        });
        // This is the same view model instance the input fragments get from requireActivity(),
        // which is how their input reaches onInput.
        new ViewModelProvider(this).get(LockViewModel.class).getInput().observe(this, this::onInput);
        LockConfig config = LockConfig.getInstance();
        // An empty stored password means none was ever set, so the check step is skipped.
        firstPassword = config.getPassword().isEmpty();
        if (!firstPassword && verifyRequired) {
            // The stored type picks the matching input fragment for the check.
            type = config.getPasswordType();
            showStep(STEP_CURRENT);
        } else {
            showStep(STEP_NEW);
        }
    }

    private void showStep(int newStep) {
        step = newStep;
        // The confirm step keeps the fragment that took the new input, so confirmation uses the
        // same type. The other steps get a fresh fragment, which starts with no input.
        if (step != STEP_CONFIRM) {
            Fragment input = type == LockManager.TYPE_PIN ? new PasswordAssistFragment() : new PatternAssistFragment();
            // commitNow attaches the fragment at once rather than on a later pass.
            getSupportFragmentManager().beginTransaction().replace(R.id.lock_lock_view, input).commitNow();
        }
        if (step == STEP_CURRENT) {
            tipView.setText(R.string.lock_enter_current);
        } else if (step == STEP_NEW) {
            tipView.setText(type == LockManager.TYPE_PATTERN ? R.string.lock_draw_pattern : R.string.lock_enter_pin);
            switchTypeView.setText(type == LockManager.TYPE_PATTERN ? R.string.lock_use_pin : R.string.lock_use_pattern);
        } else {
            tipView.setText(R.string.lock_confirm_password);
        }
        switchTypeView.setVisibility(step == STEP_NEW ? View.VISIBLE : View.GONE);
    }

    private void onInput(String input) {
        if (step == STEP_CURRENT) {
            if (LockConfig.getInstance().matches(input)) {
                showStep(STEP_NEW);
            } else {
                tipView.setText(R.string.lock_wrong_password);
            }
        } else if (step == STEP_NEW) {
            // A PIN from PasswordAssistFragment always has PIN_LENGTH digits, so only patterns are
            // length-checked. A pattern needs at least four dots: "012" is refused and the step
            // stays where it is.
            if (type == LockManager.TYPE_PATTERN && input.length() < MIN_PATTERN_DOTS) {
                tipView.setText(R.string.lock_pattern_too_short);
            } else {
                firstInput = input;
                showStep(STEP_CONFIRM);
            }
        } else if (input.equals(firstInput)) {
            LockConfig.getInstance().setPassword(input, type);
            ToastUtils.show(getString(R.string.lock_password_saved));
            EventBus.getDefault().post(new SetPasswordEvent(true));
            if (firstPassword) {
                startActivity(new Intent(this, LiangZiWFLockAppListActivity.class));
            }
            finish();
        } else {
            // showStep sets the new-input tip, so the mismatch message must be written after it to
            // stay visible.
            showStep(STEP_NEW);
            tipView.setText(R.string.lock_not_match);
        }
    }
}
