/*
 * Lists launchable apps, one row per package and sorted by display name, each with a switch bound
 * to the AppPrefs key set. onCreate builds the list once. The adapter reads the key set for each
 * row it binds and writes a changed copy back on each toggle.
 */
package com.app.booster.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.core.AppPrefs;

/** Launchable apps with a switch each: a switched-on app is in the white list NotificationMonitor leaves alone. */
public class NotificationWhiteListActivity extends BaseActivity {
    /**
     * Holds one launcher ResolveInfo per package, filled and sorted in onCreate and never changed
     * afterwards.
     */
    private final List<ResolveInfo> apps = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_white_list);
        ((Toolbar) findViewById(R.id.notification_toolbar)).setNavigationOnClickListener(v -> finish());
        PackageManager pm = getPackageManager();
        Set<String> seen = new HashSet<>();
        // Seeding the set with this app's own package leaves it out of the list.
        seen.add(getPackageName());
        for (ResolveInfo info : pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0)) {
            // A package with several launcher activities yields several ResolveInfos; add returns
            // false for repeats, so only the first one per package is kept.
            if (seen.add(info.activityInfo.packageName)) {
                apps.add(info);
            }
        }
        // DisplayNameComparator orders by the label loaded through the package manager.
        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(pm));
        RecyclerView list = findViewById(R.id.notification_white_list_apps);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new AppAdapter());
    }

    private class AppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the row,
            // and views are looked up by id on each bind.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_notification_white_list, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ResolveInfo info = apps.get(position);
            String pkg = info.activityInfo.packageName;
            PackageManager pm = getPackageManager();
            ((ImageView) holder.itemView.findViewById(R.id.white_list_icon)).setImageDrawable(info.loadIcon(pm));
            ((TextView) holder.itemView.findViewById(R.id.white_list_label)).setText(info.loadLabel(pm));
            SwitchCompat toggle = holder.itemView.findViewById(R.id.white_list_switch);
            // The old listener is cleared before setChecked; otherwise a recycled row's listener
            // for another package would fire and write that package into the set.
            toggle.setOnCheckedChangeListener(null);
            toggle.setChecked(AppPrefs.getInstance().getKeySet().contains(pkg));
            toggle.setOnCheckedChangeListener((button, checked) -> {
                // The new state is built on a copy of the stored set and saved whole, so the set
                // returned by getKeySet is not changed in place.
                Set<String> keys = new HashSet<>(AppPrefs.getInstance().getKeySet());
                if (checked) {
                    keys.add(pkg);
                } else {
                    keys.remove(pkg);
                }
                AppPrefs.getInstance().setKeySet(keys);
            });
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }
    }
}
