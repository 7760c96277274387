/*
 * Process-wide singleton observer that mirrors start and stop lifecycle events into
 * AppStateStore's background flag and logs every event name. isAppForeground reads
 * ProcessLifecycleOwner directly rather than that stored flag.
 */
package com.app.booster.app;

import androidx.annotation.Keep;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.core.AppStateStore;
import app.core.LogReporter;
import app.core.StringDecoder;

public class AppLifecycleManager implements LifecycleObserver {
    private static final AppLifecycleManager INSTANCE = new AppLifecycleManager();

    public static AppLifecycleManager getInstance() {
        return INSTANCE;
    }

    public boolean isAppForeground() {
        // STARTED or RESUMED counts as foreground.
        return ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    @Keep
    public void onAny(LifecycleOwner owner, Lifecycle.Event event) {
        // Without an application instance the flag is left alone, but the event is still logged.
        if (BoostApplication.getInstance() != null) {
            AppStateStore config = AppStateStore.getInstance(BoostApplication.getInstance());
            // Only ON_STOP and ON_START change the flag; other events are just logged.
            if (event == Lifecycle.Event.ON_STOP) {
                config.setBackground(true);
            } else if (event == Lifecycle.Event.ON_START) {
                config.setBackground(false);
            }
        }
        LogReporter.getInstance().log(StringDecoder.decode(""), StringDecoder.decode("") + event.name());
    }
}
