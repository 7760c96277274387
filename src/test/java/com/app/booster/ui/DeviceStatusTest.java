/*
 * Three Robolectric tests check the readers behind device status: the CPU monitor's usage ratio,
 * the camera helper's lookup by facing, and the thermal monitor with the temperature formatter.
 * Camera data is planted through ShadowCamera and the battery reading through a sticky
 * ACTION_BATTERY_CHANGED broadcast, so each reader sees known input. The last test changes the
 * AppPrefs unit setting and sets it back to Celsius before it ends.
 */
package com.app.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.hardware.Camera;
import android.os.BatteryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import app.core.AppPrefs;
import app.core.CameraInfo;
import app.core.CpuMonitor;
import app.core.TemperatureUtils;
import app.core.ThermalMonitor;

/**
 * What the device status page and the CPU cooler read: CPU use, cameras, temperature. The page itself
 * stops at its RAM row, whose system service name is hidden (DeviceStatusReader.getAvailableMemory).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceStatusTest {

    @Test
    public void cpuUseIsAShare() {
        float ratio = CpuMonitor.getInstance().getUsageRatio();
        // Only the range 0 to 1 is checked, since the test sets no CPU load to expect an exact
        // value from.
        assertTrue(ratio >= 0f && ratio <= 1f);
    }

    @Test
    public void camerasAreFoundByFacing() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Index 0 is back and 1 is front, so the lookups must return exactly those indices.
        // getPixels is checked only for its "MP" suffix because no picture size is set here.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        assertEquals(0, CameraInfo.getBackCameraId());
        assertEquals(1, CameraInfo.getFrontCameraId());
        assertTrue(CameraInfo.getPixels(0).endsWith("MP"));
    }

    @Test
    public void temperatureComesFromTheBatteryInTheChosenUnit() {
        // The battery extra is in tenths of a degree Celsius, so 365 reads back as 36.5.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 365);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        double celsius = ThermalMonitor.getInstance().getTemperature();
        assertEquals(36.5, celsius, 0.001);
        AppPrefs.getInstance().setTempUnitCelsius(true);
        assertEquals("36.5", TemperatureUtils.getTemperatureText(RuntimeEnvironment.getApplication(), celsius));
        // In Fahrenheit, 36.5 × 9/5 + 32 = 97.7, shown with one decimal, and the unit text becomes
        // the ℉ sign U+2109.
        AppPrefs.getInstance().setTempUnitCelsius(false);
        assertEquals("97.7", TemperatureUtils.getTemperatureText(RuntimeEnvironment.getApplication(), celsius));
        assertEquals("\u2109", TemperatureUtils.getTemperatureUnit(RuntimeEnvironment.getApplication()));
        AppPrefs.getInstance().setTempUnitCelsius(true);
    }
}
