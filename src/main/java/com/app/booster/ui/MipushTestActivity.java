/*
 * Handles a tapped push notification in onMessage. The message JSON from the intent extra is
 * parsed into a UMessage and logged. If the raw text is non-empty, the UI thread shows it, closes
 * this screen and opens MyPushWebActivity with the message's title and URL.
 */
package com.app.booster.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.app.booster.R;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;

import app.core.PlainLogger;
import app.core.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击推送通知后，显示消息内容并打开消息中的网页
 */
public class MipushTestActivity extends UmengNotifyClickActivity {

    private static String logTag = StringDecryptor.decrypt("");

    private TextView messageView;

    /**
     * Static accessor that the anonymous Runnable uses to reach the text view of the given
     * instance.
     */
    public static TextView getMessageView(MipushTestActivity activity) {
        return activity.messageView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mipush);
        this.messageView = (TextView) findViewById(R.id.mipushTextView);
    }

    /**
     * Malformed JSON makes the JSONObject constructor throw JSONException. That exception is
     * caught and printed, so the screen stays open with nothing shown.
     */
    @Override
    public void onMessage(final Intent intent) {
        super.onMessage(intent);
        try {
            final String str = intent.getStringExtra(StringDecryptor.decrypt(""));
            final UMessage msg = new UMessage(new JSONObject(str));
            PlainLogger.log(logTag, StringDecryptor.decrypt("") + str);
            if (!TextUtils.isEmpty(str)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MipushTestActivity.getMessageView(MipushTestActivity.this).setText(str);
                        // finish is called before the web screen is started, so this activity does
                        // not remain behind it.
                        finish();
                        MyPushWebActivity.startWebViewActivity(MipushTestActivity.this, msg.title, msg.url);
                    }
                });
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
