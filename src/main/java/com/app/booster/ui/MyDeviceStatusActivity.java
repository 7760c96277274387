/*
 * Shows a device report built once from DeviceStatusReader, CpuMonitor, CameraInfo, DisplayUtils
 * and Build. It covers CPU, RAM and storage gauges, device and CPU details, screen size and
 * density, multi-touch and sensor support. onCreate calls loadDeviceStatus once and nothing
 * refreshes afterwards. updateStorageUsage stores storageStats, which getStorageParams reads
 * later, so their order inside loadDeviceStatus must be kept. Each gauge picks its drawable with
 * the same 50 percent split, and sections without data are hidden.
 */
package com.app.booster.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseActivity;

import java.util.Map;

import app.core.BitmapUtils;
import app.core.CameraInfo;
import app.core.CpuMonitor;
import app.core.DebugConfig;
import app.core.DeviceStatusReader;
import app.core.DisplayUtils;
import app.core.FileSizeFormatter;
import app.core.AppListManager;
import app.core.StringDecryptor;

public class MyDeviceStatusActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key read in onCreate into adPosition; it is public so callers can set that
     * extra.
     */
    public static final String ADKEY = StringDecryptor.decrypt("");

    private static final String logTag = MyDeviceStatusActivity.class.getSimpleName();

    /**
     * Stays 0 when the intent is null or lacks the extra.
     */
    private int adPosition = 0;

    /**
     * Set by updateStorageUsage only when the external storage state matches its check; otherwise
     * it stays null, which getStorageParams tests. The gauge treats index 0 as the total and index
     * 2 as the used amount, while the ROM text uses index 1.
     */
    private long[] storageStats;

    private ImageView logoView;

    /**
     * 获得导航栏的高度
     *
     * @param context 上下文
     * @return 导航栏高度，找不到资源时为0
     */
    public static int getnavigationHeight(Context context) {

        int nvBarHeight = 0;
        // getIdentifier returns 0 when no resource matches. In that case the method returns 0
        // instead of reaching getDimensionPixelSize.
        int nvid = context.getResources().getIdentifier(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

        if (nvid != 0) {
            // The dimension is read through this second lookup; the first lookup only decides
            // whether to try.
            int id = context.getResources().getIdentifier(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            Log.d(logTag, StringDecryptor.decrypt("") + id);
            //根据资源ID获取响应的尺寸值
            int dimensionPixelSize = context.getResources().getDimensionPixelSize(id);
            Log.d(logTag, StringDecryptor.decrypt("") + dimensionPixelSize);
            return dimensionPixelSize;
        }
        else {
            return nvBarHeight;
        }
    }

    /**
     * Multiplies the CpuMonitor ratio by 100 and truncates it. For example, 0.478 gives 47.8 and
     * then 47, which is below 50 and gets the cpu_usage drawable; 50 and above gets memory_usage.
     */
    private void updateCpuUsage() {
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.cpu_progress);
        TextView memePage = (TextView) findViewById(R.id.cpu_usage);
        float cpuRatio = CpuMonitor.getInstance().getUsageRatio();
        int cpuUsage = (int) (cpuRatio * 100.0f);
        if (cpuUsage < 50) {
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.cpu_usage));
        } else {
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.memory_usage));
        }
        progressBar.setProgress(cpuUsage);
        memePage.setText(cpuUsage + StringDecryptor.decrypt(""));
    }

    /**
     * Two integer divisions truncate the result. For example, 3,221,225,472 bytes becomes
     * 3,145,728 and then 3072, and any value under 1,048,576 bytes gives 0.
     */
    private long bytesToMb(long bytes) {
        return (bytes / 1024L) / 1024L;
    }

    /**
     * Fills model, core count, hardware and frequency from DeviceStatusReader. The first Log call
     * runs each reader method once more just to build the log text.
     */
    private void showCpuInfo() {
        LinearLayout hardWareLayout = (LinearLayout) findViewById(R.id.cpu_hardware_layout);
        TextView hardWare = (TextView) findViewById(R.id.cpu_hardware);
        TextView cpuFullNameTxtView = (TextView) findViewById(R.id.cpu_model);
        TextView cpuCoreCountTxtView = (TextView) findViewById(R.id.cpu_cores);
        TextView cpuFrequencyTxtView = (TextView) findViewById(R.id.cpu_frequency);
        Log.d(logTag, StringDecryptor.decrypt("") + DeviceStatusReader.getInstance(BoostApplication.getInstance()).readCpuInfo() + StringDecryptor.decrypt("") + DeviceStatusReader.getInstance(BoostApplication.getInstance()).readFirstLine() + StringDecryptor.decrypt("") + DeviceStatusReader.getInstance(BoostApplication.getInstance()).readCpuFrequency() + StringDecryptor.decrypt("") + DeviceStatusReader.getInstance(BoostApplication.getInstance()).readShellOutput());
        Map<String, String> cpuInfoMap = DeviceStatusReader.getInstance(BoostApplication.getInstance()).readCpuInfo();
        cpuFullNameTxtView.setText(cpuInfoMap.get(StringDecryptor.decrypt("")));
        cpuCoreCountTxtView.setText(cpuInfoMap.get(StringDecryptor.decrypt("")) + StringDecryptor.decrypt(""));

        if (DebugConfig.DEBUG) {
            Log.d(logTag, StringDecryptor.decrypt("") + cpuInfoMap.get(StringDecryptor.decrypt("")));
        }

        // TextUtils.isEmpty is true for both null and empty, so the hardware row is hidden when
        // the map has no usable value.
        if (!TextUtils.isEmpty(cpuInfoMap.get(StringDecryptor.decrypt("")))) {
            hardWare.setText(cpuInfoMap.get(StringDecryptor.decrypt("")));
        } else {
            hardWareLayout.setVisibility(View.GONE);
        }
        cpuFrequencyTxtView.setText(DeviceStatusReader.getInstance(BoostApplication.getInstance()).readCpuFrequency());
    }

    /**
     * Fills brand, Android version, firmware and root state, and hides the IMEI row
     * unconditionally. Camera pixels are only read when the checked permission is granted;
     * otherwise both camera rows are hidden.
     */
    private void showDeviceInfo() {
        TextView phoneBrandView = (TextView) findViewById(R.id.phone_brand);
        TextView androidVersionTxtView = (TextView) findViewById(R.id.android_version);
        TextView rootStateTxtView = (TextView) findViewById(R.id.root_state);
        TextView firmwareTxtView = (TextView) findViewById(R.id.firmware);
        String model = Build.MODEL;
        String manufacturer = Build.MANUFACTURER;
        String androidVersion = Build.VERSION.RELEASE;
        String firmware = Build.DISPLAY;
        boolean rootState = DebugConfig.DEBUG;
        androidVersionTxtView.setText(StringDecryptor.decrypt("") + androidVersion);
        // The manufacturer is upper-cased and joined to the model with one space; for example,
        // manufacturer "acme" and model "X1" become "ACME X1".
        phoneBrandView.setText(manufacturer.toUpperCase() + " " + model);
        firmwareTxtView.setText(firmware);

        LinearLayout imeiLayout = (LinearLayout) findViewById(R.id.imei_layout);
        imeiLayout.setVisibility(View.GONE);

        if (DeviceStatusReader.getInstance(BoostApplication.getInstance()).isRooted()) {
            rootStateTxtView.setText(getString(R.string.rooted));
        } else {
            rootStateTxtView.setText(getString(R.string.not_rooted));
        }

        boolean cameraPermission = (ContextCompat.checkSelfPermission(this, StringDecryptor.decrypt("")) == PackageManager.PERMISSION_GRANTED);
        if (cameraPermission) {
            getCameraPixels();
        } else {
            View backCameraLayout = (View) findViewById(R.id.back_camera_layout);
            View frontCameraLayout = (View) findViewById(R.id.front_camera_layout);
            backCameraLayout.setVisibility(View.GONE);
            frontCameraLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The height shown adds the navigation bar height to the DisplayUtils screen height. For
     * example, a 2400-pixel screen with a 96-pixel bar shows 2496, and with no bar resource 0 is
     * added. Width is passed as the first format argument and height as the second.
     */
    private void showScreenInfo() {
        TextView screenResolutionTxtView = (TextView) findViewById(R.id.screen_resolution);
        TextView screenResolutionTxt = (TextView) findViewById(R.id.screen_density);
        String formatString = getString(R.string.screen_resolution_data);

        int mScreenHeightJc = DisplayUtils.getScreenHeight();

        int screenHeight = getnavigationHeight(this) + mScreenHeightJc;
        int screenWidthPx = DisplayUtils.getScreenWidth(this);

        screenResolutionTxtView.setText(String.format(formatString, "" + screenWidthPx, "" + screenHeight));
        screenResolutionTxt.setText(DisplayUtils.getDensity() + StringDecryptor.decrypt(""));
    }

    /**
     * Checks six sensor types one at a time through DeviceStatusReader.hasSensor. Each check
     * writes the supported or not-supported string into its row.
     */
    private void showSensorSupport() {
        TextView accelerometerSensorTxtView = (TextView) findViewById(R.id.accelerometer_sensor);
        TextView magneticFieldTxtView = (TextView) findViewById(R.id.magnetic_field_sensor);
        TextView orientationSensorTxtView = (TextView) findViewById(R.id.orientation_sensor);
        TextView gyroscopeSensorTxtView = (TextView) findViewById(R.id.gyroscope_sensor);
        TextView lightSensorTxtView = (TextView) findViewById(R.id.light_sensor);
        TextView distanceSensorTxtView = (TextView) findViewById(R.id.distance_sensor);
        TextView temperatureTxtView = (TextView) findViewById(R.id.temperature_sensor);

        if (DeviceStatusReader.getInstance(BoostApplication.getInstance()).hasSensor(Sensor.TYPE_ACCELEROMETER)) {
            accelerometerSensorTxtView.setText(getString(R.string.supported));
        } else {
            accelerometerSensorTxtView.setText(getString(R.string.not_supported));
        }

        if (DeviceStatusReader.getInstance(BoostApplication.getInstance()).hasSensor(Sensor.TYPE_MAGNETIC_FIELD)) {
            magneticFieldTxtView.setText(getString(R.string.supported));
        } else {
            magneticFieldTxtView.setText(getString(R.string.not_supported));
        }

        if (DeviceStatusReader.getInstance(BoostApplication.getInstance()).hasSensor(Sensor.TYPE_ORIENTATION)) {
            orientationSensorTxtView.setText(getString(R.string.supported));
        } else {
            orientationSensorTxtView.setText(getString(R.string.not_supported));
        }

        if (DeviceStatusReader.getInstance(BoostApplication.getInstance()).hasSensor(Sensor.TYPE_GYROSCOPE)) {
            gyroscopeSensorTxtView.setText(getString(R.string.supported));
        } else {
            gyroscopeSensorTxtView.setText(getString(R.string.not_supported));
        }

        if (DeviceStatusReader.getInstance(BoostApplication.getInstance()).hasSensor(Sensor.TYPE_LIGHT)) {
            lightSensorTxtView.setText(getString(R.string.supported));
        } else {
            lightSensorTxtView.setText(getString(R.string.not_supported));
        }

        if (DeviceStatusReader.getInstance(BoostApplication.getInstance()).hasSensor(Sensor.TYPE_TEMPERATURE)) {
            temperatureTxtView.setText(getString(R.string.supported));
        } else {
            temperatureTxtView.setText(getString(R.string.not_supported));
        }
    }

    /**
     * Runs once from onCreate. updateStorageUsage must come before getStorageParams, because only
     * the former sets storageStats; reversing them would make getStorageParams return early and
     * leave the ROM and SD rows unfilled.
     */
    private void loadDeviceStatus() {
        ImageView backIconView = (ImageView) findViewById(R.id.main_title_left_button);
        backIconView.setOnClickListener(this);

        LottieAnimationView animationView = (LottieAnimationView) findViewById(R.id.optimize_animation);
        animationView.playAnimation();
        RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.optimize_ad_container);

        updateCpuUsage();
        updateRamUsage();
        updateStorageUsage();

        showDeviceInfo();
        showCpuInfo();

        getStorageParams();

        showScreenInfo();

        showMultiTouchSupport();
        showSensorSupport();
    }

    /**
     * Used RAM is total minus available, and both are formatted by FileSizeFormatter into the
     * ram_usage string. The bar percent comes separately from the reader's usage ratio, truncated;
     * for example, 0.62 gives 62 and the memory_usage drawable.
     */
    private void updateRamUsage() {
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.ram_progress);
        TextView memPage = (TextView) findViewById(R.id.ram_usage);
        long ramTotal = DeviceStatusReader.getInstance(BoostApplication.getInstance()).getTotalMemory();
        long ramUsage = ramTotal - DeviceStatusReader.getInstance(BoostApplication.getInstance()).getAvailableMemory();
        String usagePage = getString(R.string.ram_usage);
        String ramTotalString = FileSizeFormatter.format(ramTotal);
        String usage = String.format(usagePage, FileSizeFormatter.format(ramUsage), ramTotalString);
        int ramRatio = (int) (DeviceStatusReader.getInstance(BoostApplication.getInstance()).getMemoryUsageRatio() * 100);
        memPage.setText(usage);
        if (ramRatio < 50) {
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.cpu_usage));
        } else {
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.memory_usage));
        }
        progressBar.setProgress(ramRatio);
    }

    /**
     * Stats are read only when the external storage state equals the compared string; otherwise
     * the storage row is hidden and storageStats stays null. The percent is used over total,
     * truncated: 48 GB of 128 GB gives 0.375, then 37, which gets cpu_usage. A total of 0 makes
     * the float division NaN or infinity, which the int cast turns into 0 or Integer.MAX_VALUE.
     */
    private void updateStorageUsage() {
        if (Environment.getExternalStorageState().equals(StringDecryptor.decrypt(""))) {
            this.storageStats = DeviceStatusReader.getInstance(BoostApplication.getInstance()).getStorageStats();

            ProgressBar progressBar = (ProgressBar) findViewById(R.id.storage_progress);
            TextView memPage = (TextView) findViewById(R.id.storage_usage);

            String storageUsagePage = getString(R.string.storage_usage);
            String storageUsage = String.format(storageUsagePage, FileSizeFormatter.format(this.storageStats[2]), FileSizeFormatter.format(this.storageStats[0]));

            float usageRatio = ((float) this.storageStats[2]) / ((float) this.storageStats[0]);
            memPage.setText(storageUsage);
            int usage = (int) (100.0f * usageRatio);
            if (usage < 50) {
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.cpu_usage));
            } else {
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.memory_usage));
            }
            progressBar.setProgress(usage);

            if (DebugConfig.DEBUG) {
                Log.d(logTag, StringDecryptor.decrypt("") + this.storageStats[0] + StringDecryptor.decrypt("") + this.storageStats[1] + StringDecryptor.decrypt("") + this.storageStats[2]);
            }
        } else {
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.storage_layout);
            relativeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Plays the reverse of the forward slide that startActivity applies.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_left_enter, R.anim.activity_right_exit);
    }


    /**
     * The back-camera row is filled only when CameraInfo reports back-camera id 0, and the front
     * row only when it reports front id 1. Pixels are read for those fixed ids, and any other id
     * hides the row.
     */
    public void getCameraPixels() {
        TextView backCameraTxtView = (TextView) findViewById(R.id.back_camera_pixel);
        TextView frontCameraTxtView = (TextView) findViewById(R.id.front_camera_pixel);
        if (CameraInfo.getBackCameraId() == 0) {
            backCameraTxtView.setText(CameraInfo.getPixels(0));
        } else {
            LinearLayout backCameraLayout = (LinearLayout) findViewById(R.id.back_camera_layout);
            backCameraLayout.setVisibility(View.GONE);
        }

        int frontCameraId = CameraInfo.getFrontCameraId();
        if (frontCameraId == 1) {
            frontCameraTxtView.setText(CameraInfo.getPixels(1));
        } else {
            LinearLayout frontCameraLayout = (LinearLayout) findViewById(R.id.front_camera_layout);
            frontCameraLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The RAM text shows available and total in whole MiB via bytesToMb, with a suffix string
     * added to the total. The method returns early when storageStats is null. Otherwise the ROM
     * and SD rows both get the same string, built from indices 0 and 1.
     */
    public void getStorageParams() {
        TextView ramTxtView = (TextView) findViewById(R.id.ram_space);
        TextView romTxtView = (TextView) findViewById(R.id.rom_space);
        TextView sdTxtView = (TextView) findViewById(R.id.sd_space);

        long ramTotal = bytesToMb(DeviceStatusReader.getInstance(BoostApplication.getInstance()).getTotalMemory());
        long ramAvailable = bytesToMb(DeviceStatusReader.getInstance(BoostApplication.getInstance()).getAvailableMemory());
        ramTxtView.setText(String.format(getString(R.string.ram_use), "" + ramAvailable, ramTotal + StringDecryptor.decrypt("")));

        if (this.storageStats == null) return;
        long romTotal = bytesToMb(this.storageStats[0]);
        long romUsage = bytesToMb(this.storageStats[1]);
        String romFormat = String.format(getString(R.string.rom_use), "" + romUsage, romTotal + StringDecryptor.decrypt(""));
        romTxtView.setText(romFormat);
        sdTxtView.setText(romFormat);
    }

    /**
     * Writes the supported or not-supported string depending on the DeviceStatusReader multi-touch
     * check for this context.
     */
    public void showMultiTouchSupport() {
        TextView textView = (TextView) findViewById(R.id.screen_multi_touch);
        if (DeviceStatusReader.getInstance(BoostApplication.getInstance()).supportsMultiTouch(this)) {
            textView.setText(getString(R.string.supported));
        } else {
            textView.setText(getString(R.string.not_supported));
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Only the title bar's back icon is registered, in loadDeviceStatus.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_title_left_button:
                finish();
                break;
        }
    }

    /**
     * The status bar tint is applied only on API 21 and above, where Window.setStatusBarColor
     * exists. The ad extra is read before loadDeviceStatus fills the screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppListManager.applyTaskDescription(this);
        setContentView(R.layout.activity_optimize);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(BitmapUtils.darkenColor(getResources().getColor(R.color.color_FF4278F8)));
        }
        Intent intent = getIntent();
        if (intent != null) {
            adPosition = intent.getIntExtra(ADKEY, 0);
        }
        loadDeviceStatus();
    }

    /**
     * Adds the forward slide to every activity started from here; finish plays the reverse.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);
    }
}
