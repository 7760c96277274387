/*
 * A FrameLayout that calls a registered refresh listener on a timer while the view is attached,
 * shown, focused and online. Attaching fires one refresh at once, sets the count to 1 and posts a
 * delayed message, keyed by messageWhat, on a main-looper handler. Each handled message that
 * passes the activity, visibility, network and focus checks re-posts itself for the next interval
 * and calls the listener; a failed visibility, network or focus check re-posts without refreshing,
 * so polling goes on. Visibility, focus and detach callbacks stop or restart the chain by removing
 * or posting that message, and no refresh happens until configure supplies an activity.
 */
package com.app.booster.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import app.core.NetworkUtils;
import app.core.RiskPolicyConfig;
import app.core.StringDecoder;

public class AutoRefreshRenderAdView extends FrameLayout {
    private static final String TAG = StringDecoder.decode("") + AutoRefreshRenderAdView.class.getSimpleName();

    private boolean refreshEnabled = false;       // 是否开启自动刷新（由 configure 配置）
    /**
     * Stays 3000 until configure replaces it with the policy's minCount in seconds.
     */
    private long refreshIntervalMs = 3000L;       // 自动刷新间隔（毫秒）
    /**
     * Attach sets this to 1; while it is 0 or less the handler skips the visible-area and focus
     * checks.
     */
    private int refreshCount = 0;                 // 已刷新次数
    /**
     * Stamped on every posting; startRefreshing subtracts it so a restart waits only for the rest
     * of the current interval.
     */
    private long lastRefreshTime = 0L;

    /**
     * Null until configure runs; while null the handler returns without re-posting, which ends the
     * chain.
     */
    private WeakReference<Activity> activityRef;
    private final int messageWhat;
    private OnRefreshListener refreshListener;
    private AtomicBoolean sizeReady = new AtomicBoolean(false);

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final Handler handler;

    public AutoRefreshRenderAdView(@NonNull Context context) {
        this(context, null);
    }

    public AutoRefreshRenderAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoRefreshRenderAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handler = new RefreshHandler(this);
        // Epoch seconds at construction become this view's message code, which hasMessages and
        // removeMessages use to find its pending refresh.
        messageWhat = (int) (System.currentTimeMillis() / 1000);
    }

    private void performRefresh() {
        long now = System.currentTimeMillis();
        if ((refreshListener != null)) {
            refreshListener.onRefresh();
        }
        refreshCount++;
    }

    /**
     * The timestamp marks when the next refresh was scheduled, not when the listener last ran.
     */
    private void postRefreshDelayed(long delayMs) {
        handler.sendEmptyMessageDelayed(messageWhat, delayMs);
        lastRefreshTime = System.currentTimeMillis();
    }

    /**
     * Static with a weak reference, so a queued message does not keep the view alive; bound to the
     * main looper, so the listener runs on the UI thread.
     */
    public static class RefreshHandler extends Handler {
        private final WeakReference<AutoRefreshRenderAdView> viewRef;

        public RefreshHandler(AutoRefreshRenderAdView view) {
            super(Looper.getMainLooper());
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AutoRefreshRenderAdView view = viewRef.get();
            if (view == null) return;

            // Passes if refresh is enabled, the size is not yet known or no refresh is counted;
            // with refresh disabled, a known size and a count of 1 after attach, nothing is
            // re-posted and the chain stops.
            if (view.refreshEnabled || !view.sizeReady.get() || view.refreshCount <= 0) {

                if (view.activityRef == null) {
                    return;
                }
                Activity activity = view.activityRef.get();
                if (activity == null) {
                    return;
                }
                // A missing, finishing or destroyed activity ends the chain without re-posting.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }

                if (view.getVisibility() != View.VISIBLE
                        || !NetworkUtils.isNetworkAvailable(view.getContext())) {
                    view.postRefreshDelayed(view.refreshIntervalMs);
                    return;
                }
                // Example: count 1, size ready, scrolled fully off screen gives no visible area,
                // so the message is re-posted and no refresh happens; with count 0 the same view
                // would still refresh.
                if ((!view.hasVisibleArea() && view.sizeReady.get() && view.refreshCount > 0)
                        || (!view.hasWindowFocus() && view.refreshCount > 0)) {
                    view.postRefreshDelayed(view.refreshIntervalMs);
                    return;
                }
                // Queues the next cycle before calling the listener, so one message stays pending
                // per cycle.
                if (msg.what == view.messageWhat) {
                    view.postRefreshDelayed(view.refreshIntervalMs);
                    view.performRefresh();
                }
            }
        }
    }

    public int getVisiblePercent() {
        Rect rect = new Rect();
        getLocalVisibleRect(rect);
        int height = getHeight();
        // Zero height is treated as 1 to avoid dividing by zero; a visible rect 50 high on a
        // 200-high view yields 25.
        if (height == 0) height = 1;
        return (rect.height() * 100) / height;
    }

    public boolean hasVisibleArea() {
        Rect rect = new Rect();
        getLocalVisibleRect(rect);
        return rect.bottom > 0 && getHeight() > 0;
    }

    public void configure(Activity activity, RiskPolicyConfig.RiskPolicy policy) {
        this.activityRef = new WeakReference<>(activity);
        this.refreshEnabled = policy.enabled;
        // Converts seconds to milliseconds, e.g. minCount 5 gives 5000.
        this.refreshIntervalMs = policy.minCount * 1000L;
    }

    public void startRefreshing() {
        // Skipping when a message is already pending keeps repeated focus and visibility callbacks
        // from stacking chains. Example: interval 3000, 1000 ms since the last posting gives a
        // delay of 2000; a negative delay is handled as no delay by Handler.
        if (handler != null && !handler.hasMessages(messageWhat)) {
            long elapsed = System.currentTimeMillis() - lastRefreshTime;
            long delay = refreshIntervalMs - elapsed;
            postRefreshDelayed(delay);
        }
    }

    public void stopRefreshing() {
        if (handler != null) {
            handler.removeMessages(messageWhat);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The immediate refresh plus a count of 1 means the first timed message already applies
        // the visible-area and focus checks.
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
        lastRefreshTime = System.currentTimeMillis();
        refreshCount = 1;
        startRefreshing();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopRefreshing();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Set once with a positive height and never cleared in this class.
        if (!sizeReady.get() && getHeight() > 0) {
            sizeReady.set(true);
        }
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // Hiding stops the chain; showing restarts it only if this view itself is VISIBLE, since
        // changedView may be an ancestor.
        if (visibility != VISIBLE) {
            if (handler != null) {
                stopRefreshing();
            }
        } else if (getVisibility() == VISIBLE) {
            if (handler != null) {
                startRefreshing();
            }
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            startRefreshing();
        } else {
            stopRefreshing();
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }
}
