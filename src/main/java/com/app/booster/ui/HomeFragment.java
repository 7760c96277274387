/*
 * Runs a home screen that shows the current network status, a list of nearby Wi-Fi scan results
 * and buttons that open feature activities. onLazyInit binds the views, registers homeReceiver
 * (whose matching action calls refreshNetworkStatus), then initData checks location permissions
 * and builds the list. onVisible registers a WifiBroadcastReceiver routed to onWifiStateChanged
 * and onPause unregisters it, so the two calls must alternate. The shared wifiItems list is
 * rebuilt by loadWifiList and reordered by updateConnectedWifi, and wifiAdapter is notified after
 * each change. Tapping an item shows a connecting dialog and may load an ad; a 3-second timer or
 * the ad's close then swaps that dialog for a connect-failed dialog, from which connectWifi can be
 * reached.
 */
package com.app.booster.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;
import com.app.booster.activity.LiangZiWFCpuCoolActivity;
import com.app.booster.activity.LiangZiWFPingFuncActivity;
import com.app.booster.activity.LiangZiWFWifiDetectActivity;
import com.app.booster.activity.LiangZiWFWifiSpeedTestActivity;
import com.app.booster.activity.LiangZiWFWifiTestActivity;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseLazyFragment;
import com.app.booster.ui.wifi.connect.WifiBroadcastReceiver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.core.AdCallback;
import app.core.AdEventTracker;
import app.core.AdLoader;
import app.core.AdPlacement;
import app.core.AdUtils;
import app.core.AlertDialogBuilder;
import app.core.AppConfig;
import app.core.AppPrefs;
import app.core.ClickGuard;
import app.core.CollectionUtils;
import app.core.ConfigManager;
import io.reactivex.disposables.Disposable;
import app.core.ErrorConsumers;
import app.core.NetworkUtils;
import io.reactivex.Observable;
import app.core.PermissionHelper;
import app.core.RiskPolicyConfig;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.core.StatusBarUtils;
import app.core.StringDecoder;
import app.core.TestMode;
import app.core.WifiConnectDialog;
import app.core.WifiItem;
import app.core.WifiListAdapter;
import app.core.WifiUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseLazyFragment implements View.OnClickListener {
    /**
     * Item states stored on WifiItem. loadWifiList and a DISCONNECTED broadcast reset items to
     * STATE_IDLE. updateConnectedWifi gives the matched item STATE_CONNECTED or STATE_SAVED.
     * connectWifi acts only on STATE_IDLE or STATE_CONNECTED items.
     */
    public static final String STATE_CONNECTED = StringDecoder.decode("");
    public static final String STATE_SAVED = StringDecoder.decode("");
    public static final String STATE_IDLE = StringDecoder.decode("");

    private static final String LOG_TAG = HomeFragment.class.getSimpleName();
    /**
     * Built lazily by onNetworkTestClick and reused on later clicks. refreshNetworkStatus
     * dismisses it when Wi-Fi connects or when no network is left.
     */
    private Dialog consumeDataDialog;
    /**
     * Registered in onLazyInit and unregistered in onDestroyView, so it lives for the whole view
     * lifetime, unlike wifiReceiver.
     */
    private BroadcastReceiver homeReceiver;
    /**
     * All of these must be granted for hasPermissions to return true. They gate the first list
     * load, isLocationReady and requestLocationPermission.
     */
    private static final String[] LOCATION_PERMISSIONS = new String[]{StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")};

    /**
     * onVisible compares the header's network name text with this value to decide whether to read
     * the SSID again.
     */
    public static final String UNKNOWN_NET_NAME = StringDecoder.decode("");

    /**
     * Checked in onVisible before the connected SSID is read into the header.
     */
    private static final String[] NETWORK_PERMISSIONS = new String[]{StringDecoder.decode(""),
            StringDecoder.decode("")};
    private static final int PERMISSION_REQUEST_CODE = 0;

    /**
     * Captured once in initData, before initList reads it to decide whether to load the list.
     */
    private boolean hasLocationPermission;
    /**
     * Set only by handleIntentExtras when it auto-clicks the test button while connected.
     * startSpeedTestActivity clears it and adds its extra only if Wi-Fi is connected at that
     * moment.
     */
    private boolean autoConnectPending = false;

    /**
     * The list handed to WifiListAdapter. The code mutates it in place and then calls
     * notifyDataSetChanged, so each change must be followed by that call.
     */
    public List<WifiItem> wifiItems = new ArrayList<>();
    private WifiListAdapter wifiAdapter;

    /**
     * Replaced by every showConnectingDialog call. It is dismissed by onDelayDone after the timer,
     * or by WifiAdCallback.onAdClose.
     */
    private AlertDialog connectingDialog;
    /**
     * 当前wifi连接状态：1已连接，2连接中。
     */
    private int connectionType = 0;
    /**
     * Filtered results from the last loadWifiList. onWifiStateChanged starts a new scan only while
     * this is null or empty.
     */
    private List<ScanResult> scanResults;
    /**
     * selectedWifi and selectedIndex are set by onWifiItemClick. onDelayDone reads them, and
     * WifiAdCallback reads them through the static accessors, so both paths show the failed dialog
     * for the same item.
     */
    private WifiItem selectedWifi;
    private int selectedIndex;
    /**
     * Holds the 3-second connect timer from onWifiItemClick. onAdClose and onDestroyView dispose
     * it so onDelayDone does not also fire.
     */
    private Disposable scanDisposable;
    private View rootView = null;
    private ImageView netStatusIcon;
    private TextView connectedText;
    private TextView netNameText;
    private TextView openNetText;
    private TextView noNetText;
    private ConstraintLayout funcBlockGroup;
    private TextView nearbyWifiTitle;
    private RecyclerView wifiList;
    private ConstraintLayout noNetworkLayout;
    private ConstraintLayout networkStatusBlock;
    private ConstraintLayout nearbyNoWifiLayout;
    /**
     * A new instance is created on every onVisible and unregistered in onPause.
     */
    private WifiBroadcastReceiver wifiReceiver;
    private ConstraintLayout noLocationLayout;
    private TextView wifiTestButton;
    private LinearLayout selfWifiButton;
    private LinearLayout pingWifiButton;
    private LinearLayout networkTestButton;
    private View statusView;
    /**
     * wifi管理器
     */
    private WifiManager wifiManager;
    /**
     * Passed to AdLoader on item clicks. It refers to this fragment only weakly, and onDestroyView
     * sets this field to null.
     */
    private WifiAdCallback adCallback = new WifiAdCallback(this);

    /**
     * The adapter must be attached before loadWifiList runs, because loadWifiList calls
     * wifiAdapter.notifyDataSetChanged. The list loads only when Wi-Fi is on and location
     * permission was granted.
     */
    private void initList() {
        wifiAdapter = new WifiListAdapter(getContext(), wifiItems);
        wifiList.setLayoutManager(new LinearLayoutManager(getContext()));
        wifiList.setAdapter(wifiAdapter);

        if (WifiUtils.isWifiEnabled(getContext())) {
            if (hasLocationPermission) {
                loadWifiList();
            }
        }
        // Clicks pass the adapter position, which onWifiItemClick uses as an index into wifiItems.
        wifiAdapter.setOnItemClickListener((view, position, item) -> onWifiItemClick(view, position, item));
    }

    /**
     * Binds every view field used elsewhere. It must run before any status or list update, and
     * onLazyInit calls it first.
     */
    private void initViews(View view) {
        ImageView iv = view.findViewById(R.id.drawer_menu);
        iv.setOnClickListener(this);
        LinearLayout cpu = view.findViewById(R.id.cpu_cool);
        cpu.setOnClickListener(this);
        networkStatusBlock = view.findViewById(R.id.network_status_block_include);
        netStatusIcon = view.findViewById(R.id.iv_net_status);
        connectedText = view.findViewById(R.id.tv_net_connected);
        netNameText = view.findViewById(R.id.tv_net_name);
        openNetText = view.findViewById(R.id.tv_open_net);
        noNetText = view.findViewById(R.id.tv_no_net);
        openNetText.setOnClickListener(this);//点击开启网络
        funcBlockGroup = view.findViewById(R.id.home_func_block_group);
        nearbyWifiTitle = view.findViewById(R.id.nearby_wifi_tv);
        wifiList = view.findViewById(R.id.nearby_wifi_list);
        wifiList.setNestedScrollingEnabled(false);
        noNetworkLayout = view.findViewById(R.id.no_network_layout);
        nearbyNoWifiLayout = view.findViewById(R.id.nearby_no_wifi_layout);
        noLocationLayout = view.findViewById(R.id.layout_no_location);
        noLocationLayout.setOnClickListener(this);
        wifiTestButton = view.findViewById(R.id.wifi_test);
        wifiTestButton.setOnClickListener(this);
        selfWifiButton = view.findViewById(R.id.self_wifi);
        selfWifiButton.setOnClickListener(this);
        pingWifiButton = view.findViewById(R.id.ping_wifi);
        pingWifiButton.setOnClickListener(this);

        // The menu icon is visible when menu mode is 0, or when mode is 2 and sub-mode is 0.
        // Otherwise it is hidden: mode 2 with sub-mode 1 gives GONE, and mode 1 gives GONE.
        if (AppConfig.getMenuMode() != 0) {
            if (AppConfig.getMenuMode() != 2 || AppConfig.getMenuSubMode() != 0) {
                iv.setVisibility(View.GONE);
            } else {
                iv.setVisibility(View.VISIBLE);
            }
        } else {
            iv.setVisibility(View.VISIBLE);
        }
        networkTestButton = view.findViewById(R.id.ll_network_test);
        networkTestButton.setOnClickListener(this);
    }

    /**
     * 初始化数据。
     */
    private void initData() {
        // Evaluated before initList because initList branches on it.
        hasLocationPermission = hasPermissions(LOCATION_PERMISSIONS);
        initList();
    }

    /**
     * Shows the connecting dialog for the tapped item, optionally requests an ad, then starts the
     * timer that ends in the failed dialog.
     */
    private void onWifiItemClick(View view, int position, Object item) {
        selectedWifi = wifiItems.get(position);
        selectedIndex = position;
        showConnectingDialog(selectedWifi.getSsid());
        // An ad is requested only when a policy exists for AUTO_DETECT and allows it. Otherwise
        // only the timer closes the connecting dialog.
        RiskPolicyConfig.RiskPolicy policy = RiskPolicyConfig.getPolicy(AdPlacement.RiskLevel.AUTO_DETECT);
        if (policy != null && policy.isAllowed()) { // 开启广告才展示
            AdLoader.getInstance().loadAdWithCallback(requireContext(), StringDecoder.decode(""), null, true, StringDecoder.decode(""), adCallback);
        }
        // After 3 seconds, on the main thread, onDelayDone swaps the connecting dialog for the
        // failed dialog. Errors go to the shared error consumer.
        scanDisposable = Observable.timer(3L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> onDelayDone(position, aLong), ErrorConsumers.errorConsumer());

    }

    /**
     * Dismisses the connecting dialog first so that only the failed dialog stays on screen. The
     * failed dialog is shown for selectedWifi at the given position.
     */
    private void onDelayDone(int position, Long aLong) throws Exception {
        connectingDialog.dismiss();
        showConnectFailedDialog(selectedWifi, position);
    }

    /**
     * A static class holding a WeakReference, so the ad loader keeping this callback does not keep
     * the fragment reachable. Every fragment-dependent step is skipped once the reference is
     * cleared.
     */
    public static class WifiAdCallback implements AdCallback {
        private final WeakReference<HomeFragment> fragmentRef;

        public WifiAdCallback(HomeFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onAdShow() {

        }

        @Override
        public void onAdError(String errorMessage) {
            // Error and click events go to AdUtils together with this callback. They do not touch
            // the fragment.
            AdUtils.onAdError(this, errorMessage);
        }

        @Override
        public void onAdClick() {
            AdUtils.onAdClick(this);
        }

        @Override
        public void onAdClose() {
            // Closing the ad ends the wait early. It disposes the pending timer so onDelayDone
            // cannot show a second failed dialog, dismisses the connecting dialog, and shows the
            // failed dialog for the stored selection. It depends on onWifiItemClick having set
            // these fields.
            HomeFragment thisRef = fragmentRef.get();
            if (thisRef != null) {
                getScanDisposable(thisRef).dispose();
                getConnectingDialog(thisRef).dismiss();
                showConnectFailedFor(thisRef, getSelectedWifi(thisRef), getSelectedIndex(thisRef));
            }
        }

        @Override
        public void onAdLoaded() {
            // Shows the ad as soon as it loads, using the fragment's context, but only while the
            // fragment is still reachable.
            HomeFragment thisRef = fragmentRef.get();
            if (thisRef != null) {
                AdLoader.getInstance().showAdSimple(thisRef.requireContext(), null, StringDecoder.decode(""), StringDecoder.decode(""));
            }
        }
    }

    /**
     * 网络测试前的消耗流量确认。
     *
     * @param checkbox "不再提醒"CheckBox。
     * @param dialog   之前的dialog。
     * @param button   对应的按钮。
     */
    private void onConsumeConfirm(CompoundButton checkbox, DialogInterface dialog, int button) {
        // A checked box saves the skip-warning preference, so later onNetworkTestClick calls on
        // mobile data go straight to the speed test.
        if (checkbox.isChecked()) {
            AppPrefs.setSkipDataWarning(getActivity(), true);
        }
        startSpeedTestActivity();
    }

    /**
     * Starts the connection attempt, then closes the failed dialog that held the password link.
     */
    private void onPasswordClick(WifiItem item, int position, AlertDialog dialog, View view) {
        connectWifi(item, position);
        dialog.dismiss();
    }

    /**
     * 弹出密码设置的dialog。
     */
    private void showConnectDialog(int position) {
        // Builds a password dialog from the SSID and capabilities of the item at position in
        // wifiItems.
        Dialog dialog = new WifiConnectDialog(getContext(), R.style.dialog_wifi_connect, wifiItems.get(position).getSsid(), wifiItems.get(position).getCapabilities());
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 网络测试按钮点击。
     */
    private void onNetworkTestClick() {
        // The event payload carries the network type name. If JSON construction failed, the
        // payload is an empty string.
        JSONObject extra = null;
        try {
            extra = new JSONObject();
            extra.put(StringDecoder.decode(""), NetworkUtils.getNetworkTypeName(getActivity()));
        } catch (JSONException e) {

        }
        AdEventTracker.get(getActivity()).track(StringDecoder.decode(""), extra == null ? "" : extra.toString());
        // On Wi-Fi the test opens at once. On another connection it opens at once only if the
        // warning was skipped before; otherwise the data-consumption dialog is shown. With no
        // connection nothing opens.
        if (NetworkUtils.isWifiConnected(BoostApplication.getInstance())) {
            startSpeedTestActivity();
        } else if (NetworkUtils.isNetworkConnected(BoostApplication.getInstance())) {
            if (AppPrefs.isSkipDataWarning(getActivity())) {
                startSpeedTestActivity();
            } else {
                View view = getLayoutInflater().inflate(R.layout.layout_consume_data_dialog, null);
                CompoundButton checkbox = view.findViewById(R.id.checkbox);
                // A cached dialog that is not showing is shown again. When none exists, or the
                // cached one is already showing, a new one is built. On reuse the newly inflated
                // view is dropped, and the confirm action keeps reading the checkbox from when
                // that dialog was built.
                if (consumeDataDialog != null && !consumeDataDialog.isShowing()) {
                    consumeDataDialog.show();
                } else {
                    consumeDataDialog = new AlertDialogBuilder(requireContext())
                            .setTitle(R.string.consume_dialog_title)
                            .setView(view)
                            .setPositiveButton(R.string.data_network_continue, (dialog, which) -> onConsumeConfirm(checkbox, dialog, which))
                            .setNegativeButton(android.R.string.cancel, null)
                            .show();
                }
            }
        }
    }

    /**
     * Reads a one-shot boolean extra from the host activity's intent. When it is set and the test
     * button is bound, it marks autoConnectPending and clicks the test button, but only if a
     * network is connected. The extra is then reset to false either way, so later onVisible calls
     * do not repeat it.
     */
    private void handleIntentExtras() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = activity.getIntent();
        if (intent != null) {
            if (intent.getBooleanExtra(StringDecoder.decode(""), false) && wifiTestButton != null) {
                if (NetworkUtils.isNetworkConnected(BoostApplication.getInstance())) {
                    autoConnectPending = true;
                    wifiTestButton.performClick();
                }
                intent.putExtra(StringDecoder.decode(""), false);
            }
        }
    }

    /**
     * The request goes through the host activity, so the result is delivered to that activity's
     * permission callback.
     */
    private void requestLocationPermission() {
        ActivityCompat.requestPermissions(getActivity(), LOCATION_PERMISSIONS, PERMISSION_REQUEST_CODE);
    }

    /**
     * Overwrites connectingDialog with a new dialog showing the network name. Any earlier instance
     * is not dismissed here.
     */
    private void showConnectingDialog(String name) {
        View inflate = LayoutInflater.from(requireContext()).inflate(R.layout.layout_wifi_connecting, null, false);
        TextView tvWifiName = inflate.findViewById(R.id.tv_connecting_wifi_name);
        tvWifiName.setText(name);
        connectingDialog = new AlertDialogBuilder(requireContext()).setView(inflate).show();
    }

    /**
     * 自动配置找不到wifi时的弹窗。让用户手动输入密码来连接。
     *
     * @param item     当前选中的wifi项
     * @param position 当前选中的wifi项的位置
     */
    private void showConnectFailedDialog(WifiItem item, int position) {
        // Each listener captures this dialog instance, so close and password actions act on this
        // dialog only. The password link leads to onPasswordClick and then connectWifi.
        View inflate = LayoutInflater.from(requireContext()).inflate(R.layout.layout_wifi_connect_failed, null, false);
        AlertDialog dialog = new AlertDialogBuilder(requireContext())
                .setView(inflate)
                .show();
        TextView byPw = inflate.findViewById(R.id.tv_wifi_connect_by_pwd);
        byPw.setOnClickListener(view -> onPasswordClick(item, position, dialog, view));
        ImageView close = inflate.findViewById(R.id.iv_dialog_close);
        close.setOnClickListener(view -> dialog.dismiss());
    }

    /**
     * 开始搜索wifi
     */
    private void startWifiScan() {
        if (wifiManager == null) {
            wifiManager = (WifiManager) getContext().getApplicationContext()
                    .getSystemService(StringDecoder.decode(""));
        }
        // The boolean result of startScan is not checked.
        wifiManager.startScan();
    }

    private void startSpeedTestActivity() {
        // The mode defaults to OUTER_FUNC. If the host intent carries a non-empty mode string, it
        // replaces the default through TestMode.valueOf, which throws IllegalArgumentException for
        // a name that is not a TestMode constant.
        Intent intent = new Intent(getActivity(), LiangZiWFWifiSpeedTestActivity.class);
        TestMode mode = TestMode.OUTER_FUNC;
        Intent outerIntent = getActivity().getIntent();
        if (outerIntent != null) {
            String outerModeName = outerIntent.getStringExtra(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(outerModeName)) {
                mode = TestMode.valueOf(outerModeName);
            }
        }
        intent.putExtra(StringDecoder.decode(""), mode.name());
        // 在自动连接wifi成功，准备开始测速网络的时候传递参数，传递的时候就说明是连接wifi后测速。
        if (NetworkUtils.isWifiConnected(BoostApplication.getInstance()) && autoConnectPending) {
            autoConnectPending = false;
            intent.putExtra(StringDecoder.decode(""), true);
        }
        startActivity(intent);
        // Zero resource IDs turn off the transition animation for this launch.
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * 刷新网络连接状态。
     */
    private void refreshNetworkStatus() {
        // There are three cases. On Wi-Fi the name is the SSID. On another connection it is the
        // operator name plus a generation label: 5 maps to g_4_net, 3 to g_3_net, 2 to g_2_net,
        // and any other value gives the operator name alone. With no connection the name is not
        // shown.
        String netName = getString(R.string.unknown_net);
        boolean connected = false;
        if (NetworkUtils.isWifiConnected(getActivity())) {
            netName = NetworkUtils.getWifiSsid(getActivity());
            netStatusIcon.setImageResource(R.drawable.network_type_wifi);
            connected = true;
            // The data-consumption warning is only shown for non-Wi-Fi connections in
            // onNetworkTestClick, so an open one is closed here.
            if (consumeDataDialog != null && consumeDataDialog.isShowing()) {
                consumeDataDialog.dismiss();
            }
        } else if (NetworkUtils.isNetworkConnected(BoostApplication.getInstance())) {
            String mobileOp = NetworkUtils.getOperatorName();
            int netType = NetworkUtils.getNetworkGeneration(getContext());
            String netDesc = "";
            if (netType == 5) {
                netDesc = getString(R.string.g_4_net);
            } else if (netType == 3) {
                netDesc = getString(R.string.g_3_net);
            } else if (netType == 2) {
                netDesc = getString(R.string.g_2_net);
            }
            connected = true;
            netName = mobileOp + netDesc;
            netStatusIcon.setImageResource(R.drawable.network_type_mobile);
        } else {
            netStatusIcon.setImageResource(R.drawable.network_type_no_net);
            if (consumeDataDialog != null && consumeDataDialog.isShowing()) {
                consumeDataDialog.dismiss();
            }
        }
        // Connected shows the name, status text and feature buttons, and hides the no-network
        // hints.
        if (connected) {
            netNameText.setText(netName);
            connectedText.setText(R.string.connected);
            connectedText.setVisibility(View.VISIBLE);
            netNameText.setVisibility(View.VISIBLE);
            noNetText.setVisibility(View.GONE);
            openNetText.setVisibility(View.GONE);
            funcBlockGroup.setVisibility(View.VISIBLE);
            noNetworkLayout.setVisibility(View.GONE);
            networkStatusBlock.setVisibility(View.VISIBLE);
        } else {
            connectedText.setVisibility(View.GONE);
            netNameText.setVisibility(View.GONE);
            noNetText.setText(R.string.now_no_wifi);
            noNetText.setVisibility(View.VISIBLE);
            openNetText.setVisibility(View.VISIBLE);
            funcBlockGroup.setVisibility(View.GONE);
            if (NetworkUtils.isWifiConnected(getActivity())) {
                noNetworkLayout.setVisibility(View.GONE);
                networkStatusBlock.setVisibility(View.VISIBLE);
            } else {
                // When disconnected, an empty wifiItems list shows the full no-network layout.
                // Otherwise the status block stays so the nearby list remains visible.
                if (wifiItems.size() == 0) {
                    noNetworkLayout.setVisibility(View.VISIBLE);
                    networkStatusBlock.setVisibility(View.GONE);
                    noLocationLayout.setVisibility(View.GONE);
                } else {
                    noNetworkLayout.setVisibility(View.GONE);
                    networkStatusBlock.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 连接wifi
     */
    private void connectWifi(WifiItem item, int position) {
        // Open networks connect directly, reusing a saved configuration when findConfiguration
        // returns one and otherwise creating one with no password. Secured networks open the
        // password dialog. The cipher type is read from wifiItems at position, not from item, so
        // the two must still match.
        if (item.getState().equals(STATE_IDLE) || item.getState().equals(STATE_CONNECTED)) {
            WifiUtils.CipherType type = WifiUtils.getCipherType(wifiItems.get(position).getCapabilities());
            if (type == WifiUtils.CipherType.WIFICIPHER_NOPASS) {
                WifiConfiguration wifiConfig = WifiUtils.findConfiguration(item.getSsid(), getContext());
                if (wifiConfig == null) {
                    wifiConfig = WifiUtils.createConfiguration(item.getSsid(), null, WifiUtils.CipherType.WIFICIPHER_NOPASS);
                    WifiUtils.connect(wifiConfig, getContext());
                } else {
                    WifiUtils.connect(wifiConfig, getContext());
                }
            } else {
                showConnectDialog(position);
            }
        }
    }

    /**
     * Returns false at the first permission that is not granted. An empty array returns true.
     */
    private boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    /**
     * Handles three broadcast actions in turn: Wi-Fi state, network state and scan results. A
     * missing state extra defaults to 0, which equals WIFI_STATE_DISABLING and so does nothing.
     */
    public void onWifiStateChanged(Intent intent, NetworkInfo info) {
        if (StringDecoder.decode("").equals(intent.getAction())) {
            int wifiState = intent.getIntExtra(StringDecoder.decode(""), 0);
            switch (wifiState) {
                case WifiManager.WIFI_STATE_ENABLING:
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    // When Wi-Fi is enabled, a scan starts only if nothing is cached. The status
                    // block is then shown and the list is reloaded from the results the system
                    // currently holds.
                    if (scanResults == null || scanResults.isEmpty()) {
                        startWifiScan();
                    }
                    noNetworkLayout.setVisibility(View.GONE);
                    networkStatusBlock.setVisibility(View.VISIBLE);
                    loadWifiList();
                    break;
                case WifiManager.WIFI_STATE_DISABLING:
                    break;
                // When Wi-Fi is disabled, the layout depends on whether another network is still
                // connected. The nearby list is cleared and hidden either way.
                case WifiManager.WIFI_STATE_DISABLED:
                    if (NetworkUtils.isNetworkConnected(getActivity())) {
                        noNetworkLayout.setVisibility(View.GONE);
                        networkStatusBlock.setVisibility(View.VISIBLE);

                    } else {
                        noNetworkLayout.setVisibility(View.VISIBLE);
                        noLocationLayout.setVisibility(View.GONE);
                        networkStatusBlock.setVisibility(View.GONE);
                    }

                    wifiItems.clear();
                    wifiAdapter.notifyDataSetChanged();
                    wifiList.setVisibility(View.GONE);
                    nearbyWifiTitle.setVisibility(View.GONE);
                    break;
                default:
                    break;

            }
        } else if (StringDecoder.decode("").equals(intent.getAction())) {
            // CONNECTED stores connectionType 1 and moves the current SSID to the top. CONNECTING
            // shows the connecting header and stores 2, which updateConnectedWifi turns into
            // STATE_SAVED.
            if (NetworkInfo.State.CONNECTED == info.getState()) {
                WifiInfo wifiInfo = WifiUtils.getConnectionInfo(getContext());
                connectionType = 1;
                updateConnectedWifi(wifiInfo.getSSID(), connectionType);
            } else if (NetworkInfo.State.CONNECTING == info.getState()) {
                String name = NetworkUtils.getWifiSsid(getActivity());
                netStatusIcon.setImageResource(R.drawable.network_type_wifi);
                noNetText.setVisibility(View.GONE);
                openNetText.setVisibility(View.GONE);
                connectedText.setText(R.string.connecting);
                connectedText.setVisibility(View.VISIBLE);
                netNameText.setText(name);
                netNameText.setVisibility(View.VISIBLE);
                WifiInfo wifiInfo = WifiUtils.getConnectionInfo(getContext());
                connectionType = 2;
                updateConnectedWifi(wifiInfo.getSSID(), connectionType);
            } else if (NetworkInfo.State.DISCONNECTED == info.getState()) {
                // On disconnect every item returns to idle without being reordered.
                for (int j = 0; j < wifiItems.size(); j++) {
                    wifiItems.get(j).setState(STATE_IDLE);
                }
                wifiAdapter.notifyDataSetChanged();
            }
        } else if (StringDecoder.decode("").equals(intent.getAction())) {
            // When scan results arrive, a new scan starts only if the cache is empty. The
            // connected marking and the list are then refreshed.
            if (scanResults == null || scanResults.isEmpty()) {
                startWifiScan();
            }
            onScanResultsAvailable();
        }
    }

    /**
     * 加载wifi列表
     */
    public void loadWifiList() {
        // Rebuilds wifiItems from filtered scan results, which drops any states set earlier. Each
        // entry stores the SSID, capabilities and its signal level as a string, and the list is
        // re-sorted after each add.
        scanResults = WifiUtils.filterScanResults(WifiUtils.getScanResults(getContext()));
        wifiItems.clear();
        if (!CollectionUtils.isEmpty(scanResults)) {
            noLocationLayout.setVisibility(View.GONE);
            for (int i = 0; i < scanResults.size(); i++) {
                WifiItem homeWifiItem = new WifiItem();
                homeWifiItem.setSsid(scanResults.get(i).SSID);
                homeWifiItem.setState(STATE_IDLE);
                homeWifiItem.setCapabilities(scanResults.get(i).capabilities);
                homeWifiItem.setLevel("" + WifiUtils.getSignalLevel(scanResults.get(i).level));
                wifiItems.add(homeWifiItem);
                Collections.sort(wifiItems);
                if (wifiItems.size() == 0) {
                    nearbyWifiTitle.setVisibility(View.GONE);
                    wifiList.setVisibility(View.GONE);
                    nearbyNoWifiLayout.setVisibility(View.VISIBLE);
                } else {
                    nearbyWifiTitle.setVisibility(View.VISIBLE);
                    nearbyNoWifiLayout.setVisibility(View.GONE);
                    wifiList.setVisibility(View.VISIBLE);
                }
                wifiAdapter.notifyDataSetChanged();
            }
        } else {
            // With no results the adapter is notified of the cleared list. The no-location hint
            // appears only when location is not ready, since missing location can leave the
            // results empty.
            wifiAdapter.notifyDataSetChanged();
            if (isLocationReady()) {
                noLocationLayout.setVisibility(View.GONE);
            } else {
                noLocationLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Marks the connected network using the last connectionType, then reloads the list.
     */
    public void onScanResultsAvailable() {
        WifiInfo wifiInfo = WifiUtils.getConnectionInfo(getContext());
        if (wifiInfo != null) {
            updateConnectedWifi(wifiInfo.getSSID(), connectionType);
        }
        loadWifiList();
    }

    /**
     * Returns early on an empty list. Otherwise it resets every item to idle, sorts the list, and
     * finds the first item whose SSID, wrapped by the two decoded strings, equals the argument.
     * That item is copied into a new item with STATE_CONNECTED for state 1 or STATE_SAVED for any
     * other state, then moved to index 0. For example, [A,B,C] with a match on B and state 1
     * becomes [B connected, A, C]. With no match the list stays sorted and idle, and the adapter
     * is not notified.
     */
    public void updateConnectedWifi(String SSID, int connectedState) {
        WifiItem homeWifiItem = new WifiItem();
        if (CollectionUtils.isEmpty(wifiItems)) {
            return;
        }
        for (int j = 0; j < wifiItems.size(); j++) {
            wifiItems.get(j).setState(STATE_IDLE);
        }
        Collections.sort(wifiItems);
        int position = -1;

        for (int i = 0; i < wifiItems.size(); i++) {
            WifiItem hotelWifiItem = wifiItems.get(i);
            // The position check keeps only the first match when SSIDs repeat.
            if (position == -1) {
                String ssid = StringDecoder.decode("") + hotelWifiItem.getSsid() + StringDecoder.decode("");
                if (ssid.equals(SSID)) {
                    homeWifiItem.setLevel(hotelWifiItem.getLevel());
                    homeWifiItem.setSsid(hotelWifiItem.getSsid());
                    homeWifiItem.setCapabilities(hotelWifiItem.getCapabilities());
                    if (connectedState == 1) {
                        homeWifiItem.setState(STATE_CONNECTED);
                    } else {
                        homeWifiItem.setState(STATE_SAVED);
                    }
                    position = i;
                }
            }
        }
        if (position != -1) {
            wifiItems.remove(position);
            wifiItems.add(0, homeWifiItem);
            wifiAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getPageName() {
        return StringDecoder.decode("");
    }

    @Override
    public void onClick(View view) {
        if (ClickGuard.isFastClick(view)) {
            return;
        }
        Intent intent = null;
        switch (view.getId()) {
            case R.id.drawer_menu:
                ConfigManager.getInstance().record(StringDecoder.decode(""));
                AdEventTracker.report(StringDecoder.decode(""));
                ((MainActivity) getActivity()).mDrawerLayout.openDrawer(GravityCompat.START);
                break;
            case R.id.self_wifi:
                AdEventTracker.report(StringDecoder.decode(""));
                intent = new Intent(getContext(), LiangZiWFWifiDetectActivity.class);
                startActivity(intent);
                break;
            case R.id.ping_wifi:
                AdEventTracker.report(StringDecoder.decode(""));
                intent = new Intent(requireContext(), LiangZiWFPingFuncActivity.class);
                startActivity(intent);
                break;
            case R.id.cpu_cool:
                ConfigManager.getInstance().record(StringDecoder.decode(""));
                AdEventTracker.report(StringDecoder.decode(""));
                intent = new Intent(getContext(), LiangZiWFCpuCoolActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_network_test:
                AdEventTracker.report(StringDecoder.decode(""));
                onNetworkTestClick();
                break;
            case R.id.wifi_test:
                AdEventTracker.report(StringDecoder.decode(""));
                intent = new Intent(getContext(), LiangZiWFWifiTestActivity.class);
                // onVisible reads this count and, once it is 1 or more, switches the button label
                // from the auto-link text to the network-test text.
                AppConfig.setWifiTestCount(AppConfig.getWifiTestCount() + 1);//记录点击次数，之后文案变换为网络测试
                startActivity(intent);

                break;
            case R.id.layout_no_location:
                // Acts only when location is not ready. If the provider is enabled, permission is
                // requested through PermissionHelper; otherwise an intent with
                // FLAG_ACTIVITY_NEW_TASK opens a settings screen.
                if (!isLocationReady()) {
                    if (isLocationEnabled()) {
                        PermissionHelper.requestLocation();
                    } else {
                        Intent intent_settings = new Intent(StringDecoder.decode(""));
                        intent_settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent_settings);
                    }
                }

                break;
            case R.id.tv_open_net:
                WifiUtils.openWifiSettings(getContext());
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sizes the status spacer view to the status bar height and lets the window draw under a
        // transparent status bar. The other views are bound later, in onLazyInit.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        statusView = rootView.findViewById(R.id.main_fragment_status_view);
        ViewGroup.LayoutParams statusParams = statusView.getLayoutParams();
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(getActivity());
        statusParams.height = statusBarHeight;
        Window window = getActivity().getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        //需要设置这个才能设置颜色
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //设置颜色
        window.setStatusBarColor(0x00000000);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Disposing the timer keeps onDelayDone from touching dialogs after the view is gone.
        // Setting adCallback to null does not clear the instance already handed to AdLoader; that
        // instance stops acting once its weak reference is cleared.
        super.onDestroyView();
        requireActivity().unregisterReceiver(homeReceiver);
        if (scanDisposable != null && !scanDisposable.isDisposed()) {
            scanDisposable.dispose();
        }
        adCallback = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the listener before unregistering stops callbacks to onWifiStateChanged. This
        // requires onVisible to have registered wifiReceiver first.
        wifiReceiver.clearListener();
        getActivity().unregisterReceiver(wifiReceiver);
    }

    @Override
    public void onLazyInit() {
        // The order matters: views are bound, then homeReceiver is registered, then initData runs,
        // which may call loadWifiList and touch those views.
        super.onLazyInit();
        initViews(getView());
        homeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (StringDecoder.decode("").equals(action)) {
                    refreshNetworkStatusFor(HomeFragment.this);
                }
            }
        };
        IntentFilter homeFilter = new IntentFilter(StringDecoder.decode(""));
        requireActivity().registerReceiver(homeReceiver, homeFilter);
        initData();
    }

    @Override
    public void onVisible() {
        // Runs handleIntentExtras first, so an auto-click can happen before the receiver is
        // registered.
        super.onVisible();
        handleIntentExtras();
        wifiReceiver = new WifiBroadcastReceiver();
        wifiReceiver.setListener(this::onWifiStateChanged);
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        getActivity().registerReceiver(wifiReceiver, filter);
        //回到首页时，若网络名仍为未知，则重新获取当前连接的wifi名称
        if (NetworkUtils.isWifiConnected(getActivity()) && UNKNOWN_NET_NAME.equals(netNameText.getText())) {
            if (hasPermissions(NETWORK_PERMISSIONS)) {
                String connectedNet = NetworkUtils.getWifiSsid(getActivity());
                netNameText.setText(connectedNet);
            }
        }
        if (AppConfig.getWifiTestCount() < 1) {
            wifiTestButton.setText(getString(R.string.auto_link_str));
        } else {
            wifiTestButton.setText(getString(R.string.net_test));
        }
    }

    /**
     * Returns true only when the location provider is enabled and every LOCATION_PERMISSIONS entry
     * is granted. Otherwise it repeats the provider check, which is normally false.
     */
    public boolean isLocationReady() {
        if (isLocationEnabled()) {
            return hasPermissions(LOCATION_PERMISSIONS);
        } else {
            return isLocationEnabled();
        }
    }

    /**
     * Asks LocationManager whether the named provider is enabled.
     */
    public boolean isLocationEnabled() {
        LocationManager locationManager = ((LocationManager) getContext().getSystemService(StringDecoder.decode("")));
        return locationManager.isProviderEnabled(StringDecoder.decode(""));
    }

    /**
     * These static accessors expose private state to WifiAdCallback and homeReceiver, which reach
     * the fragment only through a passed reference.
     */
    public static int getSelectedIndex(HomeFragment fragment) {
        return fragment.selectedIndex;
    }

    public static WifiItem getSelectedWifi(HomeFragment fragment) {
        return fragment.selectedWifi;
    }

    /**
     * Used by WifiAdCallback.onAdClose to show the failed dialog for the stored selection.
     */
    public static void showConnectFailedFor(HomeFragment fragment, WifiItem wifi, int index) {
        fragment.showConnectFailedDialog(wifi, index);
    }

    public static AlertDialog getConnectingDialog(HomeFragment fragment) {
        return fragment.connectingDialog;
    }

    public static Disposable getScanDisposable(HomeFragment fragment) {
        return fragment.scanDisposable;
    }

    /**
     * Called by homeReceiver when its action matches, so the status block refreshes on each such
     * broadcast.
     */
    public static void refreshNetworkStatusFor(HomeFragment fragment) {
        fragment.refreshNetworkStatus();
    }
}
