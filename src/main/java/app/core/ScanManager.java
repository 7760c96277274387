package app.core;

import com.app.booster.app.BoostApplication;

/** Starts junk scans and keeps the latest run that was asked to be kept. */
public class ScanManager {
    private static final ScanManager INSTANCE = new ScanManager();
    private volatile JunkScanner keptRun;

    public static ScanManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts a scan on a worker thread.
     * @param withLargeFiles also list large files
     * @param keepResult keep this run for {@link #getResult(boolean)}
     */
    public JunkScanner startScan(ScanListener listener, boolean withLargeFiles, boolean keepResult) {
        JunkScanner scanner = create(listener, withLargeFiles, keepResult);
        HandlerUtils.runInBackground(scanner);
        return scanner;
    }

    /** Scans on the calling thread. */
    public void scan(ScanListener listener, boolean withLargeFiles, boolean keepResult) {
        create(listener, withLargeFiles, keepResult).run();
    }

    private JunkScanner create(ScanListener listener, boolean withLargeFiles, boolean keepResult) {
        JunkScanner scanner = new JunkScanner(BoostApplication.getInstance(), listener, withLargeFiles);
        if (keepResult) {
            keptRun = scanner;
        }
        return scanner;
    }

    /** @param clear forget the kept run once returned */
    public ScanHost getResult(boolean clear) {
        JunkScanner run = keptRun;
        if (clear) {
            keptRun = null;
        }
        return run;
    }

    /** Network changes need nothing here: the scan reads only the phone's storage and processes. */
    public void onNetworkChanged() {
    }
}
