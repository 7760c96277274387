/*
 * Turns a push message, received as a JSON string extra, into a custom high-priority notification.
 * onStartCommand first goes foreground on API 26 and up, parses the extra into a UMessage, reports
 * the previously shown message to UTrack as dismissed, and passes the new one to handleMessage.
 * handleMessage loads the message image when one is given and then calls showNotification, which
 * clears this app's notifications, builds a RemoteViews layout chosen for MIUI or other systems,
 * and posts it with click and delete broadcasts aimed at UMPushNotificationBroadcast. The static
 * pendingMessage carries the last shown message from one start to the next. Each start ends with
 * stopSelf for its own start id.
 */
package com.app.booster.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.receiver.UMPushNotificationBroadcast;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import java.util.Random;

import app.core.AdEventTracker;
import app.core.AnalyticsLogger;
import app.core.ImageLoader;
import app.core.ImageTarget;
import app.core.ResourceListener;
import app.core.RomUtils;
import app.core.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

public class MyUMNotificationService extends Service {
    private static final String channelName = StringDecryptor.decrypt("");
    /**
     * Tag for AnalyticsLogger calls, built from UmengNotificationService's class name rather than
     * this class.
     */
    private static final String logTag = UmengNotificationService.class.getName();
    /**
     * Last message handed to showNotification; static, so it survives across service instances in
     * the same process, and it is read on the next start to report that message as dismissed.
     * Nothing here resets it to null.
     */
    public static UMessage pendingMessage = null;
    /**
     * Channel id shared by the foreground notification and by every push notification, so both
     * land in one channel.
     */
    public static String channelId = StringDecryptor.decrypt("");

    /**
     * Builds the placeholder notification that startForeground needs after a
     * startForegroundService call on API 26 and up; it has empty title and text and sits in a
     * low-importance channel.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private Notification createForegroundNotification() {
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName,
                NotificationManager.IMPORTANCE_LOW);
        NotificationManager manager = (NotificationManager) getSystemService(StringDecryptor.decrypt(""));
        if (manager != null) {
            manager.createNotificationChannel(notificationChannel);
        }

        Notification notification = new Notification.Builder(this, channelId)
                .setContentTitle("")
                .setContentText("")
                .setAutoCancel(true)
                .build();
        return notification;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Must happen early in the command, because a service started with startForegroundService
        // that does not call startForeground in time is stopped by the system.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            startForeground(1, createForegroundNotification());

        // The intent is null when the system restarts the service after it was killed, in which
        // case only the foreground notification and the stop happen.
        if (intent != null) {
            String msg = intent.getStringExtra(StringDecryptor.decrypt(""));
            try {
                // An empty or missing extra skips all work; malformed JSON throws JSONException,
                // which is only printed, so no notification is shown for it.
                if (!TextUtils.isEmpty(msg)) {
                    UMessage message = new UMessage(new JSONObject(msg));
                    // Before a new message is shown, UTrack is told to clear the previous one and
                    // record it as dismissed, matching the cancelAll done in showNotification.
                    if (pendingMessage != null) {
                        UTrack.getInstance(getApplicationContext())
                                .setClearPrevMessage(true);
                        UTrack.getInstance(getApplicationContext())
                                .trackMsgDismissed(pendingMessage);
                    }
                    this.handleMessage(message);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // stopSelf with a start id stops the service only if no later start has arrived, so
        // overlapping pushes are not cut off by an earlier command.
        stopSelf(startId);
        return super.onStartCommand(intent, flags, startId);
    }

    private void handleMessage(UMessage message) {
        AnalyticsLogger.log(logTag, StringDecryptor.decrypt("") + message);

        // With an image URL the notification waits for the bitmap to load and is posted from the
        // load callback; without one it is posted at once with no image.
        if (!TextUtils.isEmpty(message.img)) {
            ImageLoader.with(MyUMNotificationService.this)
                    .asBitmap()
                    .load(message.img)
                    .into(new ImageTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable ResourceListener<? super Bitmap> transition) {
                            showNotification(message, resource);
                        }
                    });
        } else {
            showNotification(message, null);
        }
    }

    private void showNotification(UMessage uMsg, Bitmap bitmap) {
        // Random id seeded from nanoTime, so each post is a new notification rather than an update
        // of an earlier one.
        int id = new Random(System.nanoTime()).nextInt();

        pendingMessage = uMsg;
        String channelName = StringDecryptor.decrypt("");
        NotificationManager notificationManager = (NotificationManager) getSystemService(StringDecryptor.decrypt(""));
        // Clears every notification this app has posted, so at most one push notification is on
        // screen at a time.
        notificationManager.cancelAll();
        PendingIntent contentIntent = this.createContentIntent(this, uMsg);
        PendingIntent deleteIntent = this.createDeleteIntent(this, uMsg);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Uses the same channelId as the foreground channel; Android keeps the importance a
            // channel was first created with, so on the first run the low importance from
            // createForegroundNotification stays in effect and this IMPORTANCE_MAX value does not
            // raise it.
            NotificationChannel channel = new NotificationChannel
                    (channelId, channelName,
                            NotificationManager.IMPORTANCE_MAX
                    );
            notificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
        RemoteViews mRemoteViews = null;
        // MIUI gets its own layout; both layouts are filled through the same view ids below, so
        // each must define tv_title, tv_content and img_news.
        if (RomUtils.isMiui()) {
            mRemoteViews = new RemoteViews(this.getPackageName(), R.layout.layout_news_notification_miui);
        } else {
            mRemoteViews = new RemoteViews(this.getPackageName(), R.layout.layout_news_notification);
        }
        mRemoteViews.setTextViewText(R.id.tv_title, uMsg.title);
        mRemoteViews.setTextViewText(R.id.tv_content, uMsg.text);
        // Without a bitmap the image view is hidden so the text can use its space.
        if (bitmap == null) {
            mRemoteViews.setViewVisibility(R.id.img_news, View.GONE);
        } else {
            mRemoteViews.setImageViewBitmap(R.id.img_news, bitmap);
        }
        Notification mNotification = notificationBuilder
                .setCustomBigContentView(mRemoteViews)
                .setTicker(uMsg.ticker)
                .setContentTitle(uMsg.title)
                .setContentText(uMsg.text)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.notice_clean_icon)
                .setContentIntent(contentIntent)
                .setDeleteIntent(deleteIntent)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .build();

        notificationManager.notify(id, mNotification);

        AdEventTracker.getInstance(BoostApplication.getInstance()).trackEvent(
                StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    }

    /**
     * Click broadcast carrying the raw message JSON and the code 10, which the delete intent
     * replaces with 11 so the receiver can tell the two actions apart.
     */
    public PendingIntent createContentIntent(Context context, UMessage uMsg) {
        Intent intent = new Intent();
        intent.setClass(context, UMPushNotificationBroadcast.class);
        intent.putExtra(StringDecryptor.decrypt(""), uMsg.getRaw().toString());
        intent.putExtra(StringDecryptor.decrypt(""), 10);
        // The request code is the current time in milliseconds cast to int, and the delete intent
        // uses that value plus one, so the two PendingIntents get different request codes;
        // FLAG_CANCEL_CURRENT replaces any earlier one with the same code.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(),
                intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AnalyticsLogger.log(logTag, StringDecryptor.decrypt("") + uMsg);
        return pendingIntent;
    }

    public PendingIntent createDeleteIntent(Context context, UMessage uMsg) {
        Intent intent = new Intent();
        intent.setClass(context, UMPushNotificationBroadcast.class);
        intent.putExtra(StringDecryptor.decrypt(""), uMsg.getRaw().toString());
        intent.putExtra(StringDecryptor.decrypt(""), 11);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) (System.currentTimeMillis() + 1),
                intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AnalyticsLogger.log(logTag, StringDecryptor.decrypt("") + uMsg);
        return pendingIntent;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
