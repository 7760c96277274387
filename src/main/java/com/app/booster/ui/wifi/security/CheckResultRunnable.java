/*
 * Applies one finished check to the screen on the UI thread. It marks the check's row as passed or
 * failed, lowers the shared security state when check 0 or check 1 fails, and counts completions
 * on the listener that all these runnables share. When that count reaches the listener's total, it
 * swaps the scanner view for the dashboard, plays the highlight animations and stops the speed
 * test service 600 ms later.
 */
package com.app.booster.ui.wifi.security;

import android.os.Handler;
import android.view.View;

import com.app.booster.ui.wifi.speedtest.SpeedTestService;

import app.core.CheckResult;
import app.core.WifiStatus;

public class CheckResultRunnable implements Runnable {
    private final ScanProgressListener listener;
    private final CheckResult result;
    private final int index;

    public CheckResultRunnable(ScanProgressListener listener, CheckResult result, int index) {
        this.listener = listener;
        this.result = result;
        this.index = index;
    }

    private void stopSpeedTest() {
        SpeedTestService service = listener.activity.speedTestService;
        if (null != service) {
            service.stopTests();
        }
    }

    @Override
    public void run() {
        // The cast requires the result value to be a Boolean, or it throws ClassCastException;
        // false means the check failed.
        boolean state = (Boolean) result.value;
        // OR-assignment never clears the flag, so anyPassed stays true once any check has returned
        // true.
        listener.anyPassed |= (Boolean) result.value;
        SecurityScanActivity.getCheckingList(listener.activity).setItemResult(index, state);
        // A failed check 0 marks the network Unencrypted and the scan goes on. A failed check 1
        // marks it Unavailable and goes straight to the result page, which opens only once.
        if (!state && index == 0) {
            SecurityScanActivity.setSecurityState(listener.activity, WifiStatus.Unencrypted);
        }
        if (!state && index == 1) {
            SecurityScanActivity.setSecurityState(listener.activity, WifiStatus.Unavailable);
            SecurityScanActivity.requestResultPage(listener.activity);
        }
        ScanProgressListener listener1 = listener;
        ++listener1.completedChecks;
        // This branch matches exactly once per listener. With totalChecks 5, only the fifth
        // completion matches; a later one would make the count 6 and never match.
        if (listener.completedChecks == listener.totalChecks) {
            new Handler().postDelayed(() -> stopSpeedTest(), 600);
            listener.activity.scanAnimationView.playAnimation();
            SecurityScanActivity.getProcessPoints(listener.activity).scheduleHighlights(600L);
            SecurityScanActivity.getScannerView(listener.activity).setVisibility(View.GONE);
            SecurityScanActivity.getDashboardView(listener.activity).setVisibility(View.VISIBLE);
            SecurityScanActivity.getModuleList(listener.activity).showSecurityState(SecurityScanActivity.getSecurityState(listener.activity));
        }
    }
}
