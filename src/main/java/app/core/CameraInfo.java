/*
 * Static lookups over android.hardware.Camera: the id of the first camera facing back or front,
 * and a megapixel string from a camera's largest supported picture size.
 */
package app.core;

import android.hardware.Camera;

import java.util.List;
import java.util.Locale;

/** The phone's back and front cameras and their resolution. */
public class CameraInfo {

    public static int getBackCameraId() {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    public static int getFrontCameraId() {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    private static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                return id;
            }
        }
        // -1 when no camera faces that way.
        return -1;
    }

    /** @return the largest picture size in megapixels, e.g. "12.2MP"; empty when the camera cannot be opened */
    public static String getPixels(int cameraId) {
        Camera camera = null;
        try {
            // Opening fails when the camera is busy or not allowed; that RuntimeException yields
            // an empty string.
            camera = Camera.open(cameraId);
            long max = 0;
            List<Camera.Size> sizes = camera.getParameters().getSupportedPictureSizes();
            for (Camera.Size size : sizes) {
                // Long multiplication avoids int overflow; 4032x3024 gives 12,192,768 pixels,
                // printed as 12.2MP, and an empty size list gives 0.0MP.
                max = Math.max(max, (long) size.width * size.height);
            }
            return String.format(Locale.US, "%.1fMP", max / 1_000_000f);
        } catch (RuntimeException e) {
            return "";
        } finally {
            // Released in every case so the camera is free for other apps.
            if (camera != null) {
                camera.release();
            }
        }
    }
}
