/*
 * Forwards each received broadcast to the shared ScanManager, which is told that the network
 * changed.
 */
package com.app.booster.trash.model.db;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.ScanManager;
import app.core.StringDecoder;

public class NetworkChangeReceiver extends BroadcastReceiver {

    private static final String TAG = StringDecoder.decode("");
    private static final boolean DEBUG = false;

    /**
     * 网络状态发生改变
     */
    @Override
    public void onReceive(final Context context,Intent intent) {
        // The intent is never read, so any broadcast delivered here triggers this same call.
        ScanManager.getInstance().onNetworkChanged();
    }
}
