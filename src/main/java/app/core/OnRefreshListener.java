package app.core;

import androidx.annotation.NonNull;

/** Told when a RefreshLayout is pulled down to refresh. */
public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
