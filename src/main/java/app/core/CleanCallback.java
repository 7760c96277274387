/*
 * Receives start, per-item and finish notifications from a cleaning run.
 */
package app.core;

public interface CleanCallback {
    public void onCleanStart();

    public void onCleanFinish(long cacheCount);

    public void onCleaned(int type, long size, TrashCategory result);
}
