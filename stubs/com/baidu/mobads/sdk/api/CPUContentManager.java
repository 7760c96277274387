// Stand-in for the Baidu content (CPU) SDK's news page request (com.baidu.mobads.sdk.api), which is not
// served: no network; every page request is answered on the main thread with PAGE_SIZE plain items with
// numbered titles, no pictures, and a click that only counts itself.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CPUContentManager {
    public static final int PAGE_SIZE = 10;
    public static final String TYPE_NEWS = "news";

    public interface Listener {
        void onContentLoaded(List<IBasicCPUData> items);

        void onContentError(String message, int code);
    }

    private static final Handler main = new Handler(Looper.getMainLooper());
    private final Listener listener;

    public CPUContentManager(Context context, Listener listener) {
        this.listener = listener;
    }

    /** Asks for page (1 = first) of the channel's news. */
    public void loadPage(int page, int channelId) {
        List<IBasicCPUData> items = new ArrayList<>();
        for (int i = 1; i <= PAGE_SIZE; i++) {
            items.add(new NewsItem("News " + ((page - 1) * PAGE_SIZE + i)));
        }
        main.post(() -> listener.onContentLoaded(items));
    }

    public static class NewsItem implements IBasicCPUData {
        private final String title;
        /** How many times the item was tapped (the real SDK opens the article). */
        public int clicks;

        NewsItem(String title) {
            this.title = title;
        }

        @Override
        public String getType() {
            return TYPE_NEWS;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getThumbUrl() {
            return null;
        }

        @Override
        public String getBrandName() {
            return null;
        }

        @Override
        public String getAuthor() {
            return null;
        }

        @Override
        public String getUpdateTime() {
            return null;
        }

        @Override
        public List<String> getImageUrls() {
            return Collections.emptyList();
        }

        @Override
        public List<String> getSmallImageUrls() {
            return Collections.emptyList();
        }

        @Override
        public int getDuration() {
            return 0;
        }

        @Override
        public int getPlayCounts() {
            return 0;
        }

        @Override
        public void handleClick(View view) {
            clicks++;
        }

        @Override
        public void onImpression(View view) {
        }
    }
}
