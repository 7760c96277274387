/*
 * Logs every received action under LOG_TAG, after a decoded prefix, and hands the action, context
 * and intent unchanged to SceneDispatcher; no action is filtered out here.
 */
package com.app.booster.ui.wifi.scene;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.PlainLogger;
import app.core.SceneDispatcher;
import app.core.StringDecoder;

public class SceneReceiver extends BroadcastReceiver {
    public static final String LOG_TAG = StringDecoder.decode("");

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        PlainLogger.log(LOG_TAG, StringDecoder.decode("") + action);

        SceneDispatcher.dispatch(action, context, intent);
    }
}
