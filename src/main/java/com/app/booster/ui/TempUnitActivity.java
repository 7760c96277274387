/*
 * Settings screen with a single switch for the temperature unit: checked means Celsius and
 * unchecked means Fahrenheit, stored through AppPrefs. onCreate binds the views and builds the
 * switch row. Both onResume and the change listener call updateUnitItem, so the summary and
 * checked state follow the stored value.
 */
package com.app.booster.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;

import app.core.AppListManager;
import app.core.AppPrefs;
import app.core.BitmapUtils;
import app.core.SwitchSettingItem;

public class TempUnitActivity extends BaseActivity implements View.OnClickListener {

    public final static String TAG = TempUnitActivity.class.getSimpleName();

    public FrameLayout adContainer;
    public LinearLayout settingItems;
    public SwitchSettingItem switchItem;
    public String celsiusLabel;
    public String fahrenheitLabel;

    public SwitchSettingItem fahrenheitItem;

    /**
     * Static bridge the anonymous change listener uses to redraw the row.
     */
    public static void refreshUnitFromSetting(TempUnitActivity activity) {
        activity.updateUnitItem();
    }

    /**
     * Runs before the switch is created, because the switch row is added to settingItems.
     */
    private void bindViews() {
        adContainer = findViewById(R.id.ad_container);
        settingItems = findViewById(R.id.setting_items);
        celsiusLabel = getResources().getString(R.string.celsius);
        fahrenheitLabel = getResources().getString(R.string.fahrenheit);
        findViewById(R.id.temp_unit_back_button).setOnClickListener(this);
    }

    /**
     * Needs switchItem, which exists once onCreate has run. It reads the stored unit rather than
     * the switch, so the summary shows what was saved.
     */
    private void updateUnitItem() {
        if (AppPrefs.getInstance().isTempUnitCelsius()) {
            switchItem.setSummary(R.string.celsius);
            switchItem.setChecked(true);
        } else {
            switchItem.setSummary(R.string.fahrenheit);
            switchItem.setChecked(false);
        }
    }

    /**
     * Every exit, the back button included, uses the reverse slide animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_left_enter, R.anim.activity_right_exit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.temp_unit_back_button:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppListManager.applyTaskDescription(this);
        setContentView(R.layout.setting_settings);

        // Setting the status bar colour needs API 21; the bar gets a darkened version of
        // color_FF4278F8.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            int color = getResources().getColor(R.color.color_FF4278F8);
            w.setStatusBarColor(BitmapUtils.darkenColor(color));
        }
        bindViews();

        switchItem = SwitchSettingItem.create(settingItems, true, R.string.celsius_fahrenheit_title, new SwitchSettingItem.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean oldEnabled, boolean newEnabled) {
                // The new checked state is saved as the Celsius flag, and the row is then redrawn
                // from prefs.
                AppPrefs.getInstance().setTempUnitCelsius(newEnabled);
                refreshUnitFromSetting(TempUnitActivity.this);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click anywhere on the row flips the switch.
                switchItem.setChecked(!switchItem.isChecked());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUnitItem();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
