/*
 * Lists every installed app except this one, sorted by name, with a lock toggle on each row.
 * onCreate loads the apps once and marks each one as suggested (in the whitelist set) or as a
 * system app (FLAG_SYSTEM). onResume then reads the locked set from LockStore and redraws, so
 * locks changed on other screens show up. Tapping a row's lock icon flips that entry, writes the
 * change to LockStore and redraws only that row. The adapter reads the activity's apps list
 * directly and keeps no copy.
 */
package com.app.booster.module.locker;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;
import com.app.booster.activity.LiangZiWFLockAppSearchActivity;
import com.app.booster.activity.LiangZiWFLockSettingActivity;
import com.app.booster.base.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import app.core.AppEntry;
import app.core.AppListManager;
import app.core.HeaderBarBinding;
import app.core.LockDetector;
import app.core.LockStore;
import app.core.PackageSets;
import app.core.ToastUtils;

/** The installed apps with their lock toggles; search and the lock settings open from its bar. */
public class LockAppListActivity extends BaseActivity {
    /**
     * Filled in onCreate and never replaced. onResume and the adapter rely on it being set, which
     * holds because onResume always follows onCreate.
     */
    private List<AppEntry> apps;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_app_list);
        HeaderBarBinding header = HeaderBarBinding.bind(findViewById(R.id.header_bar));
        header.titleText.setText(R.string.applock);
        header.backButton.setOnClickListener(v -> finish());
        findViewById(R.id.iv_search).setOnClickListener(v ->
                startActivity(new Intent(this, LiangZiWFLockAppSearchActivity.class)));
        findViewById(R.id.iv_setting).setOnClickListener(v ->
                startActivity(new Intent(this, LiangZiWFLockSettingActivity.class)));
        RecyclerView list = findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        apps = loadApps();
        Set<String> suggested = PackageSets.getWhitelistPackages();
        for (AppEntry app : apps) {
            app.suggested = suggested.contains(app.packageName);
            // FLAG_SYSTEM is one bit of flags, so it is masked out: the result is true whenever
            // that bit is set, whatever the other bits are.
            app.systemApp = (app.appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        }
        list.setAdapter(new AppAdapter());
    }

    /**
     * The installed apps but this one, by name. (AppListManager.loadFilteredApps, which the search
     * screen uses, needs hidden names: its type table and the app-ops service.)
     */
    private List<AppEntry> loadApps() {
        PackageManager pm = getPackageManager();
        List<AppEntry> entries = new ArrayList<>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            // The app's own package is skipped, so it cannot be listed for locking.
            if (!info.packageName.equals(getPackageName())) {
                AppEntry entry = new AppEntry();
                entry.appInfo = info;
                entry.packageName = info.packageName;
                entry.label = info.loadLabel(pm).toString();
                entry.icon = info.loadIcon(pm);
                entries.add(entry);
            }
        }
        // The list is sorted before the adapter is attached, so list positions equal indexes into
        // apps.
        Collections.sort(entries, AppListManager.NAME_COMPARATOR);
        return entries;
    }

    @Override
    public void onResume() {
        super.onResume();
        // (again after the search screen, which may have changed locks)
        Set<String> locked = LockStore.getLockedPackages(getApplicationContext());
        for (AppEntry app : apps) {
            app.locked = locked.contains(app.packageName);
        }
        RecyclerView list = findViewById(R.id.rv_list);
        list.getAdapter().notifyDataSetChanged();
    }

    private void toggle(AppEntry entry, int position, RecyclerView.Adapter<?> adapter) {
        entry.locked = !entry.locked;
        if (entry.locked) {
            LockStore.lockPackage(getApplicationContext(), entry.packageName);
            // The detector is started on each lock; unlocking does not stop it.
            LockDetector.start(getApplicationContext());
            ToastUtils.show(getString(R.string.lock_app_locked, entry.label));
        } else {
            LockStore.unlockPackage(getApplicationContext(), entry.packageName);
            ToastUtils.show(getString(R.string.lock_app_unlocked, entry.label));
        }
        // Only the toggled row is rebound, which swaps its lock icon.
        adapter.notifyItemChanged(position);
    }

    private class AppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass. The rows
            // keep no view references and look their views up on each bind.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_lock_app, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            AppEntry entry = apps.get(position);
            View item = holder.itemView;
            ((ImageView) item.findViewById(R.id.iv_app_icon)).setImageDrawable(entry.icon);
            ((TextView) item.findViewById(R.id.tv_app_name)).setText(entry.label);
            ((TextView) item.findViewById(R.id.tv_is_system_app)).setText(entry.systemApp ? R.string.lock_system_app : R.string.lock_user_app);
            item.findViewById(R.id.tv_suggestion).setVisibility(entry.suggested ? View.VISIBLE : View.GONE);
            ImageView lock = item.findViewById(R.id.iv_lock);
            lock.setImageResource(entry.locked ? R.drawable.icon_lock_app : R.drawable.icon_unlock_app);
            // The listener is replaced on each bind, so entry is the one this row currently shows.
            // The position is read when the icon is tapped, so the notify reaches the row's
            // current place.
            lock.setOnClickListener(v -> toggle(entry, holder.getAdapterPosition(), this));
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }
    }
}
