package com.app.booster.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.app.booster.service.MyUMNotificationService;
import com.app.booster.ui.MyPushWebActivity;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.StringDecryptor;

/**
 * Told when a push notification of MyUMNotificationService is tapped (10) or swiped away (11): reports it to
 * the push tracker and, on a tap, opens the message's page. The extra keys are the service's (hidden) ones.
 */
public class UMPushNotificationBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String raw = intent.getStringExtra(StringDecryptor.decrypt(""));
        int action = intent.getIntExtra(StringDecryptor.decrypt(""), -1);
        if (TextUtils.isEmpty(raw)) {
            return;
        }
        try {
            UMessage msg = new UMessage(new JSONObject(raw));
            UTrack track = UTrack.getInstance(context);
            track.setClearPrevMessage(true);
            MyUMNotificationService.pendingMessage = null;
            if (action == 10) {
                track.trackMsgClick(msg);
                MyPushWebActivity.startWebViewActivity(context, msg.title, msg.url);
            } else if (action == 11) {
                track.trackMsgDismissed(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
