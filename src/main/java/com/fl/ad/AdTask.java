/*
 * Holds a loader and, for a load that shows an ad, the activity, view and holder to show it in.
 * run picks the loader call by whether a view was given.
 */
package com.fl.ad;

import android.app.Activity;

import com.app.booster.ad.AutoRefreshRenderAdView;

import app.core.AdViewHolder;

/** One queued load of a {@link SyncFLAdLoader}: a preload, or a load shown into an auto-refresh view. */
public class AdTask {
    private final SyncFLAdLoader loader;
    private final Activity activity;
    private final AutoRefreshRenderAdView view;
    private final AdViewHolder holder;

    public AdTask(SyncFLAdLoader loader) {
        // A preload carries no activity, view or holder.
        this(loader, null, null, null);
    }

    public AdTask(SyncFLAdLoader loader, Activity activity, AutoRefreshRenderAdView view, AdViewHolder holder) {
        this.loader = loader;
        this.activity = activity;
        this.view = view;
        this.holder = holder;
    }

    public SyncFLAdLoader getLoader() {
        return loader;
    }

    public void run() {
        // The view alone decides the path, so a task with a view but a null activity or holder
        // still goes to loadAdForView.
        if (view == null) {
            loader.loadAd();
        } else {
            loader.loadAdForView(activity, view, holder);
        }
    }
}
