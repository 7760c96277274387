/*
 * Builds the lock settings screen entirely in onCreate. Two rows open other screens, and two
 * switches take their starting state from the LockManager singleton and write each change straight
 * back, so the activity itself holds no state.
 */
package com.app.booster.module.locker.locksetting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;

import com.app.booster.R;
import com.app.booster.activity.LiangZiWFLockSetActivity;
import com.app.booster.activity.LiangZiWFLockerAnswerSetActivity;
import com.app.booster.base.BaseActivity;
import com.app.booster.module.locker.lockset.LockSetActivity;

import app.core.HeaderBarBinding;
import app.core.LockManager;

/** App-lock settings: change the password, the security question, vibrate on a wrong input, hide the pattern path. */
public class LockSettingActivity extends BaseActivity {
    /**
     * Preference key for the vibrate switch, stored through LockManager's boolean store. It is
     * public, and a missing value reads as off here.
     */
    public static final String KEY_VIBRATE = "vibrate_on_wrong";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_setting);
        HeaderBarBinding header = HeaderBarBinding.bind(findViewById(R.id.header_bar));
        header.titleText.setText(R.string.menu_setting);
        header.backButton.setOnClickListener(v -> finish());
        findViewById(R.id.tv_change_password).setOnClickListener(v -> {
            // Raises the verify-required flag on LockSetActivity's companion before the set screen
            // opens; LockVerifyActivity lowers the same flag before its reset path.
            LockSetActivity.Companion.setVerifyRequired(true);
            startActivity(new Intent(this, LiangZiWFLockSetActivity.class));
        });
        findViewById(R.id.tv_security_question).setOnClickListener(v ->
                startActivity(new Intent(this, LiangZiWFLockerAnswerSetActivity.class)));
        LockManager manager = LockManager.getInstance();
        CompoundButton vibrate = findViewById(R.id.switch_vibrate);
        vibrate.setChecked(manager.getBoolean(KEY_VIBRATE, false));
        // Each toggle is saved at once; there is no save button or undo on this screen.
        vibrate.setOnCheckedChangeListener((b, on) -> manager.putBoolean(KEY_VIBRATE, on));
        CompoundButton hidePath = findViewById(R.id.switch_hide_path);
        hidePath.setChecked(manager.isPathHidden());
        hidePath.setOnCheckedChangeListener((b, on) -> manager.setPathHidden(on));
    }
}
