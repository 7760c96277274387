package app.core;

/** What a screen hears from a junk scan; called on the scan's worker thread. */
public interface ScanListener {
    void onScanStart();

    /** @param text the path being scanned, @param progress 0..100, @param size junk found so far */
    void onScanProgressUpdate(String text, int progress, long size);

    /** The scan was cancelled. */
    void onScanStop();

    void onScanFinish();

    void onScanTypeFinish(TrashCategory type, long size);
}
