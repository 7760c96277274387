// Stand-in for the Umeng push SDK's message service base (com.umeng.message.UmengMessageService),
// which is not served: each intent the service is started with is handed to onMessage on a
// worker thread. Nothing arrives from a push channel.
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class UmengMessageService extends IntentService {

    public UmengMessageService() {
        super("UmengMessageService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            onMessage(this, intent);
        }
    }

    public abstract void onMessage(Context context, Intent intent);
}
