/*
 * Lists the kept notifications grouped by app in an expandable list, and lets the user open one or
 * clear them all. refresh rebuilds the groups from AppListManager on every onResume and after each
 * change, expands every group and sums the children into the count. clean and open both remove
 * entries from NotificationHelper and EventStore, then call refresh. A switch writes the
 * clean-enabled setting to AppPrefs, and a second button opens the white list.
 */
package com.app.booster.ui;

import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.app.booster.R;
import com.app.booster.activity.LiangZiWFNotificationWhiteListActivity;
import com.app.booster.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.core.AppGroup;
import app.core.AppListManager;
import app.core.AppPrefs;
import app.core.ClickGuard;
import app.core.CrashReporter;
import app.core.EventStore;
import app.core.NotificationHelper;
import app.core.UsageItem;

/** The notifications NotificationMonitor took off the status bar, grouped by app; "clean" drops them all. */
public class NotificationCleanActivity extends BaseActivity implements View.OnClickListener {
    /**
     * One adapter serves the activity's whole lifetime; refresh swaps its groups list instead of
     * building a new adapter.
     */
    private final GroupAdapter adapter = new GroupAdapter();
    private ExpandableListView listView;
    private TextView countText;
    private View cleanButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_clean);
        ((Toolbar) findViewById(R.id.notification_toolbar)).setNavigationOnClickListener(v -> finish());
        countText = findViewById(R.id.notification_count);
        cleanButton = findViewById(R.id.notification_clean_button);
        listView = findViewById(R.id.notification_list);
        listView.setEmptyView(findViewById(R.id.notification_empty));
        listView.setAdapter(adapter);
        // open always returns true, so the child click counts as handled.
        listView.setOnChildClickListener((parent, v, group, child, id) -> open(adapter.getChild(group, child)));
        cleanButton.setOnClickListener(this);
        findViewById(R.id.notification_white_list).setOnClickListener(this);
        CompoundButton cleanSwitch = findViewById(R.id.notification_clean_switch);
        cleanSwitch.setChecked(AppPrefs.getInstance().isNotificationCleanEnabled());
        cleanSwitch.setOnCheckedChangeListener((button, checked) -> AppPrefs.getInstance().setNotificationCleanEnabled(checked));
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onClick(View v) {
        // A click that ClickGuard reports as too fast is dropped, so a double tap cannot run clean
        // twice.
        if (ClickGuard.isFastClick(v)) {
            return;
        }
        if (v.getId() == R.id.notification_white_list) {
            startActivity(new Intent(this, LiangZiWFNotificationWhiteListActivity.class));
        } else {
            clean();
        }
    }

    private void refresh() {
        // Groups are rebuilt from scratch each time, so the list shows AppListManager's current
        // result after a clean or an open.
        adapter.groups = AppListManager.buildAppGroups(this);
        adapter.notifyDataSetChanged();
        int count = 0;
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            // Every group is expanded, and the count adds the items of all groups: groups of 2 and
            // 3 items give 5. The clean button is enabled only when that total is above zero.
            listView.expandGroup(i);
            count += adapter.getChildrenCount(i);
        }
        countText.setText(getString(R.string.notification_intercepted, count));
        cleanButton.setEnabled(count > 0);
    }

    private void clean() {
        // Each item's uid becomes a string id for one batch delete in EventStore after the loop,
        // while its shown notification is removed by key inside the loop.
        List<String> ids = new ArrayList<>();
        for (AppGroup group : adapter.groups) {
            for (UsageItem item : group.getUsageItems()) {
                ids.add(String.valueOf(item.getUid()));
                NotificationHelper.removeNotification(keyOf(item));
            }
        }
        EventStore.getInstance(this).delete(ids.toArray(new String[0]));
        AppPrefs.getInstance().setNotificationRecords(new HashSet<>());
        refresh();
        // This must follow refresh, which writes the intercepted count; here it replaces that text
        // with the number of items just cleared.
        countText.setText(getString(R.string.notification_cleaned, ids.size()));
    }

    // Opens a kept notification (its own intent, else its app) and drops it from the list
    private boolean open(UsageItem item) {
        // With no StatusBarNotification for the key, or one without a content intent, the app's
        // launch intent is started instead.
        StatusBarNotification sbn = NotificationHelper.getNotification(keyOf(item));
        try {
            Notification notification = sbn == null ? null : sbn.getNotification();
            if (notification != null && notification.contentIntent != null) {
                notification.contentIntent.send();
            } else {
                startActivity(getPackageManager().getLaunchIntentForPackage(item.getPackageName()));
            }
        } catch (Exception e) {
            CrashReporter.getInstance().report(e);
        }
        NotificationHelper.removeNotification(keyOf(item));
        EventStore.getInstance(this).delete(new String[]{String.valueOf(item.getUid())});
        refresh();
        return true;
    }

    /**
     * The key joins the item's package, class name, extra and time; open and clean both build it
     * here, so one item always maps to the same key.
     */
    private static String keyOf(UsageItem item) {
        return NotificationHelper.buildNotificationKey(item.getPackageName(), item.getClassName(), item.getExtra(), item.getUsageTime());
    }

    private class GroupAdapter extends BaseExpandableListAdapter {
        List<AppGroup> groups = new ArrayList<>();

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return groups.get(groupPosition).getUsageItems().size();
        }

        @Override
        public AppGroup getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public UsageItem getChild(int groupPosition, int childPosition) {
            return groups.get(groupPosition).getUsageItems().get(childPosition);
        }

        /**
         * Ids are plain positions, so hasStableIds reports false.
         */
        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // A recycled row is reused when the list offers one; otherwise the group layout is
            // inflated.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification_group, parent, false);
            AppGroup group = getGroup(groupPosition);
            ((ImageView) view.findViewById(R.id.notification_app_icon)).setImageDrawable(group.getIcon());
            ((TextView) view.findViewById(R.id.notification_app_label)).setText(group.getLabel());
            ((TextView) view.findViewById(R.id.notification_app_count)).setText(String.valueOf(getChildrenCount(groupPosition)));
            return view;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification_child, parent, false);
            UsageItem item = getChild(groupPosition, childPosition);
            ((TextView) view.findViewById(R.id.notification_item_title)).setText(item.getClassName());
            ((TextView) view.findViewById(R.id.notification_item_content)).setText(item.getExtra());
            ((TextView) view.findViewById(R.id.notification_item_time)).setText(
                    DateUtils.formatDateTime(parent.getContext(), item.getUsageTime(), DateUtils.FORMAT_SHOW_TIME));
            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}
