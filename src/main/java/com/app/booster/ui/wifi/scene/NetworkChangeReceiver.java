/*
 * Turns one broadcast into a scene event: when the received action equals a string decoded once at
 * class load and Wi-Fi is connected, it sends an explicit broadcast to SceneReceiver with a
 * decoded action and one decoded extra.
 */
package com.app.booster.ui.wifi.scene;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.booster.app.BoostApplication;

import app.core.NetworkUtils;
import app.core.StringDecoder;

public class NetworkChangeReceiver extends BroadcastReceiver {
    private static final String networkChangeAction;
    static {
        networkChangeAction = StringDecoder.decode("");
    }
    private void sendSceneBroadcast() {
        Intent intent = new Intent(BoostApplication.getInstance(), SceneReceiver.class);
        intent.setAction(StringDecoder.decode(""));
        intent.putExtra(StringDecoder.decode(""),
                StringDecoder.decode(""));
        BoostApplication.getInstance().sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Both tests must pass; any other action, or that action without Wi-Fi, sends nothing.
        if (networkChangeAction.equals(action) && NetworkUtils.isWifiConnected(context)) {
            sendSceneBroadcast();
        }
    }
}
