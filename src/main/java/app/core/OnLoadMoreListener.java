package app.core;

import androidx.annotation.NonNull;

/** Told when a RefreshLayout's list reaches its end. */
public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
