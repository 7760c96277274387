/*
 * Passes scan callbacks to the activity's UI thread. Start and completion events become runnables
 * sent through runOnUiThread, and prepare and progress events are ignored. It also holds the
 * completion count and passed flag that those runnables update.
 */
package com.app.booster.ui.wifi.security;

import app.core.CheckResult;
import app.core.ScanCallback;

public class ScanProgressListener implements ScanCallback {
    public final int totalChecks;
    public int completedChecks;
    public boolean anyPassed;
    final SecurityScanActivity activity;

    public ScanProgressListener(SecurityScanActivity activity) {
        this.activity = activity;
        // The total is fixed here, so the scan controller must already exist when the listener is
        // built, and later changes to its check count are not seen.
        this.totalChecks = SecurityScanActivity.getScanController(activity).getCheckCount();
        this.completedChecks = 0;
    }

    @Override
    public void onPrepare(int step) {
    }

    @Override
    public void onStart(int step) {
        activity.runOnUiThread(new ProgressStepRunnable(this, step));
    }

    @Override
    public void onProgress(int step, CheckResult result) {
    }

    @Override
    public void onComplete(int step, CheckResult result) {
        activity.runOnUiThread(new CheckResultRunnable(this, result, step));
    }
}
