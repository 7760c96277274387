/*
 * Loads the saved white-list set and the installed packages once in onCreate, leaving out this app
 * itself, and shows them through the inner adapter. Each row's check box reflects whether its
 * package is in the set. A click calls toggle, which flips the package's membership and writes the
 * whole set back through AppPrefs. The activity and the adapter share the apps list and the
 * whitelist set; the adapter only reads them.
 */
package com.app.booster.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.core.AppChecker;
import app.core.AppListManager;
import app.core.AppPrefs;
import app.core.HeaderBarBinding;
import app.core.PackageRecord;
import app.core.PackageRepository;

/** The boost white list: installed apps the phone boost, the CPU cooler and the battery saver leave running. */
public class WhiteListActivity extends BaseActivity {
    /**
     * Filled once in onCreate; the adapter reads it by position.
     */
    private final List<PackageRecord> apps = new ArrayList<>();
    /**
     * The set from AppPrefs. toggle changes it in place and saves it after each change.
     */
    private Set<String> whitelist;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppListManager.applyTaskDescription(this);
        setContentView(R.layout.activity_white_list);
        HeaderBarBinding header = HeaderBarBinding.bind(findViewById(R.id.header_bar));
        header.titleText.setText(R.string.white_list_title);
        header.backButton.setOnClickListener(v -> finish());
        whitelist = AppPrefs.getInstance().getWhitelist();
        for (PackageRecord record : PackageRepository.getInstance().getPackages(false)) {
            // Skips this app's own package, so it never appears in the list and cannot be added to
            // its own white list.
            if (!record.packageName.equals(getPackageName())) {
                apps.add(record);
            }
        }
        ((ListView) findViewById(R.id.white_list)).setAdapter(new WhiteListAdapter());
    }

    /** Adds the app to the white list, or takes it off. */
    public void toggle(String packageName) {
        // remove returns false when the name was absent, so this one step flips membership. A
        // listed package comes off, and an unlisted one falls through to add.
        if (!whitelist.remove(packageName)) {
            whitelist.add(packageName);
        }
        // Saves the whole set after every single toggle.
        AppPrefs.getInstance().setWhitelist(whitelist);
    }

    private class WhiteListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return apps.size();
        }

        @Override
        public Object getItem(int position) {
            return apps.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id because the list does not change after onCreate.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Reuses the recycled row view when the list passes one, and inflates only for new
            // rows.
            if (view == null) {
                view = LayoutInflater.from(WhiteListActivity.this).inflate(R.layout.item_white_list, parent, false);
            }
            String packageName = apps.get(position).packageName;
            ((ImageView) view.findViewById(R.id.white_list_app_icon)).setImageDrawable(AppChecker.getAppIcon(packageName));
            ((TextView) view.findViewById(R.id.white_list_app_name)).setText(AppChecker.getLabel(WhiteListActivity.this, packageName));
            CheckBox box = view.findViewById(R.id.white_list_app_check);
            // The check state is set from the set on every bind, because a recycled view may still
            // carry the previous row's state.
            box.setChecked(whitelist.contains(packageName));
            // The listener is replaced on every bind, so a recycled box toggles the package of its
            // current row and not an earlier one.
            box.setOnClickListener(v -> toggle(packageName));
            return view;
        }
    }
}
