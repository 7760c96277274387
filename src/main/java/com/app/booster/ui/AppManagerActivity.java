/*
 * Lists installed apps in a checkable list and starts system uninstall requests, either for one
 * tapped app or for every checked app. onCreate registers a broadcast receiver, wires the views
 * and starts a background load. The load's results are copied on the UI thread into a size-sorted
 * list and an install-time-sorted list, and displayList picks which list the adapter mirrors.
 * Checkbox changes fill selectedApps, which drives the uninstall button's label and enabled state.
 * Each received broadcast drops one package from the selection and the lists and bumps
 * pendingUninstallCount, which onResume turns into a snackbar. Static accessors expose private
 * state to any caller holding an instance.
 */
package com.app.booster.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import com.app.booster.R;
import com.app.booster.ad.AutoRefreshAdView;
import com.app.booster.base.BaseActivity;
import com.app.booster.utils.SettingsPermissionHelper;
import com.app.booster.view.ResultNativeAdView;
import com.fl.ad.FLAdLoader;
import com.google.android.material.snackbar.Snackbar;
import com.tencent.bugly.crashreport.CrashReport;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.core.AdError;
import app.core.AdListener;
import app.core.AdLoader;
import app.core.AdPlacement;
import app.core.AdViewHolder;
import app.core.AlertDialogBuilder;
import app.core.AppEntry;
import app.core.AppListManager;
import app.core.ClickGuard;
import app.core.DebugConfig;
import app.core.DisplayUtils;
import app.core.EventTracker;
import app.core.FeatureEventTracker;
import app.core.FileSizeFormatter;
import app.core.HandlerUtils;
import app.core.PermissionChecker2;
import app.core.RiskPolicyConfig;
import app.core.StringDecoder;
import app.core.ToastUtils;

/**
 * One onClick handles the sort controls, back, ad-close and uninstall views, dispatched by view
 * id.
 */
public class AppManagerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Event name sent to EventTracker once per onCreate.
     */
    public final static String APP_MANAGER_SHOW = StringDecoder.decode("");
    private static final String TAG = AppManagerActivity.class.getSimpleName();
    /**
     * ORDER_BY_NAME shows allApps in the order the loader returned, without sorting it here.
     * ORDER_BY_DATE shows nameSortedApps, which is sorted by INSTALL_TIME_COMPARATOR.
     */
    private static final int ORDER_BY_NAME = 1;
    private static final int ORDER_BY_SIZE = 2;
    private static final int ORDER_BY_DATE = 3;
    /**
     * Request code handed to SettingsPermissionHelper; onActivityResult reacts only to this value.
     */
    private static final int REQUEST_SETTINGS = 4;

    private static final int ORDER_RESERVED = 5;
    /**
     * Starts as size order. onActivityResult switches it to name order when usage access is still
     * missing after the settings screen.
     */
    private int orderMode = ORDER_BY_SIZE;
    /**
     * Not final because the background load replaces the whole list. The receiver removes entries
     * from it in place.
     */
    private List<AppEntry> allApps = new ArrayList<>();
    /**
     * Cleared and refilled from allApps on the UI thread after each load, so it never keeps
     * entries from an earlier load.
     */
    private final List<AppEntry> nameSortedApps = new ArrayList<>();
    private final List<AppEntry> sizeSortedApps = new ArrayList<>();
    private ListView appListView;
    private Button uninstallButton;
    private ImageView backButton;

    private RadioButton sizeOrderButton;
    private TextView nameOrderView;
    private RelativeLayout progressLayout;

    private AutoRefreshAdView adView;

    private RelativeLayout titleBar;
    private TextView titleText;
    private PackageManager packageManager;
    private AppRemovedReceiver packageReceiver;
    /**
     * Keyed by package name, so checking the same app twice keeps one entry. It outlives adapter
     * refreshes, and getView uses it to restore checkbox state on recycled rows.
     */
    private final HashMap<String, AppEntry> selectedApps = new HashMap<>();
    /**
     * Incremented once per received broadcast. onResume shows it and resets it to 0; loadAppList
     * and uninstallApp also reset it.
     */
    private int pendingUninstallCount = 0;
    private View adContainer;
    private AppListAdapter appAdapter;

    private FLAdLoader adLoader;
    /**
     * 0 routes ads through AdLoader's simple calls; any other value uses loadFlAd. onCreate
     * overwrites it with the risk policy's priority when a policy exists.
     */
    private int adMode = 1;

    private void initViews() {
        sizeOrderButton = findViewById(R.id.orderby_ysize);
        sizeOrderButton.setOnClickListener(this);
        nameOrderView = findViewById(R.id.orderby_yname);
        nameOrderView.setOnClickListener(this);
        progressLayout = findViewById(R.id.progress_layout);
        appListView = findViewById(R.id.all_apps_list);
        backButton = findViewById(R.id.back_btn);
        uninstallButton = findViewById(R.id.uninstall_apps);

        backButton.setOnClickListener(this);
        titleText = findViewById(R.id.title_text);
        titleText.setText(getResources().getString(R.string.app_manager));
        titleBar = findViewById(R.id.title_bar);
        titleBar.setBackgroundColor(getResources().getColor(R.color.similar_pic_title_bar_color));

        uninstallButton.setOnClickListener(this);
        // Disabled until setUninstallButtonText sees at least one selected app.
        uninstallButton.setEnabled(false);
    }
    /**
     * Factory passed to the auto-refreshing loader in loadFlAd, so each shown ad gets a new
     * ResultNativeAdView.
     */
    private AdViewHolder createResultAdHolder() {
        ResultNativeAdView view = new ResultNativeAdView(this);
        return new AdViewHolder(view);
    }

    /**
     * Static accessor over the private counter; the setter below returns the value it assigned.
     */
    public static int getPendingUninstallCount(AppManagerActivity instance) {
        return instance.pendingUninstallCount;
    }

    public static int setPendingUninstallCount(AppManagerActivity instance, int count) {
        return instance.pendingUninstallCount = count;
    }

    /**
     * Row child views cached as the row's tag, so recycled rows in getView skip the findViewById
     * lookups.
     */
    public class ViewHolder {
        public ImageView appIcon;
        public TextView appName;
        public CheckBox checkBox;
        public TextView installTime;
        public TextView appSize;
    }

    /**
     * Builds a detail view with install date, version and formatted size, then shows an uninstall
     * dialog for this single app, independent of selectedApps.
     */
    private void showUninstallDialog(AppEntry appInfo) {
        try {
            LayoutInflater inflater = LayoutInflater.from(this);
            View appDialog = inflater.inflate(R.layout.uninstall_item_dialog_layout, null, false);
            TextView appVersion = appDialog.findViewById(R.id.app_version);
            TextView appInstallDate = appDialog.findViewById(R.id.app_install_date);
            TextView appInfoSize = appDialog.findViewById(R.id.app_size);
            long installTime = appInfo.installTime;
            // The date pattern comes from StringDecoder, and a new formatter is built on each
            // call.
            SimpleDateFormat formatter = new SimpleDateFormat(StringDecoder.decode(""));
            String installTimeStr = formatter.format(new Date(installTime));
            appInstallDate.setText(getResources().getString(R.string.app_install_time, installTimeStr));
            // Throws NameNotFoundException when the package is no longer installed. That happens
            // before the dialog is built, so the catch below prints the trace and nothing is
            // shown.
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(appInfo.packageName, 0);
            appVersion.setText(getResources().getString(R.string.app_version, packageInfo.versionName));
            String appSize = FileSizeFormatter.format(appInfo.storageSize);
            appInfoSize.setText(getResources().getString(R.string.app_size, appSize));
            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
            alertDialogBuilder.

                    setTitle(appInfo.label).

                    setIcon(appInfo.icon).
                    setView(appDialog).
                    setPositiveButton(R.string.uninstall, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // URI is a StringDecoder prefix plus the package name; the intent
                            // action also comes from StringDecoder.
                            Uri packageUri = Uri.parse(StringDecoder.decode("") + appInfo.packageName);
                            Intent uninstallIntent = new Intent(StringDecoder.decode(""), packageUri);
                            startActivity(uninstallIntent);
                            dialog.dismiss();
                        }
                    }).

                    setNegativeButton(R.string.cancel, null).show();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void initAdViews() {
        adContainer = findViewById(R.id.app_manager_ad_container);
        adView = findViewById(R.id.ad_view);
        findViewById(R.id.close_btn).setOnClickListener(this);
    }

    /**
     * Static, so the timestamp is shared by every instance and survives activity recreation; only
     * the size-order debounce in onClick reads it.
     */
    private static long lastClickTime;
    private static final int CLICK_INTERVAL_MS = 1000;
    /**
     * Each call builds a new adapter, so any earlier list and adapter are dropped. Loading runs on
     * a plain thread, and all list and view work happens in the posted UI-thread runnable.
     */
    private void loadAppList() {
        appAdapter = new AppListAdapter(this);
        appListView.setAdapter(appAdapter);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // allApps is reassigned on the worker thread. The UI thread reads it only inside
                // the runnable posted afterwards.
                allApps = AppListManager.getInstance(AppManagerActivity.this).loadInstalledApps(AppManagerActivity.this, false);
                AppManagerActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A fresh load starts the uninstall counter from zero.
                        pendingUninstallCount = 0;
                        nameSortedApps.clear();
                        sizeSortedApps.clear();
                        sizeSortedApps.addAll(allApps);
                        nameSortedApps.addAll(allApps);
                        // A failure in the size sort is posted to the crash reporter instead of
                        // propagating, and the list is still displayed.
                        try {
                            Collections.sort(sizeSortedApps, AppListManager.DATA_SIZE_COMPARATOR);
                        } catch (Exception e) {
                            CrashReport.postCatchedException(e);
                        }
                        // The install-time sort has no guard, so an exception here stops the rest
                        // of this runnable, including hiding the progress view.
                        Collections.sort(nameSortedApps, AppListManager.INSTALL_TIME_COMPARATOR);
                        progressLayout.setVisibility(View.GONE);
                        displayList(orderMode);
                        // Usage access is checked after the first display, so the list is visible
                        // behind the permission dialog.
                        if (!AppListManager.getInstance(AppManagerActivity.this).hasUsageAccess(AppManagerActivity.this)) {
                            showPermissionDialog();
                        }
                    }
                });
            }
        }).start();

    }

    /**
     * Points the adapter at one of the three lists. For example, mode 2 shows sizeSortedApps. A
     * value outside 1 to 3 leaves the adapter unchanged.
     */
    private void displayList(int orderMode) {
        if (DebugConfig.DEBUG) Log.d(TAG, StringDecoder.decode("") + orderMode);
        switch (orderMode) {
            case ORDER_BY_NAME:
                appAdapter.updateList(allApps);
                break;
            case ORDER_BY_SIZE:
                appAdapter.updateList(sizeSortedApps);
                break;
            case ORDER_BY_DATE:
                appAdapter.updateList(nameSortedApps);
                break;
        }
    }

    /**
     * Holds its own copy of the entries, so edits to the activity's lists show only after
     * updateList is called again.
     */
    public class AppListAdapter extends BaseAdapter {
        private final List<AppEntry> appEntryList = new ArrayList<>();
        private final Context context;

        public AppListAdapter(Context context) {
            this.context = context;
        }

        /**
         * Copies the given list's entries, then notifies the ListView to rebind visible rows.
         */
        public void updateList(List<AppEntry> appEntryList) {
            this.appEntryList.clear();
            this.appEntryList.addAll(appEntryList);
            notifyDataSetChanged();
        }

        /**
         * Reports the last row as disabled for ListView item handling. With 10 entries, position 9
         * returns false. With no entries the compared index is -1, so no row matches.
         */
        @Override
        public boolean isEnabled(int position) {
            if (position == getCount() - 1) {
                return false;
            } else {
                return super.isEnabled(position);
            }
        }

        @Override
        public int getCount() {
            // appEntryList is final and initialized, so only the size check decides the result.
            if (appEntryList == null || appEntryList.size() == 0) {
                return 0;
            }
            return appEntryList.size();
        }

        @Override
        public Object getItem(int position) {
            return appEntryList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so ids do not follow an app across list updates.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.app_manage_item_layout, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.appIcon = convertView.findViewById(R.id.app_icon);
                viewHolder.appName = convertView.findViewById(R.id.app_name);
                viewHolder.checkBox = convertView.findViewById(R.id.switch_compat);
                viewHolder.installTime = convertView.findViewById(R.id.install_time);
                viewHolder.appSize = convertView.findViewById(R.id.app_size);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Visibility is reset on every bind, because a recycled row may have had its size
            // hidden by an earlier bind.
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            viewHolder.appIcon.setVisibility(View.VISIBLE);
            viewHolder.appName.setVisibility(View.VISIBLE);
            viewHolder.appSize.setVisibility(View.VISIBLE);
            final AppEntry app = appEntryList.get(position);
            if (DebugConfig.DEBUG) Log.d(TAG, StringDecoder.decode("") + app);
            viewHolder.appName.setText(app.label);
            viewHolder.appIcon.setImageDrawable(app.icon);
            String dateStr = formatDate(app.installTime);
            viewHolder.installTime.setText(dateStr);
            String size = FileSizeFormatter.format(app.storageSize);
            viewHolder.appSize.setText(size);
            // Without usage access the size is hidden; INVISIBLE keeps its layout space, so rows
            // stay aligned.
            if (!AppListManager.getInstance(context).hasUsageAccess(context)) {
                viewHolder.appSize.setVisibility(View.INVISIBLE);
            }
            // The listener is replaced before setChecked below. Otherwise a recycled row's old
            // listener would add or remove the previous app. The setChecked call fires this new
            // listener, which writes the same state back and refreshes the button text.
            viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        selectedApps.put(app.packageName, app);
                    } else {
                        selectedApps.remove(app.packageName);
                    }
                    setUninstallButtonText();
                }
            });
            viewHolder.checkBox.setChecked(selectedApps.containsKey(app.packageName));

            // Row taps open the single-app dialog; ClickGuard drops taps that come too quickly.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickGuard.isFastClick(v)) {
                        return;
                    }
                    showUninstallDialog(app);
                }
            });
            return convertView;
        }

    }

    /**
     * Formats epoch milliseconds with the StringDecoder pattern, building a new formatter on each
     * call.
     */
    public String formatDate(long date) {
        SimpleDateFormat formatter = new SimpleDateFormat(StringDecoder.decode(""));
        return formatter.format(new Date(date));
    }

    /**
     * Returns at once when PermissionChecker2 reports usage-stats access. Otherwise it shows a
     * full-width dialog anchored to the bottom.
     */
    private void showPermissionDialog() {
        final boolean openPkgUsage = PermissionChecker2.hasUsageStatsAccess(this);
        if (openPkgUsage) return;
        final AppCompatDialog permissionDialog = new AppCompatDialog(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View permissionView = inflater.inflate(R.layout.apk_size_permission_dialog_layout, null, false);
        TextView messageView = permissionView.findViewById(R.id.dialog_message);
        String message = getString(R.string.size_permission_dialog_message);
        // The message template takes the app's display name as its single argument.
        message = String.format(message, getResources().getString(R.string.app_name));
        messageView.setText(message);
        ((Button) permissionView.findViewById(R.id.go_setting_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens settings with REQUEST_SETTINGS, so the result comes back through
                // onActivityResult.
                SettingsPermissionHelper.startSettingsForResult(AppManagerActivity.this, 100, REQUEST_SETTINGS);
                permissionDialog.dismiss();
            }
        });

        ImageView closeBtn = permissionView.findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionDialog.dismiss();
            }
        });
        permissionDialog.setContentView(permissionView);
        WindowManager.LayoutParams lp;
        Window window = permissionDialog.getWindow();
        lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);
        // Width, height and gravity are set on the dialog's window around show(); the animation
        // style is applied last.
        permissionDialog.show();
        window.setAttributes(lp);
        permissionDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
    }

    /**
     * Rechecks access through AppListManager when returning from settings. If it was granted, the
     * list reloads with the progress view shown. If not, orderMode becomes name order, but the
     * list is not redisplayed until the next displayList call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SETTINGS) {
            final boolean openPkgUsage = AppListManager.getInstance(this).hasUsageAccess(this);
            if (openPkgUsage) {
                progressLayout.setVisibility(View.VISIBLE);
                loadAppList();
            } else {
                orderMode = ORDER_BY_NAME;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Normal back handling runs first. Then a broadcast is sent whose action is the package
        // name plus a StringDecoder suffix.
        super.onBackPressed();
        Intent confirmDialogIntent = new Intent();
        confirmDialogIntent.setAction(this.getPackageName() + StringDecoder.decode(""));
        sendBroadcast(confirmDialogIntent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.uninstall_apps:
                // The event is tracked before the fast-click check, so taps the guard rejects are
                // still counted.
                FeatureEventTracker.getInstance().track(StringDecoder.decode(""));
                if (ClickGuard.isFastClick(view)) return;
                uninstallLoadAd();
                break;
            case R.id.back_btn:
                finish();
                break;
            case R.id.close_btn:
                adContainer.setVisibility(View.GONE);
                break;
            case R.id.orderby_yname:
                orderMode = ORDER_BY_NAME;
                nameOrderView.setText(R.string.orderby_app);
                // Scrolls to the top, then swaps in allApps for name order.
                appListView.smoothScrollToPosition(0);
                displayList(orderMode);
                break;
            case R.id.orderby_ysize:
                // Debounced by 1000 ms. Taps at 5000 ms and 5600 ms give a gap of 600, so the
                // second tap is ignored; a tap at 6100 would pass.
                long clickTime = System.currentTimeMillis();
                if (clickTime - lastClickTime < CLICK_INTERVAL_MS) return;
                lastClickTime = clickTime;
                boolean openUsage = AppListManager.getInstance(this).hasUsageAccess(this);
                if (DebugConfig.DEBUG) Log.d(TAG, StringDecoder.decode("") + openUsage);
                // Size order is selected even without usage access. The permission dialog is
                // offered, and rows show with sizes hidden.
                orderMode = ORDER_BY_SIZE;
                if (!openUsage) {
                    showPermissionDialog();
                }
                appListView.smoothScrollToPosition(0);
                displayList(orderMode);
                break;
        }
    }

    /**
     * Inner receiver that updates the activity's fields and views directly. The package key is the
     * second piece of the intent's data string split by a StringDecoder separator.
     */
    public class AppRemovedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String intentDataString = intent.getDataString();
            if (DebugConfig.DEBUG) Log.d(TAG, StringDecoder.decode("") + intent.getAction() + StringDecoder.decode("") + intentDataString);
            // Makes the ad container visible, which lets onResume show an ad.
            adContainer.setVisibility(View.VISIBLE);
            pendingUninstallCount++;
            String keyToRemove = intentDataString.split(StringDecoder.decode(""))[1];
            selectedApps.remove(keyToRemove);
            setUninstallButtonText();
            // The loop breaks right after removing the match, so allApps is not iterated again
            // after the change.
            for (AppEntry app : allApps) {
                if (app.packageName.equals(keyToRemove)) {
                    boolean res1 = allApps.remove(app);
                    sizeSortedApps.remove(app);
                    nameSortedApps.remove(app);
                    if (DebugConfig.DEBUG) {
                        Log.d(TAG, StringDecoder.decode("") + app.packageName
                                + StringDecoder.decode("") + intentDataString + StringDecoder.decode("") + res1);
                    }
                    break;
                }
            }
            // Name order shows allApps; size and date order both get sizeSortedApps here.
            if (orderMode == ORDER_BY_NAME) {
                appAdapter.updateList(allApps);
            } else {
                appAdapter.updateList(sizeSortedApps);
            }
        }
    }

    /**
     * Rebuilds the uninstall label and enabled state from selectedApps. The label changes only
     * when usage access is granted; the enabled state is always updated.
     */
    public void setUninstallButtonText() {
        // The instance returned here is not used; the access check below is a static call.
        AppListManager.getInstance(this);
        final boolean openPkgUsage = AppListManager.hasUsageAccess(AppManagerActivity.this);
        if (openPkgUsage) {
            String uninstall = getResources().getString(R.string.uninstall);
            Set<Map.Entry<String, AppEntry>> selectedEntrySet = selectedApps.entrySet();
            long appSizeSum = 0L;//apk size
            if (selectedApps.size() == 0) {
                uninstallButton.setText(uninstall);
            } else {
                String uninstallSize = getResources().getString(R.string.uninstall_apps_size);
                // Sums storageSize over the selection. For example, apps of 30 MB and 20 MB give
                // 50 MB, which is formatted into the size template.
                for (Map.Entry<String, AppEntry> entry : selectedEntrySet) {
                    appSizeSum += entry.getValue().storageSize;
                }
                // A zero total, as when every size is 0, falls back to the plain uninstall label.
                if (appSizeSum != 0) {
                    uninstallSize = String.format(uninstallSize, FileSizeFormatter.format(appSizeSum));
                } else {
                    uninstallSize = uninstall;
                }
                uninstallButton.setText(uninstallSize);
            }
        }
        if (selectedApps.size() > 0) {
            uninstallButton.setEnabled(true);
        } else {
            uninstallButton.setEnabled(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_manager);
        // The receiver is registered with a StringDecoder action and data scheme before the views
        // are initialized.
        packageManager = getPackageManager();
        packageReceiver = new AppRemovedReceiver();
        getWindow().setStatusBarColor(getResources().getColor(R.color.similar_pic_title_bar_color));
        pendingUninstallCount = 0;
        IntentFilter filter = new IntentFilter(StringDecoder.decode(""));
        filter.addDataScheme(StringDecoder.decode(""));
        registerReceiver(packageReceiver, filter);

        // With no policy, adMode keeps its default of 1, which selects loadFlAd.
        RiskPolicyConfig.RiskPolicy policy = RiskPolicyConfig.getPolicy(AdPlacement.RiskLevel.NO_RISK);
        if (policy != null) {
            adMode = policy.priority;
        }
        // initViews must run before loadAppList, because the load sets the adapter on appListView
        // and later hides progressLayout.
        initViews();
        initAdViews();
        loadAppList();
        EventTracker.init(getApplicationContext());
        EventTracker.onEvent(APP_MANAGER_SHOW);
    }

    @Override
    public void onDestroy() {
        // Destroys the ad for a StringDecoder placement key before the activity is torn down.
        AdLoader.getInstance().destroyAd(StringDecoder.decode(""));
        super.onDestroy();
        // The receiver is unregistered after super.onDestroy, guarded by a null check.
        if (packageReceiver != null) {
            unregisterReceiver(packageReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (DebugConfig.DEBUG) Log.d(TAG, StringDecoder.decode("") + pendingUninstallCount);
        // After 500 ms, a nonzero counter is shown as a snackbar and reset. A count of 2 formats
        // "2" into the message, so it is reported only once.
        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getPendingUninstallCount(AppManagerActivity.this) != 0) {
                    String toastMsg = getResources().getString(R.string.apps_have_been_uninstalled);
                    toastMsg = String.format(toastMsg, "" + getPendingUninstallCount(AppManagerActivity.this));
                    Snackbar.make(uninstallButton, toastMsg, Snackbar.LENGTH_SHORT).show();
                    setPendingUninstallCount(AppManagerActivity.this, 0);
                }
            }
        }, 500);
        // Ads load only while the container is visible, which the receiver sets and the close
        // button clears.
        if (adContainer.getVisibility() == View.VISIBLE) {
            if (adMode == 0) {
                AdLoader.getInstance().showAdSimple(this, adView, StringDecoder.decode(""), StringDecoder.decode(""));
            } else {
                loadFlAd();
            }
        }
    }

    private void loadFlAd() {
        // Express width is 85% of the screen; a 1080 px screen gives 918.
        adLoader = new FLAdLoader.Builder(this)
                .setExpressWidth((int) (DisplayUtils.getScreenWidth() * 0.85))
                .setSlotId(StringDecoder.decode(""))
                .setScene(StringDecoder.decode(""))
                .build();
        // Each override only calls the superclass, so failures and closes get the default
        // AdListener handling.
        adLoader.setCallback(new AdListener() {
            @Override
            public void onShowFailed(AdError error) {
                super.onShowFailed(error);
            }

            @Override
            public void onClosed() {
                super.onClosed();
            }

            @Override
            public void onLoadFailed(AdError error) {
                super.onLoadFailed(error);
            }
        });
        adLoader.showAutoRefresh(this, adView, () -> createResultAdHolder(), RiskPolicyConfig.getPolicy(AdPlacement.RiskLevel.NO_RISK));
    }

    /**
     * The empty check reads selectedApps while the loop iterates the argument. One uninstall
     * activity starts per package, in HashMap key order, which is not specified.
     */
    public void uninstallApp(HashMap<String, AppEntry> selectedAppEntryMap) {
        if (selectedApps.size() == 0) {
            return;
        }
        // The counter is reset before the requests start, so later broadcasts count this batch.
        pendingUninstallCount = 0;
        Set<String> keySet = selectedAppEntryMap.keySet();
        for (String pkg : keySet) {
            Uri packageData = Uri.parse(StringDecoder.decode("") + pkg);
            Intent intent = new Intent(StringDecoder.decode(""), packageData);
            if (DebugConfig.DEBUG) Log.d(TAG, StringDecoder.decode("") + pkg);
            startActivity(intent);
        }
    }

    public void uninstallLoadAd() {
        // With nothing selected, a toast is shown and no uninstall requests start.
        if (selectedApps.size() <= 0) {
            ToastUtils.show(getString(R.string.uninstall_app_btn_non_tip));
            return;
        }
        // In mode 0 an ad is loaded through AdLoader before uninstalling; the uninstall requests
        // start in both modes.
        if (adMode == 0) {
            String adSlot = StringDecoder.decode("");
            String adScene = StringDecoder.decode("");
            AdLoader.getInstance().loadAdSimple(this, adSlot, adView, adScene, true);
        }
        uninstallApp(selectedApps);
    }

    /**
     * Static accessors return the live fields, not copies, using raw types.
     */
    public static HashMap getSelectedApps(AppManagerActivity mContext) {
        return mContext.selectedApps;
    }

    public static void showAppDialog(AppManagerActivity context, AppEntry appInfo) {
        context.showUninstallDialog(appInfo);
    }

    public static View getAdContainer(AppManagerActivity instance) {
        return instance.adContainer;
    }

    public static Button getUninstallButton(AppManagerActivity instance) {
        return instance.uninstallButton;
    }

    public static AppListAdapter getAppAdapter(AppManagerActivity instance) {
        return instance.appAdapter;
    }

    public static List getAllApps(AppManagerActivity instance) {
        return instance.allApps;
    }

    public static List setAllApps(AppManagerActivity instance, List apps) {
        return instance.allApps = apps;
    }

    public static List getNameSortedApps(AppManagerActivity instance) {
        return instance.nameSortedApps;
    }

    public static List getSizeSortedApps(AppManagerActivity instance) {
        return instance.sizeSortedApps;
    }

    public static RelativeLayout getProgressLayout(AppManagerActivity instance) {
        return instance.progressLayout;
    }

    public static int getOrderMode(AppManagerActivity instance) {
        return instance.orderMode;
    }

    /**
     * Redisplays the given mode without changing orderMode.
     */
    public static void applyOrderMode(AppManagerActivity instance, int mode) {
        instance.displayList(mode);
    }

    public static void requestUsagePermission(AppManagerActivity instance) {
        instance.showPermissionDialog();
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Shows a centered 280×164 dp confirmation. Confirming passes selectedApps to uninstallApp.
     */
    private void showUninstallConfirmDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.uninstall_dialog_layout, null, false);
        TextView confirmDialogTextView = view.findViewById(R.id.apps_will_be_uninstalled);
        Button cancelButton = view.findViewById(R.id.cancel_button);
        Button okButton = view.findViewById(R.id.uninstall_apps);
        String messageFormat = getResources().getString(R.string.apps_will_be_uninstalled);
        // More than one app puts the count into the plural template; exactly one uses the singular
        // string; zero leaves the plural template unformatted.
        if (selectedApps.size() > 1) {
            messageFormat = String.format(messageFormat, "" + selectedApps.size());
        } else if (selectedApps.size() == 1) {
            messageFormat = getResources().getString(R.string.app_will_be_uninstalled);
        }
        confirmDialogTextView.setText(messageFormat);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uninstallApp(selectedApps);
                dialog.dismiss();
            }
        });
        dialog.setView(view);
        int dialogWidth = 280;
        int dialogHeight = 164;
        WindowManager.LayoutParams confirmDialogLp;
        Window w = dialog.getWindow();
        confirmDialogLp = w.getAttributes();
        confirmDialogLp.width = DisplayUtils.dp2px(this, dialogWidth);
        confirmDialogLp.height = DisplayUtils.dp2px(this, dialogHeight);
        w.setGravity(Gravity.CENTER);
        // An empty BitmapDrawable replaces the window's default background.
        w.setBackgroundDrawable(new BitmapDrawable());
        w.setAttributes(confirmDialogLp);
        dialog.show();
    }
}
