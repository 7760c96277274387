/*
 * Bound service that only gives clients that bind a handle to the running service instance, and
 * logs binding and destruction when debug output is enabled.
 */
package com.app.booster.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import app.core.DebugConfig;
import app.core.StringDecryptor;

public class AssistService extends Service {
    private static final String TAG = AssistService.class.getSimpleName();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        if (DebugConfig.DEBUG) {
            Log.d(TAG, StringDecryptor.decrypt(""));
        }
        return new AssistBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (DebugConfig.DEBUG) {
            Log.d(TAG, StringDecryptor.decrypt(""));
        }
    }

    /**
     * Non-static inner binder, so getService returns the enclosing service; this local-binder
     * pattern only works for clients in the same process, because another process receives a proxy
     * and cannot reach the Java object.
     */
    public class AssistBinder extends Binder {
        public AssistService getService() {
            return AssistService.this;
        }
    }
}
