package app.core;

import android.content.Context;

import com.baidu.mobads.sdk.api.CPUContentManager;
import com.baidu.mobads.sdk.api.IBasicCPUData;

import java.lang.ref.WeakReference;
import java.util.List;

/** Asks the content SDK for the pages of a channel's news: load() the first page, loadNext() the next one. */
public class NewsListPresenter implements CPUContentManager.Listener {
    public interface View {
        void onNewsLoaded(List<IBasicCPUData> list);

        void onNewsLoadFailed();

        String getChannelKey();
    }

    /** Passes the answers on to the view while it is alive, without keeping it alive. */
    public static class ViewCallback implements View {
        private final WeakReference<View> view;

        public ViewCallback(View view) {
            this.view = new WeakReference<>(view);
        }

        @Override
        public void onNewsLoaded(List<IBasicCPUData> list) {
            View v = view.get();
            if (v != null) {
                v.onNewsLoaded(list);
            }
        }

        @Override
        public void onNewsLoadFailed() {
            View v = view.get();
            if (v != null) {
                v.onNewsLoadFailed();
            }
        }

        @Override
        public String getChannelKey() {
            View v = view.get();
            return v != null ? v.getChannelKey() : null;
        }
    }

    private final CPUContentManager manager;
    private final int channelId;
    private final View view;
    private int page;
    private boolean loadingMore;
    private long lastRefreshTime;

    public NewsListPresenter(Context context, int channelId, View view) {
        this.channelId = channelId;
        this.view = view;
        manager = new CPUContentManager(context, this);
    }

    public void load() {
        loadingMore = false;
        page = 1;
        manager.loadPage(page, channelId);
    }

    public void loadNext() {
        loadingMore = true;
        page++;
        manager.loadPage(page, channelId);
    }

    /** The page asked for last (1 = first, 0 = none yet). */
    public int getPage() {
        return page;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /** Forgets the pages loaded: the next loadNext() asks for the first page. */
    public void resetPage() {
        page = 0;
    }

    /** The content shows no video or animation of its own, so nothing runs to pause. */
    public void pause() {
    }

    /** When the first page last came in. */
    public long getLastRefreshTime() {
        return lastRefreshTime;
    }

    @Override
    public void onContentLoaded(List<IBasicCPUData> items) {
        if (page == 1) {
            lastRefreshTime = System.currentTimeMillis();
        }
        view.onNewsLoaded(items);
    }

    @Override
    public void onContentError(String message, int code) {
        view.onNewsLoadFailed();
        if (loadingMore && page > 1) {
            page--;
        }
    }
}
