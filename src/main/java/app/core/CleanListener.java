package app.core;

public interface CleanListener {
    /** @param percent the share of memory use the clean freed */
    void onCleanFinished(int percent);
}
