/*
 * Shows the Wi-Fi security tab and keeps it in step with the connection. refreshNetworkState
 * switches icons, labels and ripple visibility between Wi-Fi, other-network and no-network
 * layouts; it runs on every resume and whenever a receiver registered in onActivityCreated sees
 * its decoded action. Tapping the centre circle logs an event and then, depending on Wi-Fi state
 * and saved consent, opens the scan screen, shows a consent dialog or starts another activity.
 * Tapping the share count opens the device list. A WifiSecurityPresenter is created in onCreate
 * with this fragment as its ScanView, and the ScanView callbacks store the devices and scan time
 * and update the labels.
 */
package com.app.booster.ui.wifi.security;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.booster.R;
import com.app.booster.activity.LiangZiWFSecurityScanActivity;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseFragment;
import com.app.booster.ui.wifi.DeviceListActivity;
import com.app.booster.ui.wifi.check.Device;

import java.util.ArrayList;
import java.util.List;

import app.core.AnimationFactory;
import app.core.AnimationSet;
import app.core.ConfirmDialog;
import app.core.ConsentPrefs;
import app.core.EventTracker;
import app.core.PropertyAnimation;
import app.core.ScreenUtils;
import app.core.StringDecoder;
import app.core.TestMode;
import app.core.NetworkUtils;
import app.core.ViewUtils;
import app.core.WifiSecurityContract;
import app.core.WifiSecurityPresenter;

import org.json.JSONException;
import org.json.JSONObject;

public class NetSecurityTabFragment extends BaseFragment implements WifiSecurityContract.ScanView, View.OnClickListener {
    private WifiSecurityPresenter presenter;

    private TextView haveWifiView;
    private TextView shareNumView;
    private TextView networkNameView;
    private TextView noNetworkView;
    private View rippleOneView;
    private View rippleTwoView;
    private View blueLayerView;
    private View topLayerCircleView;
    /**
     * Last list passed to showDevices, null until then; it is handed to DeviceListActivity when
     * the share count is tapped.
     */
    private List<Device> devices;
    private View rootView;
    private long lastScanTime;
    private BroadcastReceiver networkReceiver;
    /**
     * Built on first need and then reused; refreshNetworkState closes it when Wi-Fi connects or
     * when no network is left.
     */
    private ConfirmDialog securityDialog;

    public static final String EXTRA_AUTO_SCAN = StringDecoder.decode("");
    /**
     * Set by handlePendingScan just before its simulated tap, and cleared only when
     * launchScanActivity runs while Wi-Fi is connected, which is also when it adds
     * EXTRA_AUTO_SCAN.
     */
    private boolean autoStartScan = false;

    public static NetSecurityTabFragment newInstance() {
        return new NetSecurityTabFragment();
    }

    /**
     * Chooses one of three layouts from the live connection: Wi-Fi connected, no network
     * available, or some other network shown with the data_big and icon_mobile_small drawables.
     * The first and last count as having a network and show both ripple views. The no-network case
     * hides them but keeps their space, since they become INVISIBLE rather than GONE.
     */
    private void refreshNetworkState() {
        boolean hasNet = false;
        if (NetworkUtils.isWifiConnected(getActivity())) {
            Drawable drawableBig = getResources().getDrawable(R.drawable.ic_wifi_big);
            drawableBig.setBounds(0, 0, drawableBig.getMinimumWidth(), drawableBig.getMinimumHeight());
            shareNumView.setVisibility(View.VISIBLE);

            Drawable drawableSmall = getResources().getDrawable(R.drawable.icon_wifi_small);
            drawableSmall.setBounds(0, 0, ScreenUtils.dpToPx(getActivity(), 19),
                    ScreenUtils.dpToPx(getActivity(), 17));//必须设置图片大小，否则不显示
            networkNameView.setCompoundDrawables(drawableSmall, null, null, null);
            showNetworkName(NetworkUtils.getSsid(getActivity()));
            networkNameView.setVisibility(View.VISIBLE);
            haveWifiView.setCompoundDrawables(null, drawableBig, null, null);
            haveWifiView.setText(getString(R.string.test_now).toUpperCase());
            noNetworkView.setVisibility(View.GONE);
            // The presenter is refreshed only in the Wi-Fi branch; the other branches leave the
            // device list and share count as they were.
            presenter.refresh();//刷新设备列表
            showNetworkName(NetworkUtils.getNetworkName(getActivity()));
            // The consent dialog is only offered while Wi-Fi is enabled but not connected, so it
            // is closed once that no longer holds.
            if (securityDialog != null && securityDialog.isShowing()) {
                securityDialog.dismiss();
            }
            hasNet = true;
        } else if(!NetworkUtils.isNetworkAvailable(BoostApplication.getInstance())){
            Drawable drawableBig = getResources().getDrawable(R.drawable.no_net_big);
            drawableBig.setBounds(0, 0, drawableBig.getMinimumWidth(), drawableBig.getMinimumHeight());
            haveWifiView.setCompoundDrawables(null, drawableBig, null, null);
            haveWifiView.setText(getString(R.string.wifi_disconnected_dialog_open_wifi).toUpperCase());
            shareNumView.setVisibility(View.INVISIBLE);
            networkNameView.setVisibility(View.GONE);
            noNetworkView.setVisibility(View.VISIBLE);
            if (securityDialog != null && securityDialog.isShowing()) {
                securityDialog.dismiss();
            }
        } else {
            // A network is available but Wi-Fi is not connected, so the share count is hidden.
            Drawable drawableBig = getResources().getDrawable(R.drawable.data_big);
            drawableBig.setBounds(0, 0, drawableBig.getMinimumWidth(), drawableBig.getMinimumHeight());
            haveWifiView.setCompoundDrawables(null, drawableBig, null, null);
            haveWifiView.setText(getString(R.string.test_now).toUpperCase());
            shareNumView.setVisibility(View.INVISIBLE);

            Drawable drawableSmall = getResources().getDrawable(R.drawable.icon_mobile_small);
            drawableSmall.setBounds(0, 0, ScreenUtils.dpToPx(getActivity(), 19),
                    ScreenUtils.dpToPx(getActivity(), 16));//必须设置图片大小，否则不显示
            networkNameView.setCompoundDrawables(drawableSmall, null, null, null);
            networkNameView.setVisibility(View.VISIBLE);
            noNetworkView.setVisibility(View.GONE);

            showNetworkName(NetworkUtils.getNetworkName(getActivity()));
            hasNet = true;
        }
        if (hasNet) {
            rippleOneView.setVisibility(View.VISIBLE);
            rippleTwoView.setVisibility(View.VISIBLE);
        } else {
            rippleOneView.setVisibility(View.INVISIBLE);
            rippleTwoView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Acts on a one-shot boolean extra on the host activity's intent. When the extra is set and
     * Wi-Fi is enabled, it flags an automatic scan and simulates a tap on the circle, which takes
     * the same path as onClick. The extra is then written back as false so later resumes skip it,
     * even if Wi-Fi was off.
     */
    private void handlePendingScan() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }
        if (intent.getBooleanExtra(StringDecoder.decode(""), false)) {
            // Returns before the extra is cleared, so a later resume can still act on it once the
            // view exists.
            if (topLayerCircleView == null) {
                return;
            }
            if (NetworkUtils.isWifiEnabled(BoostApplication.getInstance())) {
                autoStartScan = true;
                topLayerCircleView.performClick();
            }
            intent.putExtra(StringDecoder.decode(""), false);
        }
    }

    /**
     * Animates three decoded properties of rippleOneView together, one from 0.3 to 0 and two from
     * 1 to 1.68, over 2000 ms with a decelerating curve. A clone of the set targets rippleTwoView
     * and starts 500 ms later, so the two rings pulse out of step.
     */
    private void playRippleAnimation() {
        AnimationSet animationSet = new AnimationSet();

        PropertyAnimation alphaAnimation = AnimationFactory. ofFloat(rippleOneView, StringDecoder.decode(""), 0.3f, 0f);
        alphaAnimation.setRepeatCount(1);
        alphaAnimation.setRepeatMode(-1);

        PropertyAnimation scaleXAnim = AnimationFactory. ofFloat(rippleOneView, StringDecoder.decode(""), 1f, 1.68f);
        scaleXAnim.setRepeatCount(1);
        scaleXAnim.setRepeatMode(-1);

        PropertyAnimation scaleYAnim = AnimationFactory. ofFloat(rippleOneView, StringDecoder.decode(""), 1f, 1.68f);
        scaleYAnim.setRepeatCount(1);
        scaleYAnim.setRepeatMode(-1);

        animationSet.playTogether(alphaAnimation, scaleXAnim, scaleYAnim);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.setDuration(2000);
        animationSet.start();
        AnimationSet animationSet2 = animationSet.clone();
        animationSet2.setTarget(rippleTwoView);
        animationSet2.setStartDelay(500);
        animationSet2.start();
    }

    /**
     * Builds the scan intent with a test mode and the blue layer's on-screen rectangle, then opens
     * it with window transitions set to 0, 0 so no animation plays. The mode is OUTER_FUNC unless
     * the host intent names another one; a name that matches no TestMode constant makes valueOf
     * throw IllegalArgumentException.
     */
    private void launchScanActivity() {
        Intent intent = new Intent(getActivity(), LiangZiWFSecurityScanActivity.class);
        TestMode mode = TestMode.OUTER_FUNC;
        Intent homeIntent = getActivity().getIntent();
        if (homeIntent != null) {
            String modeName = homeIntent.getStringExtra(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(modeName)) {
                mode = TestMode.valueOf(modeName);
            }
        }
        intent.putExtra(StringDecoder.decode(""), mode.name());

        Rect rect = new Rect(0, 0, blueLayerView.getWidth(), blueLayerView.getHeight());//这只是view的局部坐标
        blueLayerView.getGlobalVisibleRect(rect);//获取view在整个屏幕中的位置
        intent.putExtra(StringDecoder.decode(""), rect);
        // Only a launch with autoStartScan set and Wi-Fi connected gets EXTRA_AUTO_SCAN; clearing
        // the flag keeps later manual taps from inheriting it.
        if (NetworkUtils.isWifiConnected(BoostApplication.getInstance()) && autoStartScan) {
            autoStartScan = false;
            intent.putExtra(EXTRA_AUTO_SCAN, true);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * Posts its work to the UI thread so it can be called from any thread, and skips that work if
     * the fragment has no activity or is no longer added when the runnable runs. The list is
     * stored even when null; the count label changes only for a non-null list and uses its size.
     */
    @Override
    public void showDevices(final List<Device> devices) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                setDevices(NetSecurityTabFragment.this, devices);
                if (devices != null) {
                    shareNumView.setText(Html.fromHtml(getString(R.string.sharing_network_num, devices.size())));
                }
            }
        });
    }

    /**
     * Writes the label directly, unlike showDevices, so it has to be called on the main thread.
     */
    @Override
    public void showSharedCount(int shareCount) {
        shareNumView.setText(Html.fromHtml(getString(R.string.sharing_network_num, shareCount)));
    }

    @Override
    public void setLastScanTime(long lastScanTime) {
        this.lastScanTime = lastScanTime;
    }

    @Override
    public void showNetworkName(String name){
        networkNameView.setText(name);
    }

    /**
     * Registers a receiver with the activity for one decoded action and reruns refreshNetworkState
     * on each match. onDestroyView unregisters it, so these two callbacks must stay paired.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (StringDecoder.decode("").equals(action)) {
                    NetSecurityTabFragment.refreshStateStatic(NetSecurityTabFragment.this);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter(StringDecoder.decode(""));
        getActivity().registerReceiver(networkReceiver, intentFilter);
    }

    /**
     * Tapping the circle logs an event carrying the network name as JSON, then branches. Connected
     * Wi-Fi opens the scan screen. Wi-Fi that is enabled but not connected opens it at once when
     * consent is saved, and otherwise shows the confirmation dialog. Disabled Wi-Fi starts an
     * activity for a decoded action.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.topLayerCircle) {
            JSONObject extend = null;
            try {
                extend = new JSONObject();
                extend.put(StringDecoder.decode(""), NetworkUtils.getNetworkName(getActivity()));
            } catch (JSONException e) {
            }
            EventTracker.getInstance(getActivity()).logEvent(StringDecoder.decode(""), extend == null ? "" : extend.toString());
            if (NetworkUtils.isWifiConnected(BoostApplication.getInstance())) {
                launchScanActivity();
            } else if (NetworkUtils.isWifiEnabled(BoostApplication.getInstance())) {
                if (ConsentPrefs.isConsentGiven(getActivity())) {
                    launchScanActivity();
                    return;
                }
                // The dialog is built once. Its checkbox saves consent on every toggle, so ticking
                // it and then pressing cancel still lets later taps skip the dialog.
                if(securityDialog == null) {
                    securityDialog = new ConfirmDialog(getActivity());
                    securityDialog.setTitle(R.string.consume_dialog_title);
                    securityDialog.setMessage(getString(R.string.consume_dialog_message));
                    securityDialog.setCheckBox(R.string.network_ask_tips, false, new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            ConsentPrefs.setConsentGiven(getActivity(), isChecked);
                        }
                    });
                    securityDialog.setNegativeButton(getActivity().getResources().getString(R.string.call_cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            securityDialog.dismiss();
                        }
                    });
                    securityDialog.setPositiveButton(getActivity().getResources().getString(R.string.data_network_continue), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            launchScanActivity();
                            securityDialog.dismiss();
                        }
                    });
                }
                securityDialog.show();
            } else {
                startActivity(new Intent(StringDecoder.decode("")));
            }
        } else if (v.getId() == R.id.share_network_num) {
            // Opens the device list with the stored devices and last scan time. The cast needs the
            // presenter's list to be an ArrayList, and devices is still null if no list has
            // arrived.
            EventTracker.getInstance(getActivity()).logEvent(StringDecoder.decode(""), StringDecoder.decode(""));
            Intent intent = new Intent(getActivity(), DeviceListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList(StringDecoder.decode(""), (ArrayList) devices);
            bundle.putLong(StringDecoder.decode(""), lastScanTime);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * The presenter is created with the fragment, before any view exists, and gets this fragment
     * as its ScanView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new WifiSecurityPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mointering, container, false);
    }

    @Override
    public String getPageId() {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(networkReceiver);
    }

    /**
     * Refreshes the network UI on every return to the fragment, then handles any pending auto-scan
     * request from the host intent.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshNetworkState();
        handlePendingScan();
    }

    /**
     * Binds the views and shows a share count of 0 until the presenter reports. It waits for the
     * first pre-draw, when layout is done, to start the ripples.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        haveWifiView = (TextView) view.findViewById(R.id.have_wifi);
        topLayerCircleView = view.findViewById(R.id.topLayerCircle);
        shareNumView = (TextView) view.findViewById(R.id.share_network_num);
        shareNumView.setClickable(false);
        shareNumView.setText(Html.fromHtml(getString(R.string.sharing_network_num, 0)));
        shareNumView.setOnClickListener(this);
        networkNameView = (TextView) view.findViewById(R.id.network_name);
        noNetworkView = (TextView) view.findViewById(R.id.have_no_network);
        showNetworkName(NetworkUtils.getNetworkName(getActivity()));

        rippleOneView = view.findViewById(R.id.rippleOne);
        rippleTwoView = view.findViewById(R.id.rippleTwo);
        blueLayerView = view.findViewById(R.id.blueLayer);
        topLayerCircleView.setOnClickListener(this);
        rootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            // Returning true lets this first frame draw; the view is reported shown at the same
            // moment the ripples start.
            @Override
            public boolean onPreDraw() {
                ViewUtils.notifyViewShown(getView());
                //一定要移除监听，否则会被多次调用
                getView().getViewTreeObserver().removeOnPreDrawListener(this);
                playRippleAnimation();
                return true;
            }
        });
    }

    /**
     * Logs a visibility event with the current network name each time the tab becomes visible;
     * becoming hidden logs nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            JSONObject extend = null;
            try {
                extend = new JSONObject();
                extend.put(StringDecoder.decode(""), NetworkUtils.getNetworkName(BoostApplication.getInstance()));
            } catch (JSONException e) {
            }
            EventTracker.getInstance(getActivity()).logEvent(StringDecoder.decode(""), extend == null ? "" : extend.toString());
        }
    }

    /**
     * Static pass-throughs to private members. The receiver from onActivityCreated refreshes
     * through refreshStateStatic, and showDevices stores its list through setDevices, which
     * returns the list it assigned.
     */
    public static void startRippleAnimation(NetSecurityTabFragment fragment){ fragment.playRippleAnimation();}
    public static void refreshStateStatic(NetSecurityTabFragment fragment){ fragment.refreshNetworkState();}
    public static List setDevices(NetSecurityTabFragment fragment, List list){ return fragment.devices = list;}
    public static TextView getShareNumView(NetSecurityTabFragment fragment){ return fragment.shareNumView;}
    public static ConfirmDialog getSecurityDialog(NetSecurityTabFragment fragment){ return fragment.securityDialog;}
    public static void openScanPage(NetSecurityTabFragment fragment){ fragment.launchScanActivity();}
}
