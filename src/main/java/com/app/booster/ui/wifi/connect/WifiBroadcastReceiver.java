/*
 * Passes each received broadcast, along with a NetworkInfo extra read from the intent, to one
 * registered listener. setListener must run before broadcasts arrive, and clearListener drops the
 * listener again.
 */
package com.app.booster.ui.wifi.connect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

import app.core.StringDecoder;

public class WifiBroadcastReceiver extends BroadcastReceiver {
    static final private String TAG = WifiBroadcastReceiver.class.getSimpleName();

    private WifiConnectListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {


        // The extra's key comes from StringDecoder. getParcelableExtra returns null when the
        // intent has no such extra, and that null is passed on to the listener as it is.
        NetworkInfo info = intent.getParcelableExtra(StringDecoder.decode(""));
        listener.onWifiStateChanged(intent, info);
    }

    public void setListener(WifiConnectListener listener) {
        this.listener = listener;
    }

    public void clearListener(){
        this.listener=null;
    }

    public interface WifiConnectListener {
        void onWifiStateChanged(Intent intent, NetworkInfo info);
    }

}
