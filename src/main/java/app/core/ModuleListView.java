/*
 * Holds the status, download and upload text views of a module group, looked up once by id. A
 * running step shows the testing text, and a finished one shows the value followed by its unit.
 * Several methods are aliases: showSecurityState calls setStatus, startSpeedTest and
 * startFinalSpeedTest call startDownload and startUpload, and showSpeed and showFinalSpeed call
 * the two result setters.
 */
package app.core;

import android.view.ViewGroup;
import android.widget.TextView;

import com.app.booster.R;

/** The modules of a network test: the state of the network, the download and the upload speed. */
public class ModuleListView {
    private final ViewGroup modules;
    private final TextView status;
    private final TextView download;
    private final TextView upload;

    public ModuleListView(ViewGroup modules) {
        this.modules = modules;
        status = modules.findViewById(R.id.tv_module_status);
        download = modules.findViewById(R.id.tv_module_download);
        upload = modules.findViewById(R.id.tv_module_upload);
    }

    public void setStatus(WifiStatus state) {
        // Shows the string resource that the WifiStatus carries.
        status.setText(state.textRes);
    }

    public void showSecurityState(WifiStatus state) {
        setStatus(state);
    }

    public void startDownload() {
        download.setText(R.string.module_testing);
    }

    public void startSpeedTest() {
        startDownload();
    }

    public void showDownloadResult(String value, String unit) {
        // Joins the value and unit with a space; for example, "12.5" and "Mbps" give "12.5 Mbps".
        download.setText(value + " " + unit);
    }

    public void showSpeed(String value, String unit) {
        showDownloadResult(value, unit);
    }

    public void startUpload() {
        upload.setText(R.string.module_testing);
    }

    public void startFinalSpeedTest() {
        startUpload();
    }

    public void showUploadResult(String value, String unit) {
        upload.setText(value + " " + unit);
    }

    public void showFinalSpeed(String value, String unit) {
        showUploadResult(value, unit);
    }

    /** Fades the modules in over the given milliseconds. */
    public void startAnimation(int duration) {
        // Alpha is reset to 0 first, so the fade always starts from invisible, even if the modules
        // are already showing.
        modules.setAlpha(0f);
        modules.animate().alpha(1f).setDuration(duration);
    }
}
