/*
 * Runs an about screen: it shows the app version, opens the privacy policy or user agreement in
 * WebViewActivity from two underlined links, and closes from a back button. initViews wires the
 * listeners once in onCreate. Touches on the version text and the icon feed handleSecretTap. That
 * method keeps its tap count and last-tap time in fields, and after a long enough run of quick
 * taps it shows a toast and notifies RemoteConfigManager.
 */
package com.app.booster.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;

import app.core.AnalyticsLogger;
import app.core.AppListManager;
import app.core.ClickGuard;
import app.core.RemoteConfigManager;
import app.core.StringDecoder;

public class AboutActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    private static final String TAG = AboutActivity.class.getSimpleName();
    /**
     * State for handleSecretTap: clickCount is the length of the current run and lastClickTime is
     * the time of its latest tap. lastClickTime starts at 0, so the first tap always begins a new
     * run.
     */
    private int clickCount = 0;
    private final int clickThreshold = 10;
    private long lastClickTime = 0;
    private final int clickIntervalMs = 1000;
    private TextView privacyStatementView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppListManager.applyTaskDescription(this);
        setContentView(R.layout.activity_about);
        initViews();
    }




    private void initViews() {
        privacyStatementView = findViewById(R.id.tv_privacy_statement);
        privacyStatementView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacyStatementView.setOnClickListener(this);

        TextView textView1 = findViewById(R.id.tv_user_agreement);
        textView1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textView1.setOnClickListener(this);

        ImageView backImageView = findViewById(R.id.about_back_button);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        intent.getStringExtra(StringDecoder.decode(""));
        TextView versionTextView = findViewById(R.id.about_version);
        View aboutIconView = findViewById(R.id.about_version);
        aboutIconView.setOnTouchListener(this);
        PackageManager packageManager = getPackageManager();
        // A missing package only prints the stack trace, and the version text stays as laid out.
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            String versionName = packageInfo.versionName;
            versionTextView.setText(StringDecoder.decode("") + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        View iconView = findViewById(R.id.about_icon);
        iconView.setOnTouchListener(this);
    }



    /**
     * Overridden so that every finish, from the back button or elsewhere, plays the left-enter and
     * right-exit transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_left_enter, R.anim.activity_right_exit);
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.isRepeatedClick(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.tv_privacy_statement:
                WebViewActivity.startWebViewActivity(this, StringDecoder.decode(""), getResources().getString(R.string.privacy_policy));
                break;
            case R.id.tv_user_agreement:
                WebViewActivity.startWebViewActivity(this, StringDecoder.decode(""), getResources().getString(R.string.user_agreement));
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (v.getId()) {
                case R.id.about_version:
                case R.id.about_icon:
                    handleSecretTap(v);
                    break;
            }
        }
        // Returning true for every event, including ACTION_DOWN, keeps the rest of the gesture
        // coming to this listener, so its ACTION_UP is seen.
        return true;
    }

    private void handleSecretTap(View v) {
        long currentTime = System.currentTimeMillis();
        long timeDiff = currentTime - lastClickTime;
        // A tap less than clickIntervalMs after the previous one extends the run, and a slower tap
        // restarts it at 1.
        if (timeDiff < clickIntervalMs) {
            AnalyticsLogger.log(TAG, StringDecoder.decode("") + clickCount + StringDecoder.decode("") + timeDiff);
            clickCount++;
            // The check runs after the increment, so the trigger comes on the eleventh quick tap
            // in a row, when clickCount reaches 11. Resetting to 0 then means eleven more quick
            // taps before the next trigger.
            if (clickCount > clickThreshold) {
                clickCount = 0;
                // The view that got the final tap decides which RemoteConfigManager call is made,
                // even though both views share one count.
                if (v.getId() == R.id.about_icon) {
                    Toast.makeText(v.getContext(),StringDecoder.decode(""),1).show();

                    RemoteConfigManager.onIconTapsUnlocked();
                } else {
                    Toast.makeText(v.getContext(), StringDecoder.decode(""), Toast.LENGTH_LONG).show();
                    RemoteConfigManager.onVersionTapsUnlocked();
                }
            }
            lastClickTime = currentTime;
        } else {
            AnalyticsLogger.log(TAG, StringDecoder.decode("") + clickCount + StringDecoder.decode("") + timeDiff);
            clickCount = 1;
            lastClickTime = currentTime;
        }
    }


}
