/*
 * Shows the devices found on the connected Wi-Fi network. onCreate first builds the list: the
 * phone itself, then one entry for each line of an external command's output whose text matches a
 * pattern. initViews hands the list to a RecyclerView adapter while an intro animation plays; when
 * the animation ends, the content views appear and a banner ad is shown. If a native ad is ready,
 * it is inserted at position 0 of both the scanned list and the adapter, which is why
 * getDeviceCount discounts a leading ad item.
 */
package com.app.booster.ui.wifi.detect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;
import com.app.booster.ad.AutoRefreshAdView;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseActivity;
import com.fl.ad.FLAdLoader;
import com.fun.ad.sdk.FunAdSdk;
import com.fun.ad.sdk.FunNativeAd;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.core.AdError;
import app.core.AdListener;
import app.core.AdLoader;
import app.core.DeviceItem;
import app.core.DeviceListAdapter;
import app.core.DisplayUtils;
import app.core.EventTracker;
import app.core.FileUtils;
import app.core.KeyboardObserver;
import app.core.RiskPolicyConfig;
import app.core.AdPlacement;
import app.core.StringDecoder;
import app.core.WifiUtils;

public class WifiDetectActivity extends BaseActivity {

    public static final String TAG = WifiDetectActivity.class.getSimpleName();

    private ConstraintLayout rootView;
    private LottieAnimationView animationView;
    private ConstraintLayout contentView;
    private View topBgView;
    private ImageView backButton;
    private RecyclerView recyclerView;
    private FrameLayout listContainer;
    private AppCompatTextView wifiNameView;
    private AppCompatTextView scanningView;
    private DeviceListAdapter adapter;

    /**
     * Built by scanDevices; loadAd's callback later inserts the ad item at its front, and inserts
     * the same item into the adapter separately.
     */
    private List<DeviceItem> deviceItems;

    static final public String IP_V4_REGEX = null;
    static final public String IP_V6_REGEX = null;

    /**
     * These static accessors let the anonymous listeners below reach the activity's views and
     * adapter.
     */
    public static LottieAnimationView getAnimationView(WifiDetectActivity activity) {
        return activity.animationView;
    }

    public static ConstraintLayout getRootView(WifiDetectActivity activity) {
        return activity.rootView;
    }

    public static ConstraintLayout getContentView(WifiDetectActivity activity) {
        return activity.contentView;
    }

    public static View getTopBgView(WifiDetectActivity activity) {
        return activity.topBgView;
    }

    public static DeviceListAdapter getAdapter(WifiDetectActivity activity) {
        return activity.adapter;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_wifi_detect);
        // Scanning must come before initViews, because initViews passes deviceItems to the adapter
        // and shows the device count from it.
        deviceItems = scanDevices();
        initViews();
        adaptNavi();
        // The ad is loaded last, because its callback inserts into the adapter that initViews
        // creates.
        loadAd(this, deviceItems);
    }

    @Override
    public void onDestroy() {
        // Stops the intro animation if it is still running when the activity is destroyed.
        if (animationView != null && animationView.isAnimating()) {
            animationView.cancelAnimation();
        }
        super.onDestroy();
    }

    public void loadAd(Activity context, List<DeviceItem> items) {
        AdPlacement.RiskLevel riskLevel = AdPlacement.RiskLevel.NO_RISK;
        RiskPolicyConfig.RiskPolicy policy = RiskPolicyConfig.getPolicy(riskLevel);
        // Ad loading is skipped entirely when no policy exists for the NO_RISK level or when that
        // policy disallows it.
        if (policy == null || !policy.isAllowed()) return;

        // The express width is the screen width minus the dp_20 dimension: for example, a 1080 px
        // screen with dp_20 resolving to 60 px gives 1020.
        FLAdLoader adLoader = new FLAdLoader.Builder(BoostApplication.getInstance())
                .setExpressWidth((int) (DisplayUtils.getScreenWidth(BoostApplication.getInstance()) - context.getResources().getDimension(R.dimen.dp_20)))
                .setSlotId(StringDecoder.decode(""))
                .setScene(StringDecoder.decode(""))
                .build();
        adLoader.setCallback(new AdListener() {
            @Override
            public void onAdError(AdError error) {
                // On error only the default handling runs, and the list stays as scanned.
                super.onAdError(error);
            }

            @Override
            public void onAdLoaded(boolean isReady) {
                super.onAdLoaded(isReady);
                AdLoader.getInstance();
                // Only when the loader reports the ad ready is a native ad fetched and wrapped in
                // an address-less DeviceItem. It goes to index 0 of both items and the adapter so
                // the two keep the same order.
                if (AdLoader.isAdReady2(StringDecoder.decode(""))) {
                    FunNativeAd wifiDetectNativeAd = FunAdSdk.getAdFactory().getNativeAd(context, StringDecoder.decode(""));
                    DeviceItem item = new DeviceItem();
                    item.setNativeAd(wifiDetectNativeAd);
                    items.add(0, item);
                    getAdapter(WifiDetectActivity.this).addItem(0, item);
                }
            }
        });
        adLoader.load();
    }

    private void initViews() {
        // Requests an ad up front, before the intro animation ends and showAdSimple is called.
        AdLoader.getInstance().loadAdSimple(WifiDetectActivity.this, StringDecoder.decode(""), null, StringDecoder.decode(""), true);

        rootView = findViewById(R.id.cl_root_view);
        backButton = findViewById(R.id.back_btn);
        wifiNameView = findViewById(R.id.tv_wifi_name);
        scanningView = findViewById(R.id.tv_scanning);
        recyclerView = findViewById(R.id.m_recycler_view);
        listContainer = findViewById(R.id.fl_list_container);

        animationView = findViewById(R.id.lav_wifi_use_anim);
        topBgView = findViewById(R.id.view_top_bg);
        contentView = findViewById(R.id.cl_content_view);
        animationView.playAnimation();
        // A repeat count of 1 makes the animation run twice in total before onAnimationEnd fires.
        animationView.setRepeatCount(1);
        animationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Swaps the animation for the content: it hides the animation, paints the root
                // white, and reveals the content and header background, then shows the ad and
                // records an event.
                getAnimationView(WifiDetectActivity.this).setVisibility(View.GONE);
                getRootView(WifiDetectActivity.this).setBackgroundColor(Color.WHITE);
                getContentView(WifiDetectActivity.this).setVisibility(View.VISIBLE);
                getTopBgView(WifiDetectActivity.this).setVisibility(View.VISIBLE);
                AdLoader.getInstance().showAdSimple(WifiDetectActivity.this, new AutoRefreshAdView(WifiDetectActivity.this), StringDecoder.decode(""), StringDecoder.decode(""));
                EventTracker.getInstance(WifiDetectActivity.this).track(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        });

        // Forwards the observer's flag and value to updateBottomMargin each time it reports a
        // change.
        KeyboardObserver.observe(this, (z, i) -> updateBottomMargin(z, i));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DeviceListAdapter(WifiDetectActivity.this);
        recyclerView.setAdapter(adapter);
        adapter.setData(deviceItems);

        WifiInfo wifiInfo = WifiUtils.getConnectionInfo();
        // Every occurrence of a decoded substring is removed from the SSID before it is displayed.
        wifiNameView.setText(wifiInfo.getSSID().replace(StringDecoder.decode(""), ""));
        // The count is computed here, before loadAd runs, and this text is not updated again in
        // this class.
        scanningView.setText(getString(R.string.wifi_detect_scan_finish, getDeviceCount()));
        backButton.setOnClickListener(v -> onBackClick(v));
    }

    private void updateBottomMargin(boolean z, int i) {
        // The cast requires the container's parent to be a ConstraintLayout. When the flag is true
        // the bottom margin becomes the given value, otherwise 0: (true, 600) gives a 600 px
        // margin, and (false, 600) gives 0.
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) listContainer.getLayoutParams();
        layoutParams.bottomMargin = z ? i : 0;
        listContainer.setLayoutParams(layoutParams);
    }

    private List<DeviceItem> scanDevices() {
        List<DeviceItem> arrayList = new ArrayList<>();
        // The phone's own entry is added first, so the returned list always holds at least that
        // entry even if the command fails.
        arrayList.add(createSelfDeviceItem());
        BufferedReader bufferedReader = null;
        try {
            Process exec = Runtime.getRuntime().exec(StringDecoder.decode(""));
            exec.waitFor();
            // A nonzero exit status becomes an exception, so the catch returns a list holding only
            // the phone's own entry.
            if (exec.exitValue() != 0) {
                throw new Exception(StringDecoder.decode(""));
            }
            bufferedReader = new BufferedReader(new InputStreamReader(exec.getInputStream()));
            // the first line of the output is skipped
            bufferedReader.readLine();
            String line;
            while (true) {
                line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                // The IP is the text before the first space. A line with no space makes substring
                // throw, which ends the scan and keeps the devices added so far.
                String ip = line.substring(0, line.indexOf(" "));
                Matcher matcher = Pattern.compile(StringDecoder.decode("")).matcher(line);
                // Group 1 of the first match becomes the address, and lines with no match are
                // skipped.
                if (matcher.find()) {
                    String mac = matcher.group(1);
                    // An address equal to one decoded value is dropped; the others are upper-cased
                    // with Locale.US, so the result does not depend on the device locale.
                    if (!mac.equals(StringDecoder.decode(""))) {
                        arrayList.add(new DeviceItem(ip, mac.toUpperCase(Locale.US)));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The reader is closed whether the loop finished or threw.
            FileUtils.closeQuietly(bufferedReader);
        }
        return arrayList;
    }


    private DeviceItem createSelfDeviceItem() {
        // Describes the phone itself from its own IP and hardware address plus the Build
        // manufacturer and model, marked as self.
        DeviceItem item = new DeviceItem(WifiUtils.getIpAddress(), WifiUtils.getMacAddress());
        item.setManufacturer(Build.MANUFACTURER);
        item.setModel(Build.MODEL);
        item.setSelf(true);
        return item;
    }

    // an ad placed at the top of the list is not counted as a device
    private int getDeviceCount() {
        // For example, an ad at index 0 followed by 4 devices gives 5 items, reported as 4;
        // without an ad at index 0 the count is unchanged.
        int count = adapter.getItemCount();
        if (count > 0) {
            DeviceItem item = adapter.getItem(0);
            if (item.getNativeAd() != null) {
                count--;
            }
        }
        return count;
    }

    private void onBackClick(View view) {
        finish();
    }


}
