/*
 * Shows the battery level, lists installed apps that are not in the stopped state, and stops them
 * on request. onCreate reads the level, fills drainApps once from loadDrainApps, and binds it to a
 * list. saveBattery passes that same list to SystemUtils.killApps and hides the list. Nothing
 * reloads the list later, so the count shown after saving comes from onCreate.
 */
package com.app.booster.ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.core.AppChecker;
import app.core.AppListManager;
import app.core.BatteryTracker;
import app.core.HeaderBarBinding;
import app.core.IgnoreList;
import app.core.PackageRecord;
import app.core.PackageRepository;
import app.core.SystemUtils;

/** Battery saver: the battery level and the running apps that drain it, stopped like the phone boost does. */
public class BatterySaverActivity extends BaseActivity {
    /**
     * Filled once in onCreate and backing the list adapter. It is never cleared, so after saving
     * it still holds the apps that were stopped.
     */
    private final List<String> drainApps = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppListManager.applyTaskDescription(this);
        setContentView(R.layout.activity_battery_saver);
        HeaderBarBinding header = HeaderBarBinding.bind(findViewById(R.id.header_bar));
        header.titleText.setText(R.string.battery_saver);
        header.backButton.setOnClickListener(v -> finish());

        BatteryTracker.BatteryInfo info = BatteryTracker.readBatteryInfo(this);
        // Integer percent of level over scale: level 37 at scale 50 gives 3700 / 50 = 74. A null
        // reading or a scale of zero or less shows 0 instead of dividing.
        int percent = info == null || info.scale <= 0 ? 0 : info.level * 100 / info.scale;
        ((TextView) findViewById(R.id.battery_level)).setText(getString(R.string.battery_level, percent));

        drainApps.addAll(loadDrainApps(this));
        ((ListView) findViewById(R.id.battery_app_list)).setAdapter(new ArrayAdapter<String>(this, 0, drainApps) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                if (view == null) {
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_battery_app, parent, false);
                }
                String packageName = getItem(position);
                ((ImageView) view.findViewById(R.id.battery_app_icon)).setImageDrawable(AppChecker.getAppIcon(packageName));
                ((TextView) view.findViewById(R.id.battery_app_name)).setText(AppChecker.getLabel(getContext(), packageName));
                return view;
            }
        });
        Button save = findViewById(R.id.battery_save);
        // An empty list disables the button and shows the no-drain text instead of a count.
        save.setEnabled(!drainApps.isEmpty());
        ((TextView) findViewById(R.id.battery_status)).setText(drainApps.isEmpty()
                ? getString(R.string.battery_no_drain) : getString(R.string.battery_drain_apps, drainApps.size()));
        save.setOnClickListener(v -> saveBattery());
    }

    /** Stops the listed apps and shows how many were stopped. */
    private void saveBattery() {
        SystemUtils.killApps(this, drainApps);
        ((TextView) findViewById(R.id.battery_status)).setText(getString(R.string.battery_saved, drainApps.size()));
        // After this, the result text is the screen's only content until the screen is opened
        // again.
        findViewById(R.id.battery_app_list).setVisibility(View.GONE);
        findViewById(R.id.battery_save).setEnabled(false);
    }

    /** Installed apps that are not stopped, other than system apps, this app and the white list. */
    public static List<String> loadDrainApps(Context context) {
        List<String> result = new ArrayList<>();
        for (PackageRecord record : PackageRepository.getInstance().getPackages(false)) {
            // A clear FLAG_STOPPED bit means the app is not in the stopped state; this app and
            // packages the IgnoreList reports are left out.
            if ((record.appInfo.flags & ApplicationInfo.FLAG_STOPPED) == 0
                    && !record.packageName.equals(context.getPackageName())
                    && !IgnoreList.getInstance(context).isIgnored(record.packageName)) {
                result.add(record.packageName);
            }
        }
        return result;
    }
}
