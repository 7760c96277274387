/*
 * Lets the user search installed apps by label and lock or unlock each one from the results.
 * onCreate loads the app list once and marks each entry as suggested, system or locked, using the
 * whitelist, the flag bits and the stored lock set. It then clears the search box so the text
 * watcher fills the list. Every edit reruns filterApps, which refills one shared result list and
 * hands it to the adapter. Tapping a row's lock icon flips the entry's flag, writes the change
 * through LockStore and rebinds that row.
 */
package com.app.booster.module.locker;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.core.AppEntry;
import app.core.AppListManager;
import app.core.Marker;
import app.core.PackageSets;
import app.core.LockStore;
import app.core.StringDecoder;
import app.core.ToastUtils;

public class LockAppSearchActivity extends BaseActivity {
    /**
     * Created before the first text change, because filterApps calls it on every query.
     */
    private AppAdapter adapter;
    /**
     * Loaded once in onCreate; later searches only filter this in-memory list. Result rows are
     * these same objects, so a lock flag changed under one query is still set when the query
     * changes.
     */
    private List<AppEntry> allApps;
    private TextView cancelText;
    private List<AppEntry> pendingApps;
    private List<AppEntry> appList;
    private RecyclerView recyclerView;
    /**
     * One list object reused for every query: filterApps clears and refills it instead of making a
     * new one, and the adapter holds this same reference.
     */
    private List<AppEntry> searchResults;
    private TextView findAppsNumText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getResources().getColor(R.color.common_white));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_lock_app_search);
        searchResults = new ArrayList<>();
        EditText searchView = findViewById(R.id.search_view);
        cancelText = findViewById(R.id.tv_cancel);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LockAppSearchActivity.this.finish();
                // Passing 0, 0 closes the screen with no exit animation.
                LockAppSearchActivity.this.overridePendingTransition(0, 0);
            }
        });
        // Focusing the box and toggling the soft keyboard lets the user type at once without
        // tapping the field.
        searchView.requestFocus();
        searchView.setFocusable(true);
        ((InputMethodManager) getSystemService(StringDecoder.decode(""))).toggleSoftInput(0, 2);
        allApps = AppListManager.getInstance(getApplicationContext()).loadFilteredApps(getApplicationContext(), true);
        Set<String> lockList = LockStore.getLockedPackages(getApplicationContext());
        Set<String> whiteAppList = PackageSets.getWhitelistPackages();
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Runs on every edit, including deletions, so the list always matches the box's
                // full current text.
                LockAppSearchActivity.this.filterApps(s.toString());
            }
        });
        recyclerView = findViewById(R.id.rv_list);
        findAppsNumText = findViewById(R.id.tv_find_apps_num);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new AppAdapter();
        recyclerView.setAdapter(adapter);
        // Bound to the still-empty result list so getItemCount has a list to size before any
        // search runs.
        adapter.setApps(searchResults);
        // Flags are set before the first filter, so every row binds with its suggested, system and
        // locked state already known.
        for (AppEntry app : allApps) {
            // A package found in the whitelist set is marked suggested, which makes the suggestion
            // label visible in its row.
            for (String str : whiteAppList) {
                if (app.packageName.equals(str)) {
                    app.suggested = true;
                }
            }
            // ApplicationInfo.FLAG_SYSTEM
            if ((app.appInfo.flags & 1) != 0) {
                app.systemApp = true;
            }
            // The stored lock set decides each row's first icon; the loop stops at the first
            // matching package.
            for (String next : lockList) {
                if (app.packageName.equals(next)) {
                    app.locked = true;
                    break;
                }
            }
        }
        // Setting the text runs afterTextChanged, so filterApps gets an empty query; every label
        // contains the empty string, so all loaded apps appear and their count is shown.
        searchView.setText("");
    }

    /**
     * Case-sensitive substring match on the label: the query "Map" matches "Maps" but "map" does
     * not. The count text is made visible on the first call and the adapter is told the whole list
     * changed.
     */
    private void filterApps(String query) {
        searchResults.clear();
        for (AppEntry app : allApps) {
            if (app.label.contains(query)) {
                searchResults.add(app);
            }
        }
        findAppsNumText.setText(getString(R.string.find_apps_num, searchResults.size()));
        findAppsNumText.setVisibility(View.VISIBLE);
        adapter.setApps(searchResults);
    }

    /**
     * Binds AppEntry rows to item views and reads whatever list setApps last gave it; in this
     * activity that is always searchResults.
     */
    public class AppAdapter extends RecyclerView.Adapter<AppViewHolder> {
        public List<AppEntry> apps;

        public AppAdapter() {
        }

        @NonNull
        @Marker
        @Override
        public AppViewHolder onCreateViewHolder(@NonNull @Marker ViewGroup parent, int viewType) {
            return new AppViewHolder(LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_lock_app, parent, false));
        }

        public void setApps(List<AppEntry> apps) {
            this.apps = apps;
            // A full refresh, since a new query may change every row.
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull @Marker AppViewHolder holder, int position) {
            // The entry is captured for the click listener so the toggle acts on this row's app.
            final AppEntry entry = apps.get(position);
            AppViewHolder.getIconView(holder).setImageDrawable(entry.icon);
            AppViewHolder.getNameView(holder).setText(entry.label);
            AppViewHolder.getSystemAppView(holder).setText(entry.systemApp ? StringDecoder.decode("") : StringDecoder.decode(""));
            // Both branches set the icon, because recycled holders keep the previous row's image.
            if (entry.locked) {
                AppViewHolder.getLockView(holder).setImageResource(R.drawable.icon_lock_app);
            } else {
                AppViewHolder.getLockView(holder).setImageResource(R.drawable.icon_unlock_app);
            }
            AppViewHolder.getLockView(holder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The in-memory flag is updated first so the rebind below draws the new icon;
                    // then the change is persisted and a toast shows the label followed by a fixed
                    // string.
                    if (entry.locked) {
                        entry.locked = false;
                        LockStore.unlockPackage(LockAppSearchActivity.this.getApplicationContext(), entry.packageName);
                        ToastUtils.show(entry.label + StringDecoder.decode(""));
                    } else {
                        entry.locked = true;
                        LockStore.lockPackage(LockAppSearchActivity.this.getApplicationContext(), entry.packageName);
                        ToastUtils.show(entry.label + StringDecoder.decode(""));
                    }
                    // Rebinds only this row to swap its lock icon.
                    AppAdapter.this.notifyItemChanged(position);
                }
            });
            // GONE must be set explicitly for the same recycling reason as the lock icon.
            if (entry.suggested) {
                AppViewHolder.getSuggestionView(holder).setVisibility(View.VISIBLE);
            } else {
                AppViewHolder.getSuggestionView(holder).setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }
    }

    /**
     * Caches the five child views of one item layout so binding does no view lookups; the adapter
     * reads them through the static accessors.
     */
    public class AppViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final ImageView iconView;
        private final TextView systemAppView;
        private final ImageView lockView;
        private final TextView suggestionView;

        public AppViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_app_icon);
            nameView = itemView.findViewById(R.id.tv_app_name);
            systemAppView = itemView.findViewById(R.id.tv_is_system_app);
            lockView = itemView.findViewById(R.id.iv_lock);
            suggestionView = itemView.findViewById(R.id.tv_suggestion);
        }

        public static ImageView getIconView(AppViewHolder holder) {
            return holder.iconView;
        }

        public static TextView getNameView(AppViewHolder holder) {
            return holder.nameView;
        }

        public static TextView getSystemAppView(AppViewHolder holder) {
            return holder.systemAppView;
        }

        public static ImageView getLockView(AppViewHolder holder) {
            return holder.lockView;
        }

        public static TextView getSuggestionView(AppViewHolder holder) {
            return holder.suggestionView;
        }
    }
}
