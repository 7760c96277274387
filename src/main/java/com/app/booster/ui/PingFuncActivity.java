/*
 * Starts a PingTask over the hosts read from the string array as soon as the screen is created.
 * The task calls back onLatencyResult for each result and onFinished at the end. answered counts
 * the rows actually added, and onFinished reports that count against the number of hosts.
 */
package com.app.booster.ui;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;
import com.app.booster.ui.wifi.speedtest.core.latency.LatencyResult;

import java.util.Arrays;
import java.util.List;

import app.core.PingListener;
import app.core.PingTask;

/** The ping tool: measures the latency to each host of R.array.ping_cn_array and lists it. */
public class PingFuncActivity extends BaseActivity implements PingListener {
    private ViewGroup results;
    private TextView state;
    private List<String> hosts;
    private int answered;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ping);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.ping_title);
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        results = findViewById(R.id.ll_ping_results);
        state = findViewById(R.id.tv_ping_state);
        state.setText(R.string.ping_running);
        hosts = Arrays.asList(getResources().getStringArray(R.array.ping_cn_array));
        new PingTask(hosts, this).execute();
    }

    @Override
    public void onLatencyResult(LatencyResult result) {
        // A result that arrives after the screen began finishing is dropped: it adds no row and is
        // not counted.
        if (isFinishing()) {
            return;
        }
        answered++;
        TextView row = new TextView(this);
        // Host, address and latency go into R.string.ping_row in that order.
        row.setText(getString(R.string.ping_row, result.getHost(), result.getAddress(), result.getLatency()));
        results.addView(row);
    }

    @Override
    public void onFinished() {
        // Compares the results received with all hosts listed. For example, with 5 hosts and 3
        // results received, the format gets 3 and 5.
        state.setText(getString(R.string.ping_finished, answered, hosts.size()));
    }
}
