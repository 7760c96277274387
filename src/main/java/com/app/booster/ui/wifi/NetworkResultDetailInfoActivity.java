/*
 * Reads the test values from the intent under SecurityResultActivity's keys and writes each into
 * its text view through show. show puts "-" wherever a value is missing or empty. Both speeds go
 * through speed, which adds the rate in megabits per second computed from the byte rate.
 */
package com.app.booster.ui.wifi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;
import com.app.booster.ui.wifi.security.SecurityResultActivity;

/** The details of a network test: download and upload speed (with bits per second), latency, deviation, loss. */
public class NetworkResultDetailInfoActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_detail);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.network_detail);
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        Intent in = getIntent();
        // A missing bit extra defaults to 0, so a speed whose value is present still shows, with a
        // rate of 0.
        show(R.id.tv_detail_download, speed(in.getStringExtra(SecurityResultActivity.PARAMS_DOWNLOAD_SPEED),
                in.getStringExtra(SecurityResultActivity.DOWNLOAD_UNIT), in.getLongExtra(SecurityResultActivity.DOWNLOAD_SPEED_BIT, 0)));
        show(R.id.tv_detail_upload, speed(in.getStringExtra(SecurityResultActivity.PARAMS_UPLOAD_SPEED),
                in.getStringExtra(SecurityResultActivity.UPLOAD_UNIT), in.getLongExtra(SecurityResultActivity.UPLOAD_SPEED_BIT, 0)));
        // A missing latency becomes 0, so this row always shows a number and never "-".
        show(R.id.tv_detail_latency, getString(R.string.detail_latency, in.getIntExtra(SecurityResultActivity.LATENCY, 0)));
        show(R.id.tv_detail_std_dev, in.getStringExtra(SecurityResultActivity.STD_DEV));
        show(R.id.tv_detail_packet_loss, in.getStringExtra(SecurityResultActivity.PACKET_LOSS));
    }

    /** @param bytesPerSecond as the speed test measured it */
    private String speed(String value, String unit, long bytesPerSecond) {
        // Converts bytes to megabits: multiply by 8 for bits, then divide by 1e6. For example,
        // 2,500,000 bytes per second gives 20.0. An empty value returns null, so show prints "-"
        // instead of a unit with no number.
        return TextUtils.isEmpty(value) ? null : getString(R.string.detail_speed, value, unit, bytesPerSecond * 8 / 1e6);
    }

    private void show(int id, String text) {
        ((TextView) findViewById(id)).setText(TextUtils.isEmpty(text) ? "-" : text);
    }
}
