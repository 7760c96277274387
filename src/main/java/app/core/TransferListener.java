package app.core;

import java.util.List;

/** Callbacks of a speed measurement ({@link LatencyTask}, {@link DownloadTask}); they arrive on the main looper. */
public interface TransferListener {
    /** @param progress 0..1 of the transfer, @param bytesPerSecond the speed so far */
    void onProgress(float progress, long bytesPerSecond);

    /** @param bytesPerSecond the average speed, @param transferTimes milliseconds between progress reports */
    void onComplete(long bytesPerSecond, List<Long> transferTimes);

    void onError(Exception e);
}
