/*
 * Receives push messages from the Umeng SDK and forwards the message body string as an extra to
 * MyUMNotificationService, which builds the notification. The service is started with
 * startForegroundService on API 26 and up, where background starts are restricted, and with
 * startService below that.
 */
package com.app.booster.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.umeng.message.UmengMessageService;

import app.core.StringDecryptor;

public class UmengNotificationService extends UmengMessageService {

    @Override
    public void onMessage(Context context, Intent intent) {
        String msg = intent.getStringExtra(StringDecryptor.decrypt(""));
        Intent intentMsg = new Intent();
        intentMsg.setClass(context, MyUMNotificationService.class);
        intentMsg.putExtra(StringDecryptor.decrypt(""), msg);
        // startForegroundService obliges the started service to call startForeground promptly,
        // which MyUMNotificationService does first in onStartCommand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intentMsg);
        } else {
            context.startService(intentMsg);
        }
    }
}
