/*
 * Toggles the device torch each time the service is started, tracking the assumed torch state in a
 * boolean instead of querying the hardware. On API 23 and up it calls CameraManager.setTorchMode;
 * below that it opens the legacy Camera, sets a flash mode on its parameters and starts preview,
 * and turns off by stopping preview and releasing the camera. After each toggle the inverted state
 * is saved through AppPrefs and StateRefresher is asked to refresh. Binding is rejected with an
 * exception, so the service is driven only by start commands.
 */
package com.app.booster.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.IBinder;

import com.app.booster.app.BoostApplication;

import app.core.AppPrefs;
import app.core.StateRefresher;
import app.core.StringDecryptor;

public class FlashLightService extends Service {
    private static final String TAG = StringDecryptor.decrypt("");
    private Context appContext;
    private CameraManager cameraManager;
    /**
     * Legacy camera handle, held only on pre-23 devices while the torch is on; null whenever no
     * Camera is open.
     */
    private Camera camera = null;

    /**
     * State the service believes the torch is in; set false in onCreate and inverted at the end of
     * every onStartCommand, even when the camera call threw and was only printed.
     */
    private boolean torchOn;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException(StringDecryptor.decrypt(""));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        cameraManager = (CameraManager) getSystemService(StringDecryptor.decrypt(""));
        torchOn = false;
        appContext = BoostApplication.getInstance();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int apiLevel = Build.VERSION.SDK_INT;
        // Current state decides the direction: true means this start turns the torch off, false
        // means it turns it on.
        if (torchOn) {
            if (apiLevel >= 23) {
                try {
                    cameraManager.setTorchMode(StringDecryptor.decrypt(""), false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // On old devices the off path can only release a Camera this service opened; with
                // none held it does nothing, yet torchOn still flips below.
                if (camera != null) {
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                }
            }
        } else {
            if (apiLevel >= 23) {
                try {
                    cameraManager.setTorchMode(StringDecryptor.decrypt(""), true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                PackageManager packageManager = getPackageManager();
                // Camera work runs once for each available system feature whose name matches the
                // string compared below, so with no match nothing is opened while torchOn still
                // becomes true.
                for (FeatureInfo information : packageManager
                        .getSystemAvailableFeatures()) {
                    if (StringDecryptor.decrypt("").equals(information.name)) {
                        // With no Camera held one is opened; with one already held, torchOn is set
                        // true here and the inversion at the end turns it back to false, so the
                        // saved state reads off although preview is restarted.
                        if (camera == null) {
                            camera = Camera.open();
                        } else {
                            torchOn = true;
                        }
                        Camera.Parameters parameters = camera
                                .getParameters();
                        parameters
                                .setFlashMode(StringDecryptor.decrypt(""));
                        camera.setParameters(parameters);
                        camera.startPreview();
                    }
                }
            }
        }
        // Single point where the state flips; everything after it reports the new value to the
        // rest of the app.
        torchOn = !torchOn;
        AppPrefs.getInstance().setFlashlightOn(torchOn);
        StateRefresher.getInstance().refresh();
        return super.onStartCommand(intent, flags, startId);
    }


}
