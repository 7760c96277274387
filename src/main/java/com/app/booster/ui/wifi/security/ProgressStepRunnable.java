/*
 * Posted to the UI thread by the scan listener, this marks one check row as in progress, using the
 * step number as the row index.
 */
package com.app.booster.ui.wifi.security;

public class ProgressStepRunnable implements Runnable {
    private final ScanProgressListener listener;
    private final int step;

    public ProgressStepRunnable(ScanProgressListener listener, int step) {
        this.listener = listener;
        this.step = step;
    }

    @Override
    public void run() {
        SecurityScanActivity.getCheckingList(listener.activity).startItem(step);
    }
}
