package com.app.booster.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobads.sdk.api.IBasicCPUData;

/**
 * The container AdLoader shows an ad in (placed in layouts as R.id.ad_view, or made in code). It counts
 * the ads shown in it, knows whether its screen paused it and, in the news feed, its row index and the
 * feed item it stands for.
 */
public class AutoRefreshAdView extends FrameLayout {
    public int itemIndex;
    private int refreshCounts;
    private boolean paused;
    private IBasicCPUData cpuData;

    public AutoRefreshAdView(Context context) {
        super(context);
    }

    public AutoRefreshAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A new load of the slot for the scene starts in this view: it is no longer paused. */
    public void setAdInfo(String adId, String scene) {
        paused = false;
    }

    /** Where the ad SDK renders the ad. */
    public FrameLayout getContainer() {
        return this;
    }

    /** An ad of this type is shown: one more refresh. */
    public void setAdType(String adType) {
        refreshCounts++;
    }

    public int getRefreshCounts() {
        return refreshCounts;
    }

    public void pause() {
        paused = true;
    }

    public boolean isPaused() {
        return paused;
    }

    /** Clears the shown ad and the counts before the view is used for a new load. */
    public void reset() {
        removeAllViews();
        refreshCounts = 0;
        paused = false;
        cpuData = null;
    }

    /** The shown ad is accounted for: lets go of its feed item. */
    public void release() {
        cpuData = null;
    }

    public void setIBasicCPUData(IBasicCPUData data) {
        cpuData = data;
    }

    /** Reports the feed item this ad stands for as seen. */
    public void applyCpuData() {
        if (cpuData != null) {
            cpuData.onImpression(this);
        }
    }

    public int getFirstItemPosition() {
        LinearLayoutManager manager = feedLayoutManager();
        return manager == null ? RecyclerView.NO_POSITION : manager.findFirstVisibleItemPosition();
    }

    public int getLastItemPosition() {
        LinearLayoutManager manager = feedLayoutManager();
        return manager == null ? RecyclerView.NO_POSITION : manager.findLastVisibleItemPosition();
    }

    private LinearLayoutManager feedLayoutManager() {
        for (ViewParent parent = getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof RecyclerView) {
                RecyclerView.LayoutManager manager = ((RecyclerView) parent).getLayoutManager();
                return manager instanceof LinearLayoutManager ? (LinearLayoutManager) manager : null;
            }
        }
        return null;
    }
}
