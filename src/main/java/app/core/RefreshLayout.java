/*
 * The constructor installs its own platform refresh listener, which forwards to an
 * app.core.OnRefreshListener; that is why setOnRefreshListener here takes only that type. A scroll
 * listener attached to each RecyclerView child calls the load-more listener when a downward scroll
 * reaches the end, but only after setEnableAutoLoadMore(true).
 */
package app.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull down to refresh (SwipeRefreshLayout) and, with auto load-more on, a load-more call when its list is
 * scrolled to the end.
 */
public class RefreshLayout extends SwipeRefreshLayout {
    private app.core.OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean autoLoadMore;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // super. is needed because this class overloads setOnRefreshListener; the lambda reads the
        // field on each pull, so a listener set later still receives it.
        super.setOnRefreshListener(() -> {
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            }
        });
    }

    public void setOnRefreshListener(app.core.OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setEnableAutoLoadMore(boolean enabled) {
        autoLoadMore = enabled;
    }

    public void setEnableRefresh(boolean enabled) {
        setEnabled(enabled);
    }

    public void finishRefresh() {
        setRefreshing(false);
    }

    /** Ends a load-more (the layout shows no footer while loading). */
    public void finishLoadMore() {
    }

    /** Shows the refresh spinner and refreshes as if pulled. */
    public void autoRefresh() {
        // Unlike a pull, setRefreshing(true) does not fire the platform listener, so the refresh
        // listener is called directly.
        setRefreshing(true);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Only RecyclerViews added as direct children get the scroll hook; other children are
        // added as usual.
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView list, int dx, int dy) {
                    // Checked on each downward scroll event, so it can fire more than once in one
                    // gesture while the list stays at its end; load-more handlers should ignore a
                    // call while a load is running.
                    if (dy > 0 && autoLoadMore && loadMoreListener != null && !list.canScrollVertically(1)) {
                        loadMoreListener.onLoadMore(RefreshLayout.this);
                    }
                }
            });
        }
    }
}
