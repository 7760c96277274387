package com.app.booster.app;

import android.content.Context;

import app.core.StartupTask;

/**
 * Start of the remote-config data pipe that feeds the topics RemoteConfigManager subscribes to
 * (run at start and on RemoteConfigManager's start broadcast). The pipe's transport is not part of
 * this program, so there is nothing to open here.
 */
public class DataPipeStartup extends StartupTask<String> {
    @Override
    public boolean callCreateOnMainThread() {
        return false;
    }

    @Override
    public boolean waitOnMainThread() {
        return false;
    }

    @Override
    public String create(Context context) {
        return null;
    }
}
