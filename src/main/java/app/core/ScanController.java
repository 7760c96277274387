/*
 * Process-wide starter for background file scans. startScan records the mode and runs
 * ScanManager's scan on a new thread. Of all the scan callbacks, only onScanFinish acts, and only
 * in MODE_ACTIVE, where it passes the result's total size to AppStateHelper.
 */
package app.core;

public class ScanController {
    private static final String TAG = StringDecoder.decode("");
    private static ScanController instance = null;
    public static final int MODE_ACTIVE = 1;
    /**
     * Read when a scan finishes, not when it starts, so a later startScan call changes how an
     * earlier scan that is still running reports.
     */
    private int mode = 0;

    private ScanController(){

    }

    public static ScanController getInstance() {
        if (instance == null) {
            synchronized (ScanController.class) {
                if (instance == null) {
                    instance = new ScanController();
                }
            }
        }
        return instance;
    }

    public void startScan(int mode) {
        this.mode = mode;
        // Each call starts a new thread, so startScan returns at once without waiting for the
        // scan.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ScanManager.getInstance().scan(new ScanListener() {
                    @Override
                    public void onScanStart() {

                    }

                    @Override
                    public void onScanProgressUpdate(String category, int progress, long scanFileCount) {

                    }

                    @Override
                    public void onScanStop() {

                    }

                    @Override
                    public void onScanFinish() {
                        if (ScanController.this.mode == MODE_ACTIVE) {
                            // getResult may return null, in which case nothing is reported.
                            ScanHost keptScan = ScanManager.getInstance().getResult(false);
                            if (keptScan != null) {
                                AppStateHelper.onScanResult(keptScan.getInfo().getTotalSize());
                            }
                        }
                    }

                    @Override
                    public void onScanTypeFinish(TrashCategory cleanResult, long mSelectableSizes) {

                    }
                }, false, true);
            }
        }).start();
    }


}
