// Stand-in for the Umeng push SDK's notification-click screen (com.umeng.message.UmengNotifyClickActivity),
// which is not served: the intent the screen is opened with is handed to onMessage off the main
// thread, after onCreate has finished.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmengNotifyClickActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        new Thread(() -> onMessage(intent)).start();
    }

    public void onMessage(Intent intent) {
    }
}
