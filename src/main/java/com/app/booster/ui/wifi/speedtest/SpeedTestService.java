/*
 * A bound service that runs a ping test, then a latency test followed by a transfer test, and
 * reports each stage to the rest of the app through broadcasts. Clients bind, call
 * getSpeedTestService on the LocalBinder, and drive it with startPingTest, startLatencyTest and
 * stopTests. latencyTask reports to a DownloadCallback, whose completion schedules
 * startDownloadTest; that task reports to an UploadCallback. The stop flags are shared by all
 * callbacks and stopTests, and they are cleared only in startPingTest, so startPingTest must run
 * before a new latency run or its callbacks broadcast nothing.
 */
package com.app.booster.ui.wifi.speedtest;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.app.booster.R;
import com.app.booster.ui.wifi.speedtest.core.latency.LatencyResult;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.core.DownloadTask;
import app.core.HttpClientFactory;
import app.core.LatencyTask;
import app.core.PingListener;
import app.core.PingTask;
import app.core.SpeedTestEngine;
import app.core.StringDecoder;
import app.core.TransferListener;

public class SpeedTestService extends Service {
    public static final String ACTION_LATENCY_RESULT = StringDecoder.decode("");
    public static final String ACTION_STOP = StringDecoder.decode("");
    public static final String ACTION_PROGRESS = StringDecoder.decode("");
    public static final String ACTION_LATENCY_START = StringDecoder.decode("");
    public static final String ACTION_DOWNLOAD_START = StringDecoder.decode("");
    public static final String ACTION_DOWNLOAD_PROGRESS = StringDecoder.decode("");
    public static final String ACTION_DOWNLOAD_DONE = StringDecoder.decode("");
    public static final String ACTION_UPLOAD_START = StringDecoder.decode("");
    public static final String ACTION_UPLOAD_DONE = StringDecoder.decode("");
    public static final String ACTION_ERROR = StringDecoder.decode("");

    /**
     * Kept in fields so stopTests can cancel whichever task is running; both stay null until their
     * start method runs.
     */
    public LatencyTask latencyTask;
    public DownloadTask downloadTask;

    public LocalBinder binder = new LocalBinder();

    /**
     * The field names do not match the classes: latencyCallback is a DownloadCallback and
     * downloadCallback is an UploadCallback, and each is wired to the task its field name
     * suggests.
     */
    private PingListener pingCallback = new PingCallback();
    private TransferListener latencyCallback = new DownloadCallback();
    private TransferListener downloadCallback = new UploadCallback();

    /**
     * Set once the first ping result arrives, so later results and the finish event from the same
     * run are ignored.
     */
    private boolean pingFinished = false;
    private boolean downloadFinished = false;
    /**
     * Once true, the matching callback drops progress and completion events; completion and error
     * set it themselves so a result is reported at most once per run.
     */
    public boolean downloadStopped = false;
    public boolean uploadStopped = false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class LocalBinder extends Binder {
        public SpeedTestService getSpeedTestService() {
            return SpeedTestService.this;
        }
    }

    /**
     * Sets the flags before cancelling so any event the tasks still deliver during cancellation is
     * dropped rather than broadcast.
     */
    public void stopTests() {
        downloadStopped = true;
        uploadStopped = true;
        if (latencyTask != null) {
            latencyTask.cancel();
        }
        if (downloadTask != null) {
            downloadTask.cancel();
        }
    }

    /**
     * Clears all three flags for a fresh run, announces the start, then pings every host in the
     * ping_cn_array resource.
     */
    public void startPingTest() {
        downloadStopped = false;
        uploadStopped = false;
        pingFinished = false;
        sendBroadcast(new Intent(StringDecoder.decode("")));
        String[] list = this.getResources().getStringArray(R.array.ping_cn_array);
        PingTask pingTask = new PingTask(Arrays.asList(list), pingCallback);
        pingTask.execute();
    }

    /**
     * The listener is attached before start so no early event is missed; a new task replaces any
     * earlier one in the field.
     */
    public void startLatencyTest() {
        latencyTask = new LatencyTask(HttpClientFactory.create());
        latencyTask.setListener(latencyCallback);
        sendBroadcast(new Intent(ACTION_LATENCY_START));
        latencyTask.start();
    }

    /**
     * Runs only from DownloadCallback.onComplete, so the transfer test always follows a finished
     * latency test.
     */
    private void startDownloadTest() {
        downloadTask = new DownloadTask(HttpClientFactory.create());
        downloadTask.setListener(downloadCallback);
        sendBroadcast(new Intent(ACTION_DOWNLOAD_START));
        downloadTask.start();
    }

    /**
     * Packs latency, host and address as separate extras rather than the Parcelable object.
     */
    public void broadcastLatencyResult(LatencyResult result) {
        Intent intent = new Intent();
        intent.putExtra(StringDecoder.decode(""), result.getLatency());
        intent.putExtra(StringDecoder.decode(""), result.getHost());
        intent.putExtra(StringDecoder.decode(""), result.getAddress());
        intent.setAction(SpeedTestService.ACTION_LATENCY_RESULT);
        sendBroadcast(intent);
    }

    public void broadcastDownloadFinished() {
        Intent intent = new Intent();
        intent.setAction(StringDecoder.decode(""));
        sendBroadcast(intent);
    }

    public class PingCallback implements PingListener {
        @Override
        public void onLatencyResult(LatencyResult result) {
            // Only the first result of a run is broadcast; pingFinished blocks the rest until
            // startPingTest clears it.
            if (!pingFinished) {
                pingFinished = true;
                broadcastLatencyResult(result);
            }
        }

        @Override
        public void onFinished() {
            if (!pingFinished) {
                pingFinished = true;
                if (downloadFinished) {
                    downloadFinished = false;
                    broadcastDownloadFinished();
                }
            }
        }
    }

    public class DownloadCallback implements TransferListener {
        @Override
        public void onProgress(float progress, long bytes) {
            if (downloadStopped) {
                return;
            }
            // The formatter splits a byte count into a value string and a unit string, read back
            // here by key.
            Map<String, String> speed = SpeedTestEngine.getInstance().getFormatter().format(bytes);
            String speedStr = speed.get(StringDecoder.decode(""));
            String unit = speed.get(StringDecoder.decode(""));
            Intent intent = new Intent();
            intent.putExtra(StringDecoder.decode(""), speedStr);
            intent.putExtra(StringDecoder.decode(""), unit);
            // Progress is a fraction; multiplying and casting truncates, so 0.456 becomes 45.
            intent.putExtra(StringDecoder.decode(""), (int) (progress * 100));
            intent.setAction(StringDecoder.decode(""));
            sendBroadcast(intent);
        }

        @Override
        public void onComplete(long bytes, List<Long> transferTimes) {
            if (downloadStopped) {
                return;
            }
            // Marks the stage done before broadcasting so a late duplicate completion is ignored.
            downloadStopped = true;
            Map<String, String> speed = SpeedTestEngine.getInstance().getFormatter().format(bytes);
            String speedStr = speed.get(StringDecoder.decode(""));
            String unit = speed.get(StringDecoder.decode(""));
            Intent intent = new Intent(StringDecoder.decode(""));
            intent.putExtra(StringDecoder.decode(""), speedStr);
            intent.putExtra(StringDecoder.decode(""), unit);
            intent.putExtra(StringDecoder.decode(""), bytes);
            sendBroadcast(intent);
            // Starts the next stage 900 ms later; the Handler posts to the looper of the thread
            // that delivered this callback.
            new Handler().postDelayed(SpeedTestService.this::startDownloadTest, 900);
        }

        @Override
        public void onError(Exception e) {
            // Any error ends the stage, and the error broadcast is sent whether or not it had
            // already stopped.
            if (!downloadStopped) {
                downloadStopped = true;
            }
            Intent intent = new Intent(StringDecoder.decode(""));
            sendBroadcast(intent);
        }
    }

    public class UploadCallback implements TransferListener {
        @Override
        public void onProgress(float progress, long bytes) {
            if (uploadStopped) {
                return;
            }
            Map<String, String> speed = SpeedTestEngine.getInstance().getFormatter().format(bytes);
            String speedStr = speed.get(StringDecoder.decode(""));
            String unit = speed.get(StringDecoder.decode(""));
            Intent intent = new Intent();
            intent.putExtra(StringDecoder.decode(""), speedStr);
            intent.putExtra(StringDecoder.decode(""), unit);
            intent.putExtra(StringDecoder.decode(""), (int) (progress * 100));
            intent.setAction(StringDecoder.decode(""));
            sendBroadcast(intent);
        }

        /**
         * Same flow as the latency completion but with no follow-up stage, so the sequence ends
         * here.
         */
        @Override
        public void onComplete(long bytes, List<Long> transferTimes) {
            if (uploadStopped) {
                return;
            }
            uploadStopped = true;
            Map<String, String> speed = SpeedTestEngine.getInstance().getFormatter().format(bytes);
            String speedStr = speed.get(StringDecoder.decode(""));
            String unit = speed.get(StringDecoder.decode(""));
            Intent intent = new Intent(StringDecoder.decode(""));
            intent.putExtra(StringDecoder.decode(""), speedStr);
            intent.putExtra(StringDecoder.decode(""), unit);
            intent.putExtra(StringDecoder.decode(""), bytes);
            sendBroadcast(intent);
        }

        @Override
        public void onError(Exception e) {
            if (!uploadStopped) {
                uploadStopped = true;
            }
            Intent intent = new Intent(StringDecoder.decode(""));
            sendBroadcast(intent);
        }
    }
}
