/*
 * Activity that launches an Intent passed to it as a parcelable extra and then closes itself.
 * onCreate starts the wrapped intent in a new task, records an event if starting throws, reports a
 * stat, and schedules finish through FinishHandler after three seconds with transition animations
 * turned off.
 */
package com.app.booster.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.WeakReference;

import app.core.EventTracker;
import app.core.StatReporter;
import app.core.StringDecoder;

public class EptActivity extends AppCompatActivity {
    // 启动意图常量定义
    public static final String EXTRA_INTENT = StringDecoder.decode("");

    // 延迟关闭当前页面
    private final FinishHandler finishHandler = new FinishHandler(this);

    /**
     * Holds the activity weakly so the delayed message does not keep a destroyed activity alive;
     * runs on the main looper.
     */
    public static class FinishHandler extends Handler {
        private final java.lang.ref.WeakReference<Activity> activityRef;

        public FinishHandler(Activity activity) {
            super(Looper.getMainLooper());
            this.activityRef = new java.lang.ref.WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity activity = activityRef.get();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            Intent intent = getIntent().getParcelableExtra(EXTRA_INTENT);
            if (intent != null) {
                // NEW_TASK makes the target start in its own task rather than this one.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    EventTracker.getInstance(this).logEvent(StringDecoder.decode(""), StringDecoder.decode(""));
                }
                // The stat is reported whenever an intent extra was present, whether or not
                // starting it succeeded.
                StatReporter.report(StringDecoder.decode(""), StringDecoder.decode(""), "");
            }
        }
        // Finish is scheduled even when no intent was passed, so this screen always closes after
        // 3000 ms.
        finishHandler.sendEmptyMessageDelayed(0, 3000L);
        overridePendingTransition(0, 0);
    }
}
