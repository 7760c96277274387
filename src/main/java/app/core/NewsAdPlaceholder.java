package app.core;

import android.view.View;

import com.app.booster.ui.hot.NewsListFragment;
import com.baidu.mobads.sdk.api.IBasicCPUData;

import java.util.Collections;
import java.util.List;

/**
 * A row of the news feed kept for a native ad: empty until an ad is bound to it. Its type is the ad row
 * tag the feed adapter tests; it has no news content of its own (ad taps go through the ad SDK).
 */
public class NewsAdPlaceholder implements IBasicCPUData {
    private NativeAdWrapper ad;
    private long loadTime;

    public NativeAdWrapper getAd() {
        return ad;
    }

    /** When an ad was last bound to the row (0: never). */
    public long getLoadTime() {
        return loadTime;
    }

    /** Binds the loaded ad to the row at position; the caller redraws the row (onChanged and fragment unused). */
    public void bindAd(int position, NativeAdWrapper ad, Runnable onChanged, NewsListFragment fragment) {
        this.ad = ad;
        loadTime = System.currentTimeMillis();
    }

    @Override
    public String getType() {
        return StringDecryptor.decrypt("");
    }

    @Override
    public String getTitle() {
        return null;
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
    }

    @Override
    public void onImpression(View view) {
    }
}
