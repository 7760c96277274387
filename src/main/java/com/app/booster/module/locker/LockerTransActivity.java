package com.app.booster.module.locker;

import android.app.Activity;
import android.os.Bundle;

/** Transparent trampoline started when HOME or recents is pressed over the lock: it only brings the app forward and ends. */
public class LockerTransActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
        overridePendingTransition(0, 0);
    }
}
