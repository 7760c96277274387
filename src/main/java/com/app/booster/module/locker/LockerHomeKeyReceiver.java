/*
 * Handles a system broadcast that LockerService registers, by reading a reason string from the
 * intent. For either of two reason values, it sets a new LockManager target, clears LockManager's
 * cache and launches LiangZiWFLockerTransActivity through ScreenLauncher. Any other reason, or
 * none, does nothing.
 */
package com.app.booster.module.locker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.booster.activity.LiangZiWFLockerTransActivity;

import app.core.LockManager;
import app.core.ScreenLauncher;
import app.core.StringDecoder;

public class LockerHomeKeyReceiver extends BroadcastReceiver {
    private static final String TAG = LockerHomeKeyReceiver.class.getSimpleName();


    @Override
    public void onReceive(Context context, Intent intent) {
        String reason = intent.getStringExtra(StringDecoder.decode(""));
        Intent intent2 = new Intent(context, LiangZiWFLockerTransActivity.class);
        // A receiver's context is not an activity, so starting one requires a new task.
        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (StringDecoder.decode("").equals(reason)) {
            LockManager.getInstance().setTarget(StringDecoder.decode(""));
            LockManager.getInstance().resetCache();
            ScreenLauncher.getInstance().startActivity(context,
                    LiangZiWFLockerTransActivity.class, intent2);
        } else if (StringDecoder.decode("").equals(reason)) {
            LockManager.getInstance().setTarget(StringDecoder.decode(""));
            LockManager.getInstance().resetCache();
            ScreenLauncher.getInstance().startActivity(context,
                    LiangZiWFLockerTransActivity.class, intent2);
        }
    }
}
