package app.core;

import com.app.booster.ui.wifi.speedtest.core.latency.LatencyResult;

/** Results of a {@link PingTask}, on the main looper. */
public interface PingListener {
    void onLatencyResult(LatencyResult result);

    void onFinished();
}
