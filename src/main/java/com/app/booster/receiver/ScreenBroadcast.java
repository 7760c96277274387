package com.app.booster.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Screen on / off / user present: remembers the last of these actions (MainActivity reports it). */
public class ScreenBroadcast extends BroadcastReceiver {
    public static String lastAction;

    @Override
    public void onReceive(Context context, Intent intent) {
        lastAction = intent.getAction();
    }
}
